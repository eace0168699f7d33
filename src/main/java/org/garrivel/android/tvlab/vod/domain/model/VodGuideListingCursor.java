/*
 * Records where a listing was left. The section and unit IDs and the creation time are fixed at
 * construction, while the first visible item and the optional scroll offsets can be updated
 * afterwards.
 */
package org.garrivel.android.tvlab.vod.domain.model;

/**
 * Listing cursor: a position within the listing of a section unit, with the first visible item,
 * scroll position and the time the cursor was created.
 */
public class VodGuideListingCursor {
    private final int sectionId;
    private final int unitId;
    private final long creationTime;
    private int firstVisibleItem;
    /**
     * Boxed, so both offsets stay null until their setters run and callers must handle null.
     */
    private Float scrollPositionX;
    private Float scrollPositionY;

    public VodGuideListingCursor(int sectionId, int unitId, int firstVisibleItem) {
        this.sectionId = sectionId;
        this.unitId = unitId;
        // Wall-clock milliseconds at construction; no setter changes it later.
        this.creationTime = System.currentTimeMillis();
        this.firstVisibleItem = firstVisibleItem;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getUnitId() {
        return unitId;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public int getFirstVisibleItem() {
        return firstVisibleItem;
    }

    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    public Float getScrollPositionX() {
        return scrollPositionX;
    }

    public void setScrollPositionX(Float scrollPositionX) {
        this.scrollPositionX = scrollPositionX;
    }

    public Float getScrollPositionY() {
        return scrollPositionY;
    }

    public void setScrollPositionY(Float scrollPositionY) {
        this.scrollPositionY = scrollPositionY;
    }
}
