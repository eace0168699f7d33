/*
 * One page of listing items for a section and unit, with the total, count and page number as the
 * caller supplies them. The no-argument constructor leaves items null, so get and
 * findItemPositionById throw unless the full constructor was used.
 */
package org.garrivel.android.tvlab.vod.domain.model;

import java.util.List;

/**
 * VOD Guide Listing page, a set of Listing items of one Section and Unit, with the page number,
 * the item count and the total.
 */
public class VodGuideListingPage {
    private int sectionId;
    private int unitId;
    private Integer total;
    private Integer count;
    private Integer pageNumber;
    private List<VodGuideListingItem> items;

    public VodGuideListingPage() {
        // empty
    }

    public VodGuideListingPage(int sectionId, int unitId, Integer total, Integer count,
                               Integer pageNumber, List<VodGuideListingItem> items) {
        this.sectionId = sectionId;
        this.unitId = unitId;
        this.total = total;
        this.count = count;
        this.pageNumber = pageNumber;
        this.items = items;
    }

    public int getUnitId() {
        return this.unitId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public List<VodGuideListingItem> getItems() {
        return items;
    }

    public VodGuideListingItem get(int index) {
        // An index past the end gives null, but a negative index still throws from List.get.
        return index < items.size() ? items.get(index) : null;
    }

    public Integer findItemPositionById(long itemId) {
        // Linear scan that returns the first match: for IDs 10, 20, 20, an ID of 20 yields 1 and
        // 30 yields null.
        for (int i = 0, size = items.size(); i < size; i++) {
            if (items.get(i).getId() == itemId) {
                return i;
            }
        }

        return null;
    }
}
