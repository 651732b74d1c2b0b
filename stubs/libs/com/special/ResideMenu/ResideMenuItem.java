// Stand-in for ResideMenuItem of the ResideMenu side-menu library (modified fork; no registry serves
// it): one clickable row with the entry's icon and title. A section title shows its text only.
package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResideMenuItem extends LinearLayout {
    private final ImageView iv_icon;
    private final TextView tv_title;

    public ResideMenuItem(Context context, ItemBean bean) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        iv_icon = new ImageView(context);
        iv_icon.setImageResource(bean.getIcon());
        addView(iv_icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tv_title = new TextView(context);
        tv_title.setText(bean.getTitle());
        tv_title.setPadding(pad, 0, 0, 0);
        addView(tv_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (bean.isTitle()) {
            iv_icon.setVisibility(GONE);
            tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
