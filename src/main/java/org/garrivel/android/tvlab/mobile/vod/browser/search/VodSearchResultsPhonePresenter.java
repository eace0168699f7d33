/*
 * Searches VOD listings by a text pattern in a section and unit and turns the returned page into
 * search results for the view. The search is asynchronous: progress is shown first, then the
 * success callback dismisses it and delivers the results. The failure callback goes to the base
 * presenter's handleError. The initial query, if given, runs when start is called, after injection
 * in the constructor.
 */
package org.garrivel.android.tvlab.mobile.vod.browser.search;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.view.search.SearchResult;
import org.garrivel.android.tvlab.mobile.vod.browser.VodGuideLeavingPhoneEvent;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class VodSearchResultsPhonePresenter extends MvpBasePresenter<VodSearchResultsPhoneContract.View> implements VodSearchResultsPhoneContract.Presenter {

    @Inject VodDataSourceProvider dataSourceProvider;
    private final String mInitialSearchQuery;

    public VodSearchResultsPhonePresenter(Activity activity, VodSearchResultsPhoneContract.View view, long categoryId, String initialSearchQuery) {
        super(activity, view);
        DU.with(activity).inject(this);
        mInitialSearchQuery = initialSearchQuery;
    }

    @Override
    public void start() {
        super.start();
        if (mInitialSearchQuery != null)
            searchByPattern(mInitialSearchQuery);
    }

    @Override
    public void searchByPattern(String query) {
        mView.showProgress(R.string.message_searching_vod_genre_lising);
        // Section and unit ids are read from VodGuideContext at the moment of the search, not
        // passed in by the caller.
        dataSourceProvider.getDataSource().searchVodListing(VodGuideContext.SECTION_ID.i(), VodGuideContext.UNIT_ID.i(), query,
                (page) -> {
                    // Progress is dismissed before the results are built, so it is cleared even if
                    // building fails. Exceptions while building are only logged, so the view then
                    // receives no new results.
                    try {
                        mView.dismissProgress();
                        List<SearchResult> result = new ArrayList<>();
                        for (final VodGuideListingItem vodGuideListingItem : page.getItems()) {
                            if (vodGuideListingItem != null)
                                result.add(new SearchResult(vodGuideListingItem.getId(), vodGuideListingItem.getTitle(), vodGuideListingItem.getPoster()));
                        }
                        mView.onSearchResultsReady(result);
                    } catch (Exception e) {
                        Timber.e(e, "Failed to load next listing page");
                    }
                },
                e -> handleError(e, R.string.error_loading_vod_page));
    }

    @Override
    public void onSearchResultAction(Long id) {
        mView.onSearchResultAction(id);
    }

    /**
     * Overrides the base logout-on-error hook by posting a VodGuideLeavingPhoneEvent on the
     * default EventBus, leaving the reaction to its subscribers.
     */
    @Override
    public void logoutOnError() {
        EventBus.getDefault().post(new VodGuideLeavingPhoneEvent());
    }
}
