/*
 * Builds pages of svod-only items on top of Megogo's unfiltered video listing. It scans source
 * offsets and keeps a map from each filtered page number to the source offset where that page
 * starts. getInstance returns a single shared controller, recreated when the unit id changes and
 * restored from Hawk storage after a restart. The calls need this order: read the start offset and
 * direction, pass each fetched response through convertResponseToItemsSequence and each item
 * through isItemAccepted, then call finalizePage. Paging must move one page at a time (forward,
 * back or a retry), and the page size must stay fixed for the session.
 */
package org.garrivel.android.tvlab.data.source.megogo;

import com.orhanobut.hawk.Hawk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.garrivel.android.tvlab.data.source.megogo.remote.videos.MegogoVideoListItem;
import org.garrivel.android.tvlab.data.source.megogo.remote.videos.MegogoVideoResponse;
import org.garrivel.android.tvlab.framework.timber.LogTopic;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingPage;

import rx.Observable;

import timber.log.Timber;

public class PageLoaderFilterController {

    /**
     * Only the last requested unit's paging state is kept in memory.
     */
    private static PageLoaderFilterController instance;
    public static final int MAX_PAGES_TO_COLLECT_ITEMS_FROM = 10;

    private static final String STORAGE_KEY = PageLoaderFilterController.class.getCanonicalName()+":STORAGE_KEY";

    private final int sectionId;
    private final long pageSourceId;

    private final int pageSize;

    /**
     * -1 means not started: the next initSubsequentPageLoading then restarts at page 1, offset 0.
     */
    private int currentPageNumber = -1;
    private int totalSourceItems = -1;
    private int firstItemOffset = -1;
    private int lastItemOffset = -1;
    /**
     * cursorOffset is the next source offset to examine; firstItemOffset and lastItemOffset bound
     * the source range already scanned.
     */
    private int cursorOffset = -1;
    private boolean hasInitializationError = false;
    private boolean isCollectingNextPage = true;
    /**
     * Maps a filtered page number to the source offset of that page's first accepted item.
     */
    private Map<Integer, Integer> pageMap = new LinkedHashMap<>();

    private PageLoaderFilterController(int vodGuideSectionId, long vodGuideUnitId, int pageSize) {
        this.sectionId = vodGuideSectionId;
        this.pageSourceId = vodGuideUnitId;
        this.pageSize = pageSize;
    }

    static PageLoaderFilterController getInstance(int vodGuideSectionId, long vodGuideUnitId, int pageSize, int pageNumber) {
        if (instance == null) {
            // Restore the stored controller, if any, to continue its paging session.
            instance = Hawk.get(STORAGE_KEY, null);
            // A stored controller is reused only for the same unit id. It resumes through
            // continueUponRestart, which sets hasInitializationError when the requested page was
            // never mapped.
            if (instance != null && instance.pageSourceId == vodGuideUnitId) {
                instance.continueUponRestart(pageSize, pageNumber);
            } else {
                instance = new PageLoaderFilterController(vodGuideSectionId, vodGuideUnitId, pageSize);
                instance.initSubsequentPageLoading(pageSize, 1);
                if (pageNumber != 1) {
                    Timber.w("%s @getInstance, cannot start from non-first page #%d as there is no mapping yet of filtered page to unfiltered source listing.", LogTopic.WARNING, pageNumber);
                }
            }
        } else {
            // Note that we overwrite the storage unit as user may switch unit of the section.
            if (instance.pageSourceId != vodGuideUnitId) {
                instance = new PageLoaderFilterController(vodGuideSectionId, vodGuideUnitId, pageSize);
            }
            instance.initSubsequentPageLoading(pageSize, pageNumber);
        }
        return instance;
    }

    private void continueUponRestart(int pageSize, int pageNumber) {
        if (pageSize != this.pageSize) {
            throw new RuntimeException(String.format("Page size should not change during one source session. Earlier was set to %d, requested - %d.",this.pageSize, pageSize));
        }
        this.currentPageNumber = pageNumber;// Required for proper mapping in finalizePage().
        // A restart jumps straight to the stored start of the page and scans forward from there.
        Integer pageOffset = pageMap.get(pageNumber);
        if (pageOffset == null) {
            Timber.w("%s @continueUponRestart, not loaded earlier page #%d requested to reload.", LogTopic.WARNING, pageNumber);
            this.currentPageNumber = -1;// This will reset on next page request to the first page.
            hasInitializationError = true;
        } else {
            this.cursorOffset = this.lastItemOffset
                    = this.firstItemOffset = pageOffset;
            isCollectingNextPage = true;
            hasInitializationError = false;
        }
    }

    private void initSubsequentPageLoading(int pageSize, int pageNumber) {
        if (pageSize != this.pageSize) {
            throw new RuntimeException(String.format("Page size should not change during one source session. Earlier was set to %d, requested - %d.",this.pageSize, pageSize));
        }
        if (currentPageNumber == -1) {
            currentPageNumber = 1;
            cursorOffset = lastItemOffset = firstItemOffset = 0;
            totalSourceItems = -1;
            isCollectingNextPage = true;
            if (pageNumber != 1) {
                Timber.w("%s @getInstance, cannot start from non-zero page #%d as there is no mapping yet of filtered page to unfiltered source listing.", LogTopic.WARNING, pageNumber);
            }
        } else {
            int pageDiff = pageNumber - currentPageNumber;
            currentPageNumber = pageNumber;
            if (pageDiff == 1) {
                // Next page.
                isCollectingNextPage = true;
                // Forward scan starts at lastItemOffset, which already points past the last consumed item.
                cursorOffset = lastItemOffset;
            } else if (pageDiff == -1) {
                // Previous page.
                isCollectingNextPage = false;
                // A backward scan starts just below the first scanned offset: if page 3 starts at
                // 40, page 2 is scanned from 39 downward.
                cursorOffset = firstItemOffset - 1;
            } else if (pageDiff == 0) {
                // Retry current page. A page never mapped (its load failed or accepted no item) is
                // scanned again from lastItemOffset, where the forward scan stands.
                isCollectingNextPage = true;
                Integer pageOffset = pageMap.get(pageNumber);
                cursorOffset = (pageOffset != null) ? pageOffset : lastItemOffset;
            } else {
                Timber.w("%s initSubsequentPageLoading, wrong paging parameters. Page size %d, page number %d. Current is %d.",
                        LogTopic.WARNING, pageSize, pageNumber, currentPageNumber);
                hasInitializationError = true;
                return;
            }
            hasInitializationError = false;
        }
    }

    public boolean hasInitializationError() {
        return hasInitializationError;
    }

    Observable<Integer> pagesToCollectItemsFrom() {
        // Emits MAX_PAGES_TO_COLLECT_ITEMS_FROM - 1 values, 0 through 8.
        return Observable.range(0, MAX_PAGES_TO_COLLECT_ITEMS_FROM - 1);
    }

    int nextCollectionPageOffset() {
        return cursorOffset;
    }

    boolean isCollectingNextPage() {
        return isCollectingNextPage;
    }

    /**
     * Every candidate uses up one offset whether it is accepted or not, so the cursor counts
     * examined items. Only items with the "svod" delivery rule are accepted.
     */
    boolean isItemAccepted(MegogoVideoListItem candidate) {
        int currentOffset;
        if (isCollectingNextPage) {
            currentOffset = this.cursorOffset;
            this.cursorOffset++;
        } else {
            currentOffset = this.cursorOffset;
            this.cursorOffset--;
        }
        candidate.setPosition(currentOffset);
        return candidate.hasDeliveryRule("svod");
    }

    List<MegogoVideoListItem> convertResponseToItemsSequence(MegogoVideoResponse response) {
        // The first response fixes the running total; later responses do not reset it.
        if (totalSourceItems == -1) {
            totalSourceItems = response.getData().getTotal();
        }

        if (isCollectingNextPage) {
            return response.getData().getVideoList();
        } else {
            // Reverses the response list in place, so backward scans meet items from the highest
            // offset down, in step with the decrementing cursor.
            Collections.reverse(response.getData().getVideoList());
            return response.getData().getVideoList();
        }
    }

    Observable<VodGuideListingPage> finalizePage(List<MegogoVideoListItem> collectedItems) {
        int skipSize;
        if (isCollectingNextPage) {
            // Going forward, skipSize is the number of items examined since lastItemOffset: a
            // cursor moving from 20 to 35 gives 15.
            skipSize = cursorOffset - lastItemOffset;
            if (cursorOffset> lastItemOffset) {
                lastItemOffset = cursorOffset;
            }
        } else {
            skipSize = firstItemOffset - cursorOffset;
            firstItemOffset = cursorOffset;
            // Restores ascending order, so item 0 holds the page's lowest source position.
            Collections.reverse(collectedItems);
        }
        // Saves the source offset of the first item of the requested page.
        if (collectedItems.size() > 0) {
            pageMap.put(currentPageNumber, collectedItems.get(0).getPosition());
            Hawk.put(STORAGE_KEY, this);
        }
        // Filtered out items are subtracted from the running total.
        totalSourceItems -= skipSize - collectedItems.size();

        return Observable.just(ModelMapperMegogo.importVodListing(sectionId, (int)pageSourceId, collectedItems, totalSourceItems, currentPageNumber, pageSize));
    }

    void onError() {}
}
