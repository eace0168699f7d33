package org.garrivel.android.tvlab.vod.domain.model;

/**
 * Group directory listing items by a classification concern.
 */
public enum VodGuideListingType {
    /**
     * Order matters if any caller relies on the ordinal values.
     */
    REGULAR,
    PROMO,
    TAGS
}
