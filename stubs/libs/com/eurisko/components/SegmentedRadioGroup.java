// Stand-in for SegmentedRadioGroup of the com.eurisko.components UI library (no registry serves it):
// a plain RadioGroup, usable in XML layouts.
package com.eurisko.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class SegmentedRadioGroup extends RadioGroup {
    public SegmentedRadioGroup(Context context) {
        super(context);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
