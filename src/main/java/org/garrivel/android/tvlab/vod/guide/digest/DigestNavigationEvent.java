/*
 * Carries one digest navigation signal on the event bus: a kind plus an optional listing item and
 * position. Only the kind decides emptiness, so a READY or ACTION event counts as non-empty even
 * with a null item. EMPTY_INSTANCE is the shared placeholder.
 */
package org.garrivel.android.tvlab.vod.guide.digest;

import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;

/**
 * Explains what happen (or should happen) on digest ui block
 */
public class DigestNavigationEvent implements RxEventBus.Event {
    public static final DigestNavigationEvent EMPTY_INSTANCE = new DigestNavigationEvent(Kind.EMPTY);

    private final Kind kind;
    private VodGuideListingItem item;
    private Integer position;

    /**
     * Leaves item and position null; EMPTY_INSTANCE is built this way.
     */
    public DigestNavigationEvent(Kind kind) {
        this.kind = kind;
    }

    /**
     * Defaults position to 0, unlike the kind-only constructor, which leaves it null.
     */
    public DigestNavigationEvent(Kind kind, VodGuideListingItem item) {
        this.kind = kind;
        this.item = item;
        this.position = 0;
    }

    public DigestNavigationEvent(Kind kind, VodGuideListingItem item, Integer position) {
        this.kind = kind;
        this.item = item;
        this.position = position;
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
