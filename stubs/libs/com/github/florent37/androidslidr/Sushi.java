// Stand-in for Sushi, a customised slider of the florent37 android-slidr library (no registry serves
// it): a plain TextView that keeps the value and the spent-money text it is given and shows them.
// No animation: the value is set at once.
package com.github.florent37.androidslidr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Sushi extends TextView {
    private float currentValue;
    private String spentMoney = "";

    public Sushi(Context context) {
        super(context);
    }

    public Sushi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentValueWithAnimation(float value) {
        currentValue = value;
        show();
    }

    public void setSpentMoney(String spentMoney) {
        this.spentMoney = spentMoney;
        show();
    }

    private void show() {
        setText(spentMoney + " (" + Math.round(currentValue) + "%)");
    }
}
