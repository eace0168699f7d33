/*
 * Both scroll checks answer false, so the RecyclerView ignores drag and fling gestures on the
 * grid; spanCount goes unchanged to GridLayoutManager with its default vertical orientation.
 */
package org.garrivel.android.tvlab.framework.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager that never scrolls, for a grid shown whole inside a scrolling parent.
 */
public class GridLayoutManagerNoScroll extends GridLayoutManager {

    public GridLayoutManagerNoScroll(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
