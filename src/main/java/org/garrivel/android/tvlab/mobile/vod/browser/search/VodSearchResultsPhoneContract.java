/*
 * Pairs the phone search presenter with its view. The presenter runs pattern searches and receives
 * taps, and the view receives the result list, the chosen result id, or a cancel signal.
 */
package org.garrivel.android.tvlab.mobile.vod.browser.search;

import java.util.List;

import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.framework.view.search.SearchResult;

public interface VodSearchResultsPhoneContract {
    interface Presenter extends MvpPresenter {
        void searchByPattern(String pattern);
        void onSearchResultAction(Long id);
    }

    interface View extends MvpView<MvpPresenter> {
        void onSearchCancelled();
        void onSearchResultsReady(List<SearchResult> results);
        void onSearchResultAction(Long id);
    }
}
