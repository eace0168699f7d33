/*
 * Static-only holder; newMenuInstance builds a MenuBuilder, an AppCompat class restricted to the
 * library, which is why the lint warning is suppressed.
 */
package org.garrivel.android.tvlab.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Menu helpers.
 */
public final class MenuUtils {

    private MenuUtils() {
    }

    /**
     * A new empty menu, not attached to any view, for inflating menu resources into.
     */
    @SuppressLint("RestrictedApi")
    public static Menu newMenuInstance(Context context) {
        return new MenuBuilder(context);
    }
}
