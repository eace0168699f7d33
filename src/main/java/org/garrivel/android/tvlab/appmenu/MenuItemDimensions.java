package org.garrivel.android.tvlab.appmenu;

import android.util.Size;

/**
 * Represents normal and selected tab list item sizes.
 */
class MenuItemDimensions {
    /**
     * Sizes for the normal and selected states, plus the spacing inside an item.
     */
    final Size normal;
    final Size select;
    final int innerSpace;

    MenuItemDimensions(Size normal, Size select, int innerSpace){
        this.normal = normal; this.select = select; this.innerSpace = innerSpace;
    }
}
