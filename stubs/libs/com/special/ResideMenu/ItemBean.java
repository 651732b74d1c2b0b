// Stand-in for ItemBean of the ResideMenu side-menu library (modified fork; no registry serves it):
// one menu entry (icon, title, section title or not). Only the members the app uses.
package com.special.ResideMenu;

public class ItemBean {
    private final int icon;
    private final String title;
    private final boolean isTitle;

    public ItemBean(int icon, String title, boolean isTitle) {
        this.icon = icon;
        this.title = title;
        this.isTitle = isTitle;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTitle() {
        return isTitle;
    }
}
