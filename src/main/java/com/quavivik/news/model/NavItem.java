/*
 * Plain holder of three ints, title, icon and type, all set by the constructor.
 */
package com.quavivik.news.model;

public class NavItem {

    public int title;
    public int icon;
    public int type;

    public NavItem(int title, int icon, int type) {
        this.title = title;
        this.type = type;
        this.icon = icon;
    }

}
