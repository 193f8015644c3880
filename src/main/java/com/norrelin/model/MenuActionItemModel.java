/*
 * Groups a menu action item with two int resource ids and a counter.
 */
package com.norrelin.model;

import com.norrelin.model.enumeration.MenuActionItem;

public class MenuActionItemModel {
    private MenuActionItem item;
    private int iconResId;
    private int titleResId;
    private int counter;
}
