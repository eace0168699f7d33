/*
 * Immutable message holding one category id, set at construction and read back by whoever receives
 * it.
 */
package org.garrivel.android.tvlab.mobile.tv.channels;

/**
 * Asks the phone guide's category pager to show the category with the given id.
 */
public class TvChannelCategorySelectedPhoneEvent {

    private final long categoryId;

    public TvChannelCategorySelectedPhoneEvent(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getCategoryId() {
        return categoryId;
    }
}
