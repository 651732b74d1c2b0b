// Stand-in for CodeScannerView of the budiyev code-scanner library (no registry serves it, and this
// host has no camera): a plain View in place of the camera preview, usable in XML layouts.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CodeScannerView extends View {
    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
