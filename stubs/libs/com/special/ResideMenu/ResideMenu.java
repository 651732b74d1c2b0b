// Stand-in for ResideMenu of the ResideMenu side-menu library (modified fork; no registry serves it).
// A full-size overlay added on top of the activity's content: GONE while closed; when opened it shows
// the background and the panel of the chosen side, whose items are a vertical list in the order added.
// A tap outside the panel closes the menu. No swipe gestures and no animation.
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private final ScrollView scrollViewLeftMenu;
    private final ScrollView scrollViewRightMenu;
    private final LinearLayout layoutLeftMenu;
    private final LinearLayout layoutRightMenu;
    private final List<ResideMenuItem> leftMenuItems = new ArrayList<ResideMenuItem>();
    private final List<ResideMenuItem> rightMenuItems = new ArrayList<ResideMenuItem>();
    private final List<Integer> disabledSwipeDirection = new ArrayList<Integer>();
    private boolean isOpened;

    public ResideMenu(Context context) {
        super(context);
        scrollViewLeftMenu = new ScrollView(context);
        scrollViewRightMenu = new ScrollView(context);
        layoutLeftMenu = new LinearLayout(context);
        layoutRightMenu = new LinearLayout(context);
        setupPanel(scrollViewLeftMenu, layoutLeftMenu, Gravity.LEFT);
        setupPanel(scrollViewRightMenu, layoutRightMenu, Gravity.RIGHT);

        setVisibility(GONE);
        // A tap beside the panel closes the menu, as a tap on the pushed-aside activity does.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
    }

    private void setupPanel(ScrollView panel, LinearLayout list, int gravity) {
        list.setOrientation(LinearLayout.VERTICAL);
        panel.addView(list, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        panel.setClickable(true);
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
    }

    /** Adds the menu on top of the activity's content view. */
    public void attachToActivity(Activity activity) {
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (direction == DIRECTION_LEFT) {
            leftMenuItems.add(menuItem);
            layoutLeftMenu.addView(menuItem, params);
        } else {
            rightMenuItems.add(menuItem);
            layoutRightMenu.addView(menuItem, params);
        }
    }

    public List<ResideMenuItem> getMenuItems(int direction) {
        return direction == DIRECTION_LEFT ? leftMenuItems : rightMenuItems;
    }

    public void setRightMenuWidth(int width) {
        ViewGroup.LayoutParams params = scrollViewRightMenu.getLayoutParams();
        params.width = width;
        scrollViewRightMenu.setLayoutParams(params);
    }

    /** Swipe gestures are not implemented by this stand-in; the setting is only kept. */
    public void setSwipeDirectionDisable(int direction) {
        disabledSwipeDirection.add(direction);
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void openMenu(int direction) {
        isOpened = true;
        scrollViewLeftMenu.setVisibility(direction == DIRECTION_LEFT ? VISIBLE : GONE);
        scrollViewRightMenu.setVisibility(direction == DIRECTION_LEFT ? GONE : VISIBLE);
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void closeMenu() {
        isOpened = false;
        scrollViewLeftMenu.setVisibility(GONE);
        scrollViewRightMenu.setVisibility(GONE);
        setVisibility(GONE);
    }
}
