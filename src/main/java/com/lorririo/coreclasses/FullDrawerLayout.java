/*
 * Lets a drawer cover the whole layout. After the normal DrawerLayout measure, each child with a
 * gravity and a MATCH_PARENT width is measured again at exactly the layout's measured width and
 * height.
 */
package com.lorririo.coreclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A DrawerLayout whose drawers may take the whole width of the screen (DrawerLayout keeps a margin
 * on the other side).
 */
public class FullDrawerLayout extends DrawerLayout {

    public FullDrawerLayout(Context context) {
        super(context);
    }

    public FullDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Gravity 0 marks the content view, which keeps its normal measure. Only drawers
            // asking for MATCH_PARENT are widened: on a 1080 px layout such a drawer gets 1080 px
            // rather than the width minus DrawerLayout's margin.
            if (lp.gravity != 0 && lp.width == LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }
}
