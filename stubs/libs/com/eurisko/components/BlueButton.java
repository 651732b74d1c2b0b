// Stand-in for BlueButton of the com.eurisko.components UI library (no registry serves it):
// a plain Button, usable in XML layouts.
package com.eurisko.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BlueButton extends Button {
    public BlueButton(Context context) {
        super(context);
    }

    public BlueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
