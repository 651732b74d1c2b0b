// Stand-in for BadgeView of the com.eurisko.components UI library (no registry serves it):
// a TextView badge that starts hidden; toggle() shows or hides it and isShown() tells which.
package com.eurisko.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BadgeView extends TextView {
    private boolean isShown;

    public BadgeView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void toggle() {
        isShown = !isShown;
        setVisibility(isShown ? VISIBLE : GONE);
    }

    @Override
    public boolean isShown() {
        return isShown;
    }
}
