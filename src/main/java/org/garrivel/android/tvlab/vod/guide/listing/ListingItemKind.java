package org.garrivel.android.tvlab.vod.guide.listing;

/**
 * ListingItemKind.java
 *
 * RecyclerView adapter item kind.
 *
 */
public enum ListingItemKind {
    /**
     * Regular video item in RecyclerView list or grid.
     */
    REGULAR,

    /**
     * Banner item in RecyclerView grid.
     */
    BANNER;
}
