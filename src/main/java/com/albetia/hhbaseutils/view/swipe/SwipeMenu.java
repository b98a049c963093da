/*
 * Holds the ordered buttons of one row's menu; the indexes given to getMenuItem match the index
 * passed to the menu click callback.
 */
package com.albetia.hhbaseutils.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个条目的侧滑菜单
 */
public class SwipeMenu {
    private List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public SwipeMenuItem getMenuItem(int index) {
        return menuItems.get(index);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
