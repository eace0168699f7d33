package org.garrivel.android.tvlab.vod.guide.listing;

import android.app.Activity;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.view.search.SearchViewContract;
import org.garrivel.android.tvlab.vod.guide.VodGuideContract;

/**
 * VodGuideListingContract.java
 *
 * VoD Guide listing MVP contract interfaces.
 *
 */
public interface VodGuideListingContract {

    /**
     * Main (parent) view of Video On Demand guide interface which offers basic operations with guide.
     */
    interface MainView extends MvpView<VodGuideContract.Presenter> {

        /**
         * Opens Search Widget to provide user with means to enter and execute search queries.
         */
        void openSearchWidget();
    }

    /**
     * VoD Guide listing view offers widget for adaptable navigation and interaction in search query results.
     */
    interface ListView extends MvpView<VodGuideContract.Presenter> {

        /**
         * Gets listing presenter.
         *
         * @return listing presenter.
         */
        Presenter getPresenter();

        /**
         * Sets listing presenter.
         *
         * @param presenter listing presenter.
         */
        void setPresenter(Presenter presenter);

        /**
         * Sets grid items.
         *
         * @param items            grid items.
         * @param selectedPosition initially selected position.
         */
        void setListItems(List<ListingItemWrapper> items, int selectedPosition);

    }

    /**
     * Adaptive grid list presenter.
     */
    interface Presenter extends MvpPresenter {

        /**
         * Stops the listing presenter.
         */
        void stop();

        /**
         * Gets temporary stored search title.
         *
         * @return temporary stored search title.
         */
        String getSearchTitle();

        /**
         * Gets temporary stored search query.
         *
         * @return temporary stored search query.
         */
        String getLastSearchQuery();

        /**
         * Executes list navigation event.
         *
         * @param item     list item against which the event occurred.
         * @param position ordinal position of item against which the event occurred.
         */
        void notifyOnItemAction(ListingItemWrapper item, int position);

        /**
         * Executes list navigation hover event.
         *
         * @param item     list item in focus.
         * @param position ordinal position of list item in focus.
         */
        void notifyOnItemSelected(ListingItemWrapper item, int position);

        /**
         * Calls when selected banner item switched.
         *
         * @param item banner item.
         * @param position banner list item position.
         */
        void notifyOnBannerSwitched(ListingItemWrapper item, int position);

        /**
         * Gets SearchView presenter.
         *
         * @param activity   main Activity.
         * @param searchView SearchView view.
         * @param suggestionsListView SearchView suggestions list view.
         * @return SearchView presenter.
         */
        SearchViewContract.Presenter getSearchPresenter(Activity activity,
                                                        SearchViewContract.View searchView,
                                                        SearchViewContract.SuggestionsListView suggestionsListView);

        /**
         * Calls when the left edge of the list is hit.
         */
        void onLeftEdgeHit();

        /**
         * Calls when the right edge of the list is hit.
         */
        void onRightEdgeHit();

        /**
         * Gets next page of adaptive grid view search items.
         */
        void getNextListingPage();

        /**
         * Gets previous page of adaptive grid list view search items.
         */
        void getPreviousListingPage();

        /**
         * Checks if paged list is on first page.
         *
         * @return <code>true</code>, if on first page,
         *         <code>false</code> otherwise.
         */
        boolean isFirstListingPage();

        /**
         * Checks if paged list is on last page.
         *
         * @return <code>true</code>, if on last page,
         *         <code>false</code> otherwise.
         */
        boolean isLastListingPage();
    }
}
