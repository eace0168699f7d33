/*
 * Drives the VOD listing pane. It listens on the bus for directory selections and guide requests,
 * loads a listing page or a saved search from the data source, wraps the items for the list view
 * and posts listing navigation events back onto the bus. The current position and item ID live in
 * VodGuideContext, which the load, fix-up and paging methods read and save in turn, while
 * listingWindow holds the pages already loaded. start() must run before stop(). The inner search
 * presenter runs queries and, when a result is picked, swaps the list to the results and records
 * the search in the context.
 */
package org.garrivel.android.tvlab.vod.guide.listing;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.data.contract.VodDataContract;
import org.garrivel.android.tvlab.data.exception.DataException;
import org.garrivel.android.tvlab.data.repository.VodDataSourceProvider;
import org.garrivel.android.tvlab.framework.app.App;
import org.garrivel.android.tvlab.framework.app.DU;
import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.framework.rx.RxTask;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.framework.view.accordion.AccordionRequest;
import org.garrivel.android.tvlab.framework.view.accordion.BaseAccordionPanePresenter;
import org.garrivel.android.tvlab.framework.view.search.BaseSearchViewPresenter;
import org.garrivel.android.tvlab.framework.view.search.SearchResult;
import org.garrivel.android.tvlab.framework.view.search.SearchTask;
import org.garrivel.android.tvlab.framework.view.search.SearchViewContract;
import org.garrivel.android.tvlab.tv.guide.TvGuideActivity;
import org.garrivel.android.tvlab.tv.guide.domain.model.TvGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideConst;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingPage;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingWindow;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideUnit;
import org.garrivel.android.tvlab.vod.guide.VodGuideEvent;
import org.garrivel.android.tvlab.vod.guide.directory.DirectoryNavigationEvent;

import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

public class VodGuideListingPresenter extends BaseAccordionPanePresenter implements VodGuideListingContract.Presenter {

    public static final String TAG = VodGuideListingPresenter.class.getSimpleName();

    private final VodGuideListingContract.MainView mainListingView;
    private final VodGuideListingContract.ListView listingListView;
    private final RxEventBus bus;
    /**
     * Items per requested page, read from resources. Positions are divided by it to find their
     * page: position 45 with size 20 falls on zero-based page 2.
     */
    private final int VOD_LIST_PAGE_SIZE;
    /**
     * Chooses the serials calls over the plain listing calls for every page load and search.
     */
    private boolean isVodSerial;
    /**
     * How far LIST_POS moves when paging adds a page, one grid row forward or back.
     */
    private final int NUMBER_OF_GRID_COLUMNS;

    @Inject
    VodDataSourceProvider dataSourceProvider;
    @Inject
    TvGuideContext mainContext;

    private VodGuideUnit unit;
    /**
     * Set only when a search result is picked. While it is non-null, both paging methods return at
     * once; loadInitialPage clears it.
     */
    private String searchFilterText;
    /**
     * Promo items that wrapVodListing puts ahead of the listing as a single entry; refreshed on
     * each initial page load.
     */
    private VodGuideListingPage promoPage;
    /**
     * Null until the first page arrives. Paging, the first/last page checks and the absolute
     * positions in selection events all depend on it.
     */
    private VodGuideListingWindow listingWindow;

    private Subscription directorySubscription;
    private Subscription guideSubscription;

    VodGuideListingPresenter(
            Activity activity,
            VodGuideListingContract.MainView mainListingView,
            VodGuideListingContract.ListView listingListView,
            RxEventBus bus,
            boolean isVodSerial) {
        super(activity, mainListingView);
        DU.with(activity).inject(this);
        this.mainListingView = mainListingView;
        this.listingListView = listingListView;
        this.isVodSerial = isVodSerial;
        // Registers this presenter with the list view so the view's paging, edge and selection
        // callbacks come back here.
        listingListView.setPresenter(this);
        this.bus = bus;
        VOD_LIST_PAGE_SIZE = activity.getResources().getInteger(R.integer.VOD_LIST_PAGE_SIZE);
        NUMBER_OF_GRID_COLUMNS = activity.getResources().getInteger(R.integer.NUMBER_OF_GRID_COLUMNS);
    }

    // --- Lifecycle.

    @Override
    public void start() {
        subscribeEvents();
    }

    @Override
    public void stop() {
        unsubscribeEvents();
        suspendEvents();
    }

    // --- Bus.

    @Override
    protected void subscribeEvents() {
        // The returned handles are kept so unsubscribeEvents can detach both handlers.
        directorySubscription = bus.subscribe(DirectoryNavigationEvent.class, this::onDirectoryEvent);
        guideSubscription = bus.subscribe(VodGuideEvent.class, this::onGuideEvent);
    }

    @Override
    protected void unsubscribeEvents() {
        // Needs start() to have run first; before that these fields are null and unsubscribe
        // throws a NullPointerException.
        directorySubscription.unsubscribe();
        guideSubscription.unsubscribe();
    }

    @Override
    protected void suspendEvents() {
        // Posted after detaching, so listeners of listing events receive the shared empty instance
        // once this pane stops.
        bus.post(ListingNavigationEvent.EMPTY_INSTANCE);
    }

    /**
     * Handles {@link DirectoryNavigationEvent} asynchronously posted by another presenter.
     *
     * @param event Posted directory navigation event.
     */
    private void onDirectoryEvent(DirectoryNavigationEvent event) {
        // Drops events from other contexts before logging or touching any state.
        if (event.getContextId() != VodGuideContext.getDataContextOrdinal()) return;
        Timber.d("%s @onDirectoryEvent event: %s", LogTopic.RX_BUS, event);
        // Only SELECT changes state; other kinds are logged and then ignored.
        if (event.getKind() == DirectoryNavigationEvent.Kind.SELECT) {
            unit = event.getItem();
            // - Initialize current listing item position if necessary.
            if (listingWindow == null) {
                // On the first load after creation, a saved playback position and list ID take
                // over the listing position before the page is requested.
                if (VodGuideContext.PLAY_LIST_POS.isSet() && VodGuideContext.LIST_ID.isSet()) {
                    // - Update restored context from what has been saved during playback.
                    VodGuideContext.LIST_POS.set(VodGuideContext.PLAY_LIST_POS.i()).save();
                    VodGuideContext.LIST_ID.set(VodGuideContext.PLAY_LIST_ID.l()).save();
                }
                // Falls back to the start of the unit when nothing was restored.
                if (VodGuideContext.LIST_POS.isNotSet()) {
                    // - Set initial position to zero and reset item ID if context was not restored.
                    VodGuideContext.LIST_POS.set(0).save();
                    VodGuideContext.LIST_ID.reset();
                }
            } else {
                // - Reset listing item position if the unit has changed, except for entrances 8 and 10.
                if (VodGuideContext.ENTRANCE.i() != 8 &&
                        VodGuideContext.ENTRANCE.i() != 10 &&
                        (listingWindow.getSectionId() != unit.getSectionId() || listingWindow.getUnitId() != unit.getId())) {
                    VodGuideContext.LIST_POS.set(0).save();
                    VodGuideContext.LIST_ID.reset();
                }
            }
            // - Unit ID -12 marks a search result listing.
            if (VodGuideContext.UNIT_ID.i() != VodGuideConst.UNIT_ID_SEARCH) {
                // - Load page at current position in current unit.
                loadInitialPage(unit.getId());
            } else {
                // - Re-run the last search in the remembered section and unit.
                loadInitialSearchPage();
            }
        }
    }

    /**
     * Handles {@link VodGuideEvent} asynchronously posted by another presenter.
     *
     * @param event Posted guide event.
     */
    private void onGuideEvent(VodGuideEvent event) {
        Timber.d("%s @onGuideEvent event: %s", LogTopic.RX_BUS, event);
        // Only SEARCH_REQUEST is handled; every other kind is just logged.
        switch (event.getKind()) {
            case SEARCH_REQUEST:
                mainListingView.openSearchWidget();
                break;
        }
    }

    // --- Presenter interface.

    @Override
    public boolean isFirstListingPage() {
        // False before the first page loads, so the view sees neither edge while listingWindow is
        // null.
        return listingWindow != null && listingWindow.getWindowStart() == 0;
    }

    @Override
    public boolean isLastListingPage() {
        return listingWindow != null && listingWindow.isLastPageAdded();
    }

    @Override
    public void getPreviousListingPage() {
        loadPreviousListingPage();
    }

    @Override
    public void getNextListingPage() {
        loadNextListingPage();
    }

    @Override
    public void onLeftEdgeHit() {
        bus.post(new ListingNavigationEvent(ListingNavigationEvent.Kind.LEFT_EDGE_HIT));
    }

    @Override
    public void onRightEdgeHit() {
        bus.post(new ListingNavigationEvent(ListingNavigationEvent.Kind.RIGHT_EDGE_HIT));
    }

    @Override
    public void notifyOnItemSelected(ListingItemWrapper item, int position) {
        // Turns the window-relative adapter position into an absolute listing position: window
        // start 40 plus position 3 gives 43. This needs listingWindow to be non-null.
        bus.post(new ListingNavigationEvent(ListingNavigationEvent.Kind.SELECT, item, listingWindow.getWindowStart() + position));
    }

    @Override
    public void notifyOnItemAction(ListingItemWrapper item, int position) {
        bus.post(new ListingNavigationEvent(ListingNavigationEvent.Kind.ACTION, item, listingWindow.getWindowStart() + position));
    }

    @Override
    public void notifyOnBannerSwitched(ListingItemWrapper item, int position) {
        // Items that are not banners are ignored. Banner positions are posted unchanged, without
        // adding the window start.
        if (!item.of(ListingItemKind.BANNER)) return;
        bus.post(new ListingNavigationEvent(ListingNavigationEvent.Kind.SELECT, item, position));
    }

    @Override
    public String getSearchTitle() {
        return App.getContext().getString(R.string.vod_guide_search_title);
    }

    @Override
    public String getLastSearchQuery() {
        return searchFilterText;
    }

    @Override
    public SearchViewContract.Presenter getSearchPresenter(
            Activity activity,
            SearchViewContract.View mainSearchView,
            SearchViewContract.SuggestionsListView suggestionsListView) {
        // Creates a new search presenter on each call, with the last chosen query as its starting
        // text.
        return new ListingSearchPresenter(activity, mainSearchView, suggestionsListView);
    }

    // --- Helpers.

    private void loadInitialPage(int unitId) {
        VodDataContract dataSource = dataSourceProvider.getDataSource();
        // Clearing the filter lets paging work again; both paging methods skip while a search is
        // shown.
        searchFilterText = null;
        // Read before the request so wrapVodListing can put the promo entry first once the page
        // arrives.
        promoPage = dataSource.lastVodListingPromo();
        // Zero-based page that holds the saved position. The request adds one because the data
        // source counts pages from 1: position 45 with page size 20 asks for page 3.
        int pageNumber = VodGuideContext.LIST_POS.i() / VOD_LIST_PAGE_SIZE;
        if (isVodSerial)
            dataSource.getVodSerialsPage(VodGuideContext.SECTION_ID.i(),
                    unitId, pageNumber + 1, VOD_LIST_PAGE_SIZE,
                    page -> processInitialPage(page, pageNumber),
                    e -> handleError(e, R.string.error_loading_vod_page));
        else
            dataSource.getVodListingPage(VodGuideContext.SECTION_ID.i(),
                    unitId, pageNumber + 1, VOD_LIST_PAGE_SIZE,
                    page -> processInitialPage(page, pageNumber),
                    e -> handleError(e, R.string.error_loading_vod_page));
    }

    private void processInitialPage(VodGuideListingPage page, int pageNumber) {
        listingListView.dismissProgress();
        LinkedList<ListingItemWrapper> listItems = wrapVodListing(page.getItems());
        // The window is built from the position as it stood before fixInitialContext, which may
        // move LIST_POS afterwards.
        listingWindow = new VodGuideListingWindow(page, VodGuideContext.LIST_POS.i());
        // An empty list is shown at index 0, and the context fix-up is skipped because there is no
        // item to match.
        if (listItems.isEmpty()) {
            listingListView.setListItems(listItems, 0);
            return;
        }
        fixInitialContext(page);
        // Offset of the position, possibly corrected, within this page. It uses the caller's
        // pageNumber: position 45 on zero-based page 2 of size 20 gives 5.
        int initialPosition = VodGuideContext.LIST_POS.i() - pageNumber * VOD_LIST_PAGE_SIZE;
        listingListView.setListItems(listItems, initialPosition);
    }

    /*
     * Optionally prepend the promo page and wrap items in UI-specific wrapper objects.
     */
    private LinkedList<ListingItemWrapper> wrapVodListing(List<VodGuideListingItem> items,
                                                          boolean... keepIntro) {
        LinkedList<ListingItemWrapper> wrappedItems = new LinkedList<>();
        // When no flag is passed the promo is kept. Search listings pass false so that only the
        // results appear.
        if (keepIntro.length == 0 || keepIntro[0]) {
            // The whole promo page becomes one wrapper, so it takes exactly one slot ahead of the
            // items; fixInitialContext skips that slot when it maps positions.
            if ((promoPage != null) && promoPage.getItems().size() > 0)
                wrappedItems.add(new ListingItemWrapper(promoPage.getItems()));
        }
        for (VodGuideListingItem item : items)
            wrappedItems.add(new ListingItemWrapper(item));
        return wrappedItems;
    }

    /**
     * Rebuilds the results list from the SEARCH_* values saved by onSearchResultSelected and
     * restores the picked result's position. listingWindow and searchFilterText are left as they
     * were.
     */
    private void loadInitialSearchPage() {
        if (isVodSerial)
            dataSourceProvider.getDataSource().searchVodSerial(
                    VodGuideContext.SEARCH_SECTION_ID.i(),
                    VodGuideContext.SEARCH_UNIT_ID.i(),
                    VodGuideContext.SEARCH_TEXT.s(),
                    page -> {
                        listingListView.dismissProgress();
                        listingListView.setListItems(
                                wrapVodListing(page.getItems(), false),
                                VodGuideContext.SEARCH_POSITION.i());
                    },
                    e -> handleError(e, R.string.error_loading_vod_page));
        else
            dataSourceProvider.getDataSource().searchVodListing(
                    VodGuideContext.SEARCH_SECTION_ID.i(),
                    VodGuideContext.SEARCH_UNIT_ID.i(),
                    VodGuideContext.SEARCH_TEXT.s(),
                    page -> {
                        listingListView.dismissProgress();
                        listingListView.setListItems(
                                wrapVodListing(page.getItems(), false),
                                VodGuideContext.SEARCH_POSITION.i());
                    },
                    e -> handleError(e, R.string.error_loading_vod_page));

    }

    /*
     * Find position in the initial listing page where current listing ID matches.
     * If it cannot be found, reset the context to the start of the loaded page.
     */
    private void fixInitialContext(VodGuideListingPage page) {
        // - Determine window start based on page number (first page number is 1).
        int windowStart = VOD_LIST_PAGE_SIZE * (page.getPageNumber() - 1);
        // - Ensure zero index if the current list position hasn't been set.
        if (VodGuideContext.LIST_POS.isNotSet()) {
            VodGuideContext.LIST_POS.set(0).save(); // make sure position is zero-based
        }
        // - Determine show position within window, accounting for the possible presence of a preceding promo page.
        int position = VodGuideContext.LIST_POS.i() - windowStart;
        // The promo slot shifts the items by one. With window start 40 and LIST_POS 45, position 5
        // becomes page index 4; position 0 is left alone.
        if (dataSourceProvider.getDataSource().hasVodListingPromo() && position > 0)
            position--;
        VodGuideListingItem item = page.get(position);
        if (item == null)
            return; // Current unit is empty.
        else if (VodGuideContext.LIST_ID.isNotSet())
            VodGuideContext.LIST_ID.set(item.getId()).save();
        else if (item.getId() != VodGuideContext.LIST_ID.l()) {
            // Show position doesn't match the position of currently played VOD -- attempt to start there instead.
            Integer correctedPosition = page.findItemPositionById(VodGuideContext.LIST_ID.l());
            if (correctedPosition != null) {
                // Moves both the listing and playback positions to where the saved item really is:
                // found at index 7 in window 40 gives 47.
                VodGuideContext.LIST_POS.set(windowStart + correctedPosition).save();
                VodGuideContext.PLAY_LIST_POS.set(VodGuideContext.LIST_POS.i()).save();
            } else {
                // Current item has vanished -- reset context to the start of the page.
                VodGuideContext.LIST_POS.set(windowStart).save();
                VodGuideContext.LIST_ID.set(page.getItems().get(0).getId()).save();
            }
        }
    }

    private void loadPreviousListingPage() {
        if (searchFilterText != null) return; // - Ignore paging during search.
        // Nothing happens before the first page, and paging back stops at window start 0.
        if (listingWindow == null || listingWindow.getWindowStart() == 0) return;
        listingListView.showProgress(R.string.message_loading_vod_directory);
        if (isVodSerial)
            dataSourceProvider.getDataSource().getVodSerialsPage(
                    VodGuideContext.SECTION_ID.i(),
                    VodGuideContext.UNIT_ID.i(),
                    listingWindow.getPreviousPageNumber(),
                    VOD_LIST_PAGE_SIZE,
                    this::processPreviousPage,
                    e -> handleError(e, R.string.error_loading_vod_page));
        else
            dataSourceProvider.getDataSource().getVodListingPage(
                    VodGuideContext.SECTION_ID.i(),
                    VodGuideContext.UNIT_ID.i(),
                    listingWindow.getPreviousPageNumber(),
                    VOD_LIST_PAGE_SIZE,
                    this::processPreviousPage,
                    e -> handleError(e, R.string.error_loading_vod_page));
    }

    private void processPreviousPage(VodGuideListingPage page) {
        // Any exception while applying the page is logged and not rethrown.
        try {
            listingListView.dismissProgress();
            // Only when the window accepts the page does the position step back one grid row:
            // LIST_POS 42 with 4 columns becomes 38. The whole window is then redrawn at the new
            // window-relative index.
            if (listingWindow.addPage(page)) {
                int position = VodGuideContext.LIST_POS.i() - NUMBER_OF_GRID_COLUMNS;
                int windowPosition = position - listingWindow.getWindowStart();
                VodGuideContext.LIST_POS.set(position).save();
                VodGuideContext.LIST_ID.set(listingWindow.get(windowPosition).getId()).save();
                listingListView.setListItems(wrapVodListing(listingWindow.getItems()), windowPosition);
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to load next listing page");
        }
    }

    private void loadNextListingPage() {
        if (searchFilterText != null) return; // - Ignore paging during search.
        // This also returns when listingWindow is null, because getNextPageNumber below would
        // fail then.
        if (listingWindow == null || isLastListingPage()) return;
        listingListView.showProgress(R.string.message_loading_vod_directory);
        if (isVodSerial)
            dataSourceProvider.getDataSource().getVodSerialsPage(
                    VodGuideContext.SECTION_ID.i(),
                    VodGuideContext.UNIT_ID.i(),
                    listingWindow.getNextPageNumber(),
                    VOD_LIST_PAGE_SIZE,
                    this::processNextPage,
                    e -> handleError(e, R.string.error_loading_vod_page));
        else
            dataSourceProvider.getDataSource().getVodListingPage(
                    VodGuideContext.SECTION_ID.i(),
                    VodGuideContext.UNIT_ID.i(),
                    listingWindow.getNextPageNumber(),
                    VOD_LIST_PAGE_SIZE,
                    this::processNextPage,
                    e -> handleError(e, R.string.error_loading_vod_page));

    }

    private void processNextPage(VodGuideListingPage page) {
        try {
            listingListView.dismissProgress();
            if (listingWindow.addPage(page)) {
                // Steps forward one grid row once the page is added: LIST_POS 38 with 4 columns
                // becomes 42. It then saves the ID of the item now at that index and redraws the
                // whole window.
                int position = VodGuideContext.LIST_POS.i() + NUMBER_OF_GRID_COLUMNS;
                int windowPosition = position - listingWindow.getWindowStart();
                VodGuideContext.LIST_POS.set(position).save();
                VodGuideContext.LIST_ID.set(listingWindow.get(windowPosition).getId()).save();
                listingListView.setListItems(wrapVodListing(listingWindow.getItems()), windowPosition);
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to load next listing page");
        }
    }

    @Override
    public void logoutOnError() {
        // Announces leaving the guide before the main context is switched back to live TV.
        bus.post(new VodGuideEvent(VodGuideEvent.Kind.LEAVING_GUIDE));
        mainContext.setIsPlayingTvProgram(true);
        Intent intent = new Intent(mContext, TvGuideActivity.class);
        // REORDER_TO_FRONT brings a running TvGuideActivity to the front of its task instead of
        // starting another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivity(intent);
    }

    // --- Search.

    private class ListingSearchPresenter extends BaseSearchViewPresenter {

        /**
         * Query text and items of the last completed search. executeSearch fills them; the submit
         * callback and onSearchResultSelected read them.
         */
        String lastQueryText;
        List<VodGuideListingItem> lastQueryResults;

        ListingSearchPresenter(
                Activity activity,
                SearchViewContract.View mainSearchView,
                SearchViewContract.SuggestionsListView suggestionsListView) {
            super(activity, mainSearchView, suggestionsListView);
            // Fills the search field with the last chosen query, or null if none has been chosen.
            setInitialQueryText(VodGuideListingPresenter.this.getLastSearchQuery());
        }

        @Override
        protected Subscription executeSearch(
                String queryText,
                Action1<List<SearchResult>> onNextAction,
                Action1<DataException> onErrorAction) {
            // Searches the current SECTION_ID and UNIT_ID, not the saved search scope that
            // loadInitialSearchPage uses.
            if (isVodSerial)
                return dataSourceProvider.getDataSource().searchVodSerial(
                        VodGuideContext.SECTION_ID.i(),
                        VodGuideContext.UNIT_ID.i(),
                        queryText,
                        guideListingItemsPage -> {
                            // Each item becomes a SearchResult with its ID and title, in page
                            // order, so a result's position is also its index in lastQueryResults.
                            List<SearchResult> searchResults = new ArrayList<>(guideListingItemsPage.getItems().size());
                            for (VodGuideListingItem programItem : guideListingItemsPage.getItems()) {
                                searchResults.add(new SearchResult(programItem.getId(), programItem.getTitle()));
                            }
                            // Kept so that onSearchResultSelected can map the picked position back
                            // to an item.
                            lastQueryText = queryText;
                            lastQueryResults = guideListingItemsPage.getItems();
                            onNextAction.call(searchResults);
                        },
                        onErrorAction);
            else
                return dataSourceProvider.getDataSource().searchVodListing(
                        VodGuideContext.SECTION_ID.i(),
                        VodGuideContext.UNIT_ID.i(),
                        queryText,
                        guideListingItemsPage -> {
                            List<SearchResult> searchResults = new ArrayList<>(guideListingItemsPage.getItems().size());
                            for (VodGuideListingItem programItem : guideListingItemsPage.getItems()) {
                                searchResults.add(new SearchResult(programItem.getId(), programItem.getTitle()));
                            }
                            lastQueryText = queryText;
                            lastQueryResults = guideListingItemsPage.getItems();
                            onNextAction.call(searchResults);
                        },
                        onErrorAction);
        }

        @Override
        public boolean onQueryTextSubmit(String queryText) {
            // A query shorter than two characters, such as "a", cancels any pending search and is
            // consumed without searching.
            if (queryText.length() < 2) {
                mainSearchView.dismissProgress();
                cancelSearch();
                return true;
            }
            // - Skip submitting a search task if an already running search matches.
            SearchTask lastTask = taskHandler.get(SearchTask.class);
            // At most one search task is kept. A running task for the same text is left alone; any
            // other task is cancelled first.
            if (lastTask != null) {
                if (lastTask.getQueryText().equals(queryText) && lastTask.getState() == RxTask.State.RUNNING)
                    return true;
                else
                    cancelSearch();
            }
            // When the task runs it stores its subscription in searchSubscription. On completion
            // the results replace the list at index 0 without the promo, the search view closes
            // and focus moves to the listing pane.
            SearchTask task = new SearchTask(
                    () -> searchSubscription = executeSearch(queryText,
                            vodListingPage -> {
                                Timber.d("%s SearchTask COMPLETE for '%s'", LogTopic.SEARCH, queryText);
                                // Reads lastQueryResults rather than the callback argument;
                                // executeSearch assigns it just before calling this action.
                                listingListView.setListItems(wrapVodListing(lastQueryResults, false), 0);
                                mainSearchView.dismissProgress();
                                mainSearchView.dismiss();
                                bus.post(new AccordionRequest(AccordionRequest.Kind.MOVE_FOCUS_TO_PANE, VodGuideListingFragment.class));
                            },
                            e -> handleError(e, R.string.error_search_failed)),
                    2000L, queryText);
            // Progress is shown before the task is queued, and the completion callback dismisses
            // it.
            mainSearchView.showProgress();
            taskHandler.add(task, true);
            Timber.d("%s SearchTask ADDED for '%s'", LogTopic.SEARCH, queryText);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String queryText) {
            return false;
        }

        @Override
        public void onSearchResultSelected(SearchResult result, int position) {
            // Setting the filter makes both paging methods return early while the results are
            // shown.
            searchFilterText = lastQueryText; // -> getLastSearchQuery()
            listingListView.setListItems(wrapVodListing(lastQueryResults, false), position);
            mainSearchView.dismiss();
            bus.post(new AccordionRequest(AccordionRequest.Kind.MOVE_FOCUS_TO_PANE, VodGuideListingFragment.class));
            // These values let loadInitialSearchPage rebuild the same list at the same position on
            // a later directory SELECT.
            VodGuideContext.SEARCH_TEXT.set(lastQueryText);
            VodGuideContext.SEARCH_POSITION.set(position);
            VodGuideContext.SEARCH_SECTION_ID.set(VodGuideContext.SECTION_ID.i());
            // UNIT_ID is copied before the next line overwrites it with UNIT_ID_SEARCH; in the
            // other order the marker would be saved as the search scope.
            VodGuideContext.SEARCH_UNIT_ID.set(VodGuideContext.UNIT_ID.i());
            VodGuideContext.UNIT_ID.set(VodGuideConst.UNIT_ID_SEARCH);
            VodGuideContext.LIST_ID.set(lastQueryResults.get(position).getId());
            // Persists the values set above in one call rather than one save() each.
            VodGuideContext.saveAll();
            // Posted after saveAll, so the saved search state is in place before the event goes
            // out.
            bus.post(new VodGuideEvent(VodGuideEvent.Kind.DIRECTORY_UPDATE));
        }
    }
}
