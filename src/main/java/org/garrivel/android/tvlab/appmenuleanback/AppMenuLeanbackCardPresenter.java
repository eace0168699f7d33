/*
 * Supplies card views for the menu row and paints their selection state. Each onCreateViewHolder
 * reloads the two colors from the parent's context and creates a card whose overridden setSelected
 * recolors it before delegating. The card starts in the unselected color, and onBindViewHolder
 * then fills its title and logo from an AppMenuLeanbackItem.
 */
package org.garrivel.android.tvlab.appmenuleanback;

import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

import org.garrivel.android.tvlab.R;

/**
 * Creates AppMenuLeanbackCardView instances and binds menu items to them.
 */
public class AppMenuLeanbackCardPresenter extends Presenter {
    /**
     * These hold resolved color ints; they are -1 only until the first onCreateViewHolder assigns
     * them, and every later call reassigns them.
     */
    private int mSelectedBackgroundColor = -1;
    private int mDefaultBackgroundColor = -1;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        mDefaultBackgroundColor =
                ContextCompat.getColor(parent.getContext(), R.color.appColorPrimaryDark);
        mSelectedBackgroundColor =
                ContextCompat.getColor(parent.getContext(), R.color.background_selection);

        AppMenuLeanbackCardView cardView = new AppMenuLeanbackCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };
        // Paints the default color right away instead of waiting for the first setSelected call.
        updateCardBackgroundColor(cardView, false);
        return new Presenter.ViewHolder(cardView);
    }

    private void updateCardBackgroundColor(AppMenuLeanbackCardView view, boolean selected) {
        int color = selected ? mSelectedBackgroundColor : mDefaultBackgroundColor;

        // Both the card and its title get the same background color.
        view.setBackgroundColor(color);
        view.setTitleBackgroundColor(color);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The cast requires every item in the adapter to be an AppMenuLeanbackItem; any other type
        // throws ClassCastException.
        AppMenuLeanbackItem mAppMenuLeanbackItem = (AppMenuLeanbackItem) item;
        AppMenuLeanbackCardView cardView = (AppMenuLeanbackCardView) viewHolder.view;

        cardView.setTitle(mAppMenuLeanbackItem.getTitleResourceId());
        cardView.setLogo(mAppMenuLeanbackItem.getImageResourceId());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // no resources to free
    }
}
