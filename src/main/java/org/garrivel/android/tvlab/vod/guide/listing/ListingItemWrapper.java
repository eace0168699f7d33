package org.garrivel.android.tvlab.vod.guide.listing;

import java.util.List;

import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;

/**
 * ListingItemWrapper.java
 *
 * Mixed types encapsulator.
 *
 */
public class ListingItemWrapper {

    /**
     * VoD content list item kind.
     */
    private final ListingItemKind kind;

    /**
     * Regular list item.
     */
    private final VodGuideListingItem regular;

    /**
     * Banner items.
     */
    private final List<VodGuideListingItem> banner;

    /**
     * Promotional items display position.
     */
    private int bannerDisplayPosition;

    /**
     * Construct wrapper over regular list item.
     *
     * @param regular regular list item.
     */
    public ListingItemWrapper(VodGuideListingItem regular) {
        // A regular wrapper has no banner list, so getBanner returns null for it.
        this.regular = regular;
        this.banner = null;
        this.kind = ListingItemKind.REGULAR;
    }

    /**
     * Construct wrapper over promotional items list.
     *
     * @param banner promotional items list.
     */
    public ListingItemWrapper(List<VodGuideListingItem> banner) {
        // A banner wrapper has no regular item; callers must check the kind before getRegular.
        this.regular = null;
        this.banner = banner;
        this.kind = ListingItemKind.BANNER;
    }

    /**
     * Gets adaptive list item kind.
     *
     * @return adaptive list item kind.
     */
    public ListingItemKind getKind() {
        return kind;
    }

    /**
     * Checks if list item is of specified kind.
     *
     * @param kind checked kind.
     * @return <code>true</code> if list item is of specified kind,
     *         <code>false</code> otherwise.
     */
    public boolean of(ListingItemKind kind) {
        // Equivalent to comparing getKind with the given kind.
        return this.kind == kind;
    }

    /**
     * Gets regular adaptive list item.
     *
     * Can be null, if the item contains a list of promotional items.
     *
     * @return Regular adaptive list item or null.
     */
    public VodGuideListingItem getRegular() {
        return regular;
    }

    /**
     * Gets promotional items.
     *
     * Returns <code>null</code> unless the list item contains a list of promotional items.
     *
     * @return promotional items or null.
     */
    public List<VodGuideListingItem> getBanner() {
        return banner;
    }

    /**
     * Gets promotional list item display position.
     *
     * @return promotional list item display position.
     */
    public int getBannerDisplayPosition() {
        // Defaults to 0 until set, matching the first poster being reported at start of a slide
        // show.
        return bannerDisplayPosition;
    }

    /**
     * Sets adaptive list promotional item display position.
     *
     * @param position promotional list item display position.
     */
    public void setBannerDisplayPosition(int position) {
        // Mutable, unlike the other fields, so the same wrapper follows the current banner poster.
        this.bannerDisplayPosition = position;
    }

    @Override
    public String toString() {
        return "ListingItemWrapper{" +
                "kind=" + kind +
                ", regular=" + regular +
                ", banner=" + banner +
                ", bannerDisplayPosition=" + bannerDisplayPosition +
                '}';
    }
}
