/*
 * Searches TV channels by a text pattern and hands the matches to the view as search results. The
 * data source is injected in the constructor, before start can run the initial query. Each search
 * runs synchronously on the calling thread and delivers the whole result list to the view in one
 * call, and a tapped result is passed straight back to the view.
 */
package org.garrivel.android.tvlab.mobile.vod.browser.search;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.data.contract.TvDataContract;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.view.search.SearchResult;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideChannel;

public class TvChannelSearchPhonePresenter extends MvpBasePresenter<VodSearchResultsPhoneContract.View> implements VodSearchResultsPhoneContract.Presenter {

    @Inject TvDataContract dataSource;
    private final long mCategoryId;
    private final String mInitialSearchQuery;

    public TvChannelSearchPhonePresenter(Activity activity, VodSearchResultsPhoneContract.View view, long categoryId, String initialSearchQuery) {
        super(activity, view);
        // Injection must come before any search, since searchByPattern reads dataSource.
        DU.with(activity).inject(this);
        mCategoryId = categoryId;
        mInitialSearchQuery = initialSearchQuery;
    }

    @Override
    public void start() {
        super.start();
        // With a null initial query, start shows nothing until searchByPattern is called from
        // outside.
        if (mInitialSearchQuery != null)
            searchByPattern(mInitialSearchQuery);
    }

    @Override
    public void searchByPattern(String query)
    {
        List<TvGuideChannel> searchResults = dataSource.searchChannelsByPattern(query);

        List<SearchResult> list = new ArrayList<>();
                for (TvGuideChannel vodGuideListingItem: searchResults) {
                    // Null entries are skipped, so the result list can be shorter than the source
                    // list. An empty source still sends an empty list to the view.
                    if (vodGuideListingItem != null)
                        list.add(new SearchResult(vodGuideListingItem.getId(), vodGuideListingItem.getTitle(), vodGuideListingItem.getLogoUri()));
                }
                mView.onSearchResultsReady(list);
    }

    @Override
    public void onSearchResultAction(Long id) {
        mView.onSearchResultAction(id);
    }
}
