package org.garrivel.android.tvlab.vod.domain.model;

import java.util.LinkedList;
import java.util.List;

import org.garrivel.android.tvlab.R;
import org.garrivel.android.tvlab.framework.app.App;

/**
 * VOD Guide Listing window starts with the items of a Page and grows with adjacent pages added
 * before or after the items it already holds.
 */
public class VodGuideListingWindow {
    public static final String TAG = "VodGuideListingWindow";

    private int sectionId;
    private int unitId;
    private Integer windowStart;
    private Integer total;
    private LinkedList<VodGuideListingItem> items;

    /**
     * Read from app resources on each construction, so App must hold a context before any window
     * is created.
     */
    public final int VOD_LIST_PAGE_SIZE = App.getContext().getResources().getInteger(R.integer.VOD_LIST_PAGE_SIZE);

    public VodGuideListingWindow(VodGuideListingPage listingPage, int position) {
        init(listingPage.getSectionId(), listingPage.getUnitId(), listingPage.getTotal(),
                listingPage.getItems());
        // Rounds down to the start of the page holding position; with a page size of 20, position
        // 45 gives 40.
        this.windowStart = (position / VOD_LIST_PAGE_SIZE) * VOD_LIST_PAGE_SIZE;
    }

    private void init(int sectionId, int unitId, Integer total, List<VodGuideListingItem> items) {
        this.sectionId = sectionId;
        this.unitId = unitId;
        this.total = total;

        this.items = items != null ? new LinkedList<>(items) : null;
    }

    public boolean addPage(VodGuideListingPage page) {
        // Page numbers start at 1, so page 3 with size 20 starts at item 40.
        int start = VOD_LIST_PAGE_SIZE * (page.getPageNumber() - 1);
        if (start < windowStart) {
            // A page ending before the window start would leave a gap, so it is rejected.
            if (windowStart - start > page.getCount()) {
                return false;
            } else {
                windowStart = start;
                items.addAll(0, page.getItems());
            }
        } else if (start > windowStart + items.size()) {
            return false;
        } else {
            items.addAll(page.getItems());
        }
        return true;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getUnitId() {
        return unitId;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getWindowStart() {
        return windowStart;
    }

    public List<VodGuideListingItem> getItems() {
        return items;
    }

    public VodGuideListingItem get(int index) {
        return items != null ? (index < items.size() ? items.get(index) : null) : null;
    }

    public Integer getSize() {
        return items != null ? items.size() : 0;
    }

    /**
     * A page number to fetch before current window, can be from 1 up to current window start
     *
     * @return page before current window
     */
    public int getPreviousPageNumber() {
        // Example: window start 40 with size 20 gives page 2, the page just before the window.
        return windowStart / VOD_LIST_PAGE_SIZE;
    }

    /**
     * A page number to fetch after current window, can be from 2 to the next page of the last
     * fetched page.
     *  @return page after current window
     */
    public int getNextPageNumber() {
        // Example: start 40 with 40 items gives page 5, which begins at item 80.
        return (windowStart + items.size()) / VOD_LIST_PAGE_SIZE + 1;
    }

    public boolean isLastPageAdded() {
        // True once the window reaches total or holds a partial page; a null total throws on
        // unboxing.
        return windowStart + items.size() + 1 > total || items.size() % VOD_LIST_PAGE_SIZE != 0;
    }
}
