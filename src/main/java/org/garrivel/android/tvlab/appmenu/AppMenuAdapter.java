package org.garrivel.android.tvlab.appmenu;

import android.content.Context;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.Utils;

/**
 * Renders and processes the app menu.
 */
public class AppMenuAdapter extends ArrayAdapter {
    // Menu items.
    private final List<AppMenuItemView> mItemViews = new ArrayList<>();
    // Map at the same order as the above list: menu position by the app menu tag.
    private final Map<AppMenuTag, Integer> mPositionByTag = new LinkedHashMap<>();
    // Screen height.
    private final int mScreenHeightPx;
    // Menu item height.
    private final int mItemHeightPx;
    // At least the first item is always selected.
    private Integer mSelectPosition;
    // Listens to important menu-related events.
    private final Listener mListener;
    // Container of the menu items, needed for scrolling.
    private final ScrollView mScrollView;

    /**
     * Initializes the app menu, but only makes selectable the active tabs.
     * Assigns an event listener, notified of crucial events.
     * <p>
     * Finds the screen's resolution.
     *
     * @param context      UI context.
     * @param menuParent   Contains the tab list item views.
     * @param scrollView   Scrolls menu items, managed by this adapter.
     * @param menuListener Events listener
     */
    public AppMenuAdapter(Context context, ViewGroup menuParent, ScrollView scrollView, Listener menuListener) {
        super(context, R.layout.app_menu_item);
        mListener = menuListener;
        mScrollView = scrollView;
        // A null display size falls back to a 720 px screen height, used only for the scroll
        // window below.
        final Point size = Utils.getDisplaySize(context);
        mScreenHeightPx = size == null ? 720 : size.y;
        mItemHeightPx = (int) context.getResources().getDimension(R.dimen.height_list_item_normal);
        // Only AppMenuItemView children become items; any other child is skipped without taking a
        // position.
        int itemsTotal = menuParent.getChildCount();
        int position = 0;
        for (int i = 0; i < itemsTotal; i++) {
            View childView = menuParent.getChildAt(i);
            if (!(childView instanceof AppMenuItemView)) {
                continue;
            }
            // Each item's tag must be the exact name of an AppMenuTag constant; a null tag or
            // unknown name throws here.
            AppMenuTag tag = AppMenuTag.valueOf((String) childView.getTag());
            // Inactive tabs are hidden and get no position, so positions count only the active
            // items, in layout order.
            if (!tag.isActive()) {
                childView.setVisibility(View.GONE);
                continue;
            }
            mItemViews.add((AppMenuItemView) childView);
            mPositionByTag.put(tag, position++);
        }
        // By default the first tab is selected.
        mSelectPosition = 0;
        // If no item is active, mItemViews is empty and get(0) throws on a TV device.
        if (Utils.isTvDevice(context)) {
            // TV: explicitly render the selection and focus the first item.
            AppMenuItemView itemView = mItemViews.get(0);
            itemView.renderSelected();
            itemView.requestFocus();
        }
    }

    public AppMenuItemView getSelectedItemView() {
        return mItemViews.get(mSelectPosition);
    }

    /**
     * Unknown or inactive tags are ignored and the selection stays put.
     */
    public void selectItemByTag(AppMenuTag tag) {
        Integer newPosition = mPositionByTag.get(tag);
        if (newPosition == null) {
            return;
        }
        // The old item is unselected before the index moves, so exactly one item shows the cursor.
        mItemViews.get(mSelectPosition).renderUnselected();
        mSelectPosition = newPosition;
        AppMenuItemView newItemView = mItemViews.get(newPosition);
        if (newItemView != null) {
            newItemView.renderSelected();
            newItemView.requestFocus();
        }
    }

    /**
     * Visibility changes do not alter positions, so D-pad moves can still land on a hidden item.
     */
    public void setItemVisibilityByTag(AppMenuTag tag, int visibility) {
        Integer position = mPositionByTag.get(tag);
        if (position == null) {
            return;
        }
        mItemViews.get(position).setVisibility(visibility);
    }

    public void clearFocus() {
        mItemViews.get(mSelectPosition).clearFocus();
    }

    /**
     * Selects the next menu item and scrolls the menu.
     *
     * @param keyCode Keycode for the final selection. <code>KEYCODE_DPAD_UP</code> moves the selection
     *                up, any other key code moves it down.
     */
    public void handleDirectionDpadKey(int keyCode) {
        // Items are never null once built, so in practice only an empty list gets past this check,
        // and get() throws on it.
        if (mItemViews == null || mSelectPosition == null || mItemViews.get(mSelectPosition) == null) {
            return;
        }

        boolean selectTopItem = keyCode == KeyEvent.KEYCODE_DPAD_UP;
        int newPosition;
        if (selectTopItem) {
            // Moves clamp at both ends: UP at 0 stays at 0 and DOWN at the last index stays there,
            // re-selecting the same item.
            newPosition = mSelectPosition <= 0 ? 0 : mSelectPosition - 1;
        } else {
            newPosition = mSelectPosition < mItemViews.size() - 1 ? mSelectPosition + 1 : mItemViews.size() - 1;
        }
        // Un-select current.
        mItemViews.get(mSelectPosition).renderUnselected();
        // Select the new one.
        AppMenuItemView newView = mItemViews.get(newPosition);
        newView.animateSelection();
        // Scroll to the selected.
        mSelectPosition = newPosition;
        // Items are assumed to share one height; with 60 px items, position 5 has its top at 300
        // px.
        int selectTopPxs = newPosition * mItemHeightPx;
        int selectionTopPxs = mScrollView.getScrollY();
        int selectBottomPxs = selectionTopPxs + mScreenHeightPx;
        // Scrolls only when the item is outside the visible window [scrollY, scrollY + screen
        // height]; the item is then aligned to the top.
        if (selectTopPxs < selectionTopPxs || selectTopPxs + mItemHeightPx > selectBottomPxs) {
            mScrollView.scrollTo(0, selectTopPxs);
        }
        // The listener is notified on every D-pad move, including a clamped move that leaves the
        // selection unchanged.
        mListener.onMenuItemSelected(newView);
    }

    /**
     * Notifies about menu events.
     */
    interface Listener {
        /**
         * Notifies that the user selected/moved the focus to the menu item.
         * @param menuItemView The selected item view.
         */
        void onMenuItemSelected(AppMenuItemView menuItemView);
    }
}
