/*
 * Stand-in for the horizontal scroll menu library, which no reachable registry serves: written
 * from this app's calls. One item of HorizontalScrollMenuView: its text and its icon.
 */
package com.darwindeveloper.horizontalscrollmenulibrary.extras;

public class MenuItem {

    private final String text;
    private final int icon;

    public MenuItem(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }
}
