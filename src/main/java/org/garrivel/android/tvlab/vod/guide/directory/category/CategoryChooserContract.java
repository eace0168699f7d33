package org.garrivel.android.tvlab.vod.guide.directory.category;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;

/**
 * CategoryChooserContract.java
 *
 * Category Chooser MVP contract interfaces.
 *
 */
public interface CategoryChooserContract {

    /**
     * Category menu list view.
     */
    interface View extends MvpView<Presenter> {

        /**
         * Sets category menu items.
         *
         * @param items category menu items.
         * @param selected selected item ordinal.
         */
        void setMenuItems(List<CategoryMenuItem> items, int selected);
    }

    /**
     * Category Chooser presenter.
     */
    interface Presenter extends MvpPresenter {

        /**
         * Gets application logo resource for category menu.
         *
         * @return application logo resource.
         */
        int getLogoImageResource();

        /**
         * Called when Category Chooser selection is cancelled.
         *
         */
        void onCategoryChooserCancelled();

        /**
         * Called when category menu item is clicked or selected.
         *
         * @param item category menu item.
         * @param position clicked or selected position.
         */
        void onCategoryChooserItemAction(CategoryMenuItem item, int position);
    }
}
