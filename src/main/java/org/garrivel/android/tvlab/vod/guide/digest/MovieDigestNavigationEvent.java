/*
 * Same navigation signal as the plain digest event, with an extra UrlItem slot for a chosen stream
 * link. Kind is its own nested enum, so its values cannot be compared with the plain event's
 * kinds. Emptiness still depends on kind alone, never on item, position or URL.
 */
package org.garrivel.android.tvlab.vod.guide.digest;

import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;
import org.garrivel.android.tvlab.vod.guide.series.episode_url.UrlItem;

/**
 * Explains what happen (or should happen) on digest ui block
 */
public class MovieDigestNavigationEvent implements RxEventBus.Event {
    public static final MovieDigestNavigationEvent EMPTY_INSTANCE = new MovieDigestNavigationEvent(Kind.EMPTY);

    private final Kind kind;
    private VodGuideListingItem item;
    private Integer position;
    private UrlItem urlItem;

    /**
     * Leaves item, position and urlItem null.
     */
    public MovieDigestNavigationEvent(Kind kind) {
        this.kind = kind;
    }

    public MovieDigestNavigationEvent(Kind kind, VodGuideListingItem item) {
        this.kind = kind;
        this.item = item;
        this.position = 0;
    }

    public MovieDigestNavigationEvent(Kind kind, VodGuideListingItem item, Integer position) {
        this.item = item;
        this.kind = kind;
        this.position = position;
    }

    /**
     * Takes a URL choice instead of a position, so position stays null here rather than 0 as in
     * the two-argument constructor.
     */
    public MovieDigestNavigationEvent(Kind kind, VodGuideListingItem item, UrlItem urlItem) {
        this.urlItem = urlItem;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public boolean isNotEmpty() {
        return (kind != Kind.EMPTY);
    }

    public Kind getKind() {
        return kind;
    }

    public VodGuideListingItem getItem() {
        return item;
    }

    public Integer getPosition() {
        return position;
    }

    public UrlItem getUrlItem() {
        return urlItem;
    }

    /**
     * Only urlItem has a setter; kind, item and position keep the values the constructor gave
     * them.
     */
    public void setUrlItem(UrlItem urlItem) {
        this.urlItem = urlItem;
    }

    @Override
    public String toString() {
        return "DigestNavigationEvent{" +
                "kind=" + kind +
                ", item=" + item +
                ", position=" + position +
                '}';
    }

    public enum Kind {
        EMPTY, READY, ACTION
    }
}
