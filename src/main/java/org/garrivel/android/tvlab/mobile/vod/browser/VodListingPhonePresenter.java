/*
 * Drives a paged VoD listing for one genre unit. start loads page 1, and the presenter keeps the
 * loaded pages in a VodGuideListingWindow, loading the previous or next page when the adapter
 * reports reaching the top or bottom of the grid. Each load shows progress on a view, and on
 * success pushes the window's full item list and a scroll target to the ListView. VodGuideContext
 * supplies the section and, for paging, the unit, and stores the list position and item id.
 * fixInitialContext checks these stored values before start scrolls to the saved position. Taps
 * save the unit and open the title through the MainView.
 */
package org.garrivel.android.tvlab.mobile.vod.browser;

import android.app.Activity;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.mvp.MvpBasePresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpPresenter;
import org.garrivel.android.tvlab.framework.mvp.MvpView;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingPage;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingWindow;
import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ConstantConditions")
public class VodListingPhonePresenter extends MvpBasePresenter<MvpView<MvpPresenter>>
        implements VodListingPhoneContract.Presenter {

    /* Injected attributes */
    @Inject VodDataSourceProvider dataSourceProvider;

    private final VodListingPhoneContract.MainView mMainView;
    private final VodListingPhoneContract.ListView mListView;
    private final int mUnitId;
    /**
     * Read from an integer resource; a page's absolute offset is (pageNumber - 1) times this size.
     */
    private final int VOD_LIST_PAGE_SIZE;
    /**
     * Fixed at 3 and used to move the scroll target up or down by three items.
     */
    private final int NUMBER_OF_GRID_COLUMNS;

    private VodGuideListingWindow mListingWindow;
    private int mCurrentListingPosition = 0;

    /**
     * Configures directory listing presenter.
     *
     * @param activity activity
     * @param mainView the associated main view
     * @param listView the associated list view
     * @param unitId directory/genre unit id
     */
    VodListingPhonePresenter(
            Activity activity,
            VodListingPhoneContract.MainView mainView,
            VodListingPhoneContract.ListView listView,
            int unitId) {
        super(activity, mainView);
        // Inject dependencies
        DU.with(activity).inject(this);
        // Set fields
        this.mMainView = mainView;
        this.mListView = listView;
        this.mUnitId = unitId;
        this.VOD_LIST_PAGE_SIZE = activity.getResources().getInteger(R.integer.VOD_LIST_PAGE_SIZE);
        this.NUMBER_OF_GRID_COLUMNS = 3;

        // Registers with the list view in the constructor, so the adapter can forward scroll and
        // tap events as soon as the presenter exists.
        mListView.setPresenter(this);
    }

    @Override
    public void start() {
        mMainView.showProgress(R.string.message_loading_vod_listing);
        dataSourceProvider.getDataSource().getVodListingPage(
                VodGuideContext.SECTION_ID.i(), mUnitId, 1, VOD_LIST_PAGE_SIZE,
                vodListingPage -> {
                    // On page loaded successfully...
                    mMainView.dismissProgress();
                    // From here on mListingWindow is non-null, which the paging methods require
                    // before they send any request.
                    mListingWindow = new VodGuideListingWindow(vodListingPage, 0);
                    // An empty page skips fixInitialContext, which would otherwise reset LIST_POS
                    // to 0 and read item 0 from an empty page.
                    if (vodListingPage.getItems().isEmpty()) {
                        mListView.onDataReady(vodListingPage.getItems(), 0);
                    } else {
                        fixInitialContext(vodListingPage);
                        // The first page starts at offset 0
                        int position = VodGuideContext.LIST_POS.i() - 0 * VOD_LIST_PAGE_SIZE;
                        mListView.onDataReady(vodListingPage.getItems(), position);
                    }
                },
                e -> handleError(e, R.string.error_loading_vod_page)
        );
    }

    /**
     * Ensures VoD guide context is within the initial page,
     * adjusts it if unset or out of page range, saves it then.
     */
    private void fixInitialContext(VodGuideListingPage vodListingPage) {
        // Absolute index of the page's first item; for example, page 3 with a page size of 20
        // gives 40.
        int pageOffset = VOD_LIST_PAGE_SIZE * (vodListingPage.getPageNumber() - 1);
        // A missing position, or one outside [pageOffset, pageOffset + item count), is reset to
        // the page start; for example, LIST_POS 25 on page 1 with 20 items becomes 0.
        if (VodGuideContext.LIST_POS.isNotSet()
                || VodGuideContext.LIST_POS.i() < pageOffset
                || VodGuideContext.LIST_POS.i() >= pageOffset + vodListingPage.getItems().size()) {
            VodGuideContext.LIST_POS.set(pageOffset).save();
        }
        VodGuideListingItem vodItem = vodListingPage.get(VodGuideContext.LIST_POS.i() - pageOffset);
        // The saved id confirms that the saved position still holds the same title; if not, the id
        // is looked up on this page, and when it isn't found both position and id move to the
        // page's first item.
        if (VodGuideContext.LIST_ID.isNotSet()) {
            VodGuideContext.LIST_ID.set(vodItem.getId()).save();
        } else if (vodItem.getId() != VodGuideContext.LIST_ID.l()) {
            // Page is outdated, try to find the previous title
            Integer itemPosition = vodListingPage.findItemPositionById(VodGuideContext.LIST_ID.l());
            if (itemPosition != null) {
                // Title found on another position
                VodGuideContext.LIST_POS.set(pageOffset + itemPosition).save();
                // PLAY_LIST_POS is updated only when the title is found at a new position, and it
                // is set equal to the new LIST_POS.
                VodGuideContext.PLAY_LIST_POS.set(VodGuideContext.LIST_POS.i()).save();
            } else {
                // Title not found, adjust the position to page start
                VodGuideContext.LIST_POS.set(pageOffset).save();
                VodGuideContext.LIST_ID.set(vodListingPage.getItems().get(0).getId()).save();
            }
        }
    }

    /**
     * Page loads after start read UNIT_ID from the context rather than mUnitId, so saving it here
     * decides which unit later pages come from.
     */
    private void updateGuideContext() {
        VodGuideContext.UNIT_ID.set(mUnitId).save();
    }

    @Override
    public void onListingItemSelected(int position) {
        updateGuideContext();
    }

    @Override
    public void onListingItemAction(VodGuideListingItem vodContent) {
        mMainView.showVod(vodContent.getId(), vodContent.getPoster());
    }

    /**
     * Requests to load previous directory document page when top list hit.
     */
    @Override
    public boolean onTopHit() {
        return loadPreviousListingPage();
    }

    /**
     * Requests to load next directory document page when bottom list hit.
     */
    @Override
    public boolean onBottomHit() {
        return loadNextListingPage();
    }

    private boolean loadPreviousListingPage() {
        // A window start of 0 stops the request. The return value only reports whether a request
        // was sent, not whether it succeeded.
        if (mListingWindow != null && mListingWindow.getWindowStart() != 0) {
            mListView.showProgress(R.string.message_loading_vod_directory);
            dataSourceProvider.getDataSource().getVodListingPage(
                    VodGuideContext.SECTION_ID.i(),
                    VodGuideContext.UNIT_ID.i(),
                    mListingWindow.getPreviousPageNumber(),
                    VOD_LIST_PAGE_SIZE,
                    vodListingPage -> {
                        mListView.dismissProgress();
                        // addPage's result decides whether the list refreshes; when it is false
                        // the list keeps its data, but progress has already been dismissed.
                        if (mListingWindow.addPage(vodListingPage)) {
                            // On page loaded successfully...
                            Integer position = mListView.getFirstVisiblePosition();
                            // With a visible row, the target is three items above the first
                            // visible one, so 23 gives 20. Otherwise it is three before the end of
                            // the loaded page, so page 2 with a page size of 20 gives 37.
                            if (position != null) {
                                // Calculate position within the first row on visible page
                                position = position - NUMBER_OF_GRID_COLUMNS;
                            } else {
                                position = vodListingPage.getPageNumber() * VOD_LIST_PAGE_SIZE - NUMBER_OF_GRID_COLUMNS;
                            }
                            // The target is floored at 0 and then reduced by getWindowStart(); for
                            // example, -2 becomes 0 and, with a window start of 0, stays 0.
                            position = (position < 0) ? 0 : position; // positive number
                            position = position - mListingWindow.getWindowStart(); // adjust page beginning shift
                            mListView.onDataReady(mListingWindow.getItems(), position);
                        }
                    },
                    e -> handleError(e, R.string.error_loading_vod_page));
            return true;
        }
        return false;
    }

    private boolean loadNextListingPage() {
        // No request is sent before start has created a window or once the window reports that its
        // last page was added.
        if (!isLastListingPage() && mListingWindow != null) {
            mListView.showProgress(R.string.message_loading_vod_directory);
            dataSourceProvider.getDataSource().getVodListingPage(
                    VodGuideContext.SECTION_ID.i(),
                    VodGuideContext.UNIT_ID.i(),
                    mListingWindow.getNextPageNumber(),
                    VOD_LIST_PAGE_SIZE,
                    vodListingPage -> {
                        mListView.dismissProgress();
                        if (mListingWindow.addPage(vodListingPage)) {
                            // On page loaded successfully...
                            Integer position = mListView.getLastVisiblePosition();
                            // With a visible row, the target is three items past the last visible
                            // one, so 17 gives 20. Otherwise it is three items into the loaded
                            // page, so page 2 with a page size of 20 gives 23.
                            if (position != null) {
                                // Calculate position within the last row on visible page
                                position = position + NUMBER_OF_GRID_COLUMNS;
                            } else {
                                position = (vodListingPage.getPageNumber() - 1) * VOD_LIST_PAGE_SIZE + NUMBER_OF_GRID_COLUMNS;
                            }
                            // The target is capped at the window's last index, so 62 in a 60-item
                            // window becomes 59; then getWindowStart() is subtracted as in the
                            // previous-page case.
                            position = (position > mListingWindow.getSize() - 1) ? mListingWindow.getSize() - 1 : position; // limit to last page
                            position = position - mListingWindow.getWindowStart(); // adjust page beginning shift
                            mListView.onDataReady(mListingWindow.getItems(), position);
                        }
                    },
                    e -> handleError(e, R.string.error_loading_vod_page));
            return true;
        }
        return false;
    }

    /**
     * Returns false while no window exists, so the null check in loadNextListingPage is what
     * blocks paging before start.
     */
    private boolean isLastListingPage() {
        return mListingWindow != null && mListingWindow.isLastPageAdded();
    }

    @Override
    public void logoutOnError() {
        EventBus.getDefault().post(new VodGuideLeavingPhoneEvent());
    }

}
