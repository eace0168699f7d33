package org.garrivel.android.tvlab.vod.guide.listing;

import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideContext;

/**
 * ListingNavigationEvent.java
 *
 * Bubbled Grid View navigation event.
 *
 */
public class ListingNavigationEvent implements RxEventBus.Event {

    /**
     * Represents empty navigation event.
     */
    public static final ListingNavigationEvent EMPTY_INSTANCE = new ListingNavigationEvent(Kind.EMPTY);

    /**
     * Navigation event kind.
     */
    private final Kind kind;

    /**
     * VoD catalog user navigation context ordinal.
     */
    private final int contextId;

    /**
     * Adaptive grid view list item on which event has occurred.
     */
    private ListingItemWrapper item;

    /**
     * Ordinal of adaptive list view item on which event has occurred.
     */
    private Integer position;

    /**
     * Constructs grid navigation event and, if event kind is SELECT, updates state of command data context.
     *
     * @param kind event kind.
     * @param item RecyclerView grid item on which navigation event occurred.
     * @param position ordinal position of grid item on which navigation event occurred.
     */
    public ListingNavigationEvent(Kind kind, ListingItemWrapper item, Integer position) {

        // The context ordinal is captured at construction, so later context changes do not alter
        // this event.
        this.kind = kind;

        /* Command data context is unchangeable in ListingNavigationEvent. */
        this.contextId = VodGuideContext.getDataContextOrdinal();

        this.item = item;
        this.position = position;

        /* Updates command data context if event kind is SELECT. */
        if (kind == Kind.SELECT) {
            // A banner selection stores -1 as list id since it has no single item; item must be
            // non-null for SELECT.
            VodGuideContext.LIST_ID.set(item.getKind() == ListingItemKind.REGULAR ? item.getRegular().getId() : -1L);
            // Position is saved with the id, so SELECT requires a non-null position; unboxing null
            // throws.
            VodGuideContext.LIST_POS.set(position).save();
        }
    }

    /**
     * Leaves item and position null, as used for EMPTY and other kinds without a target item.
     */
    public ListingNavigationEvent(Kind kind) {
        this.kind = kind;
        this.contextId = VodGuideContext.getDataContextOrdinal();
    }

    @Override
    public boolean isNotEmpty() {
        // Only the EMPTY kind counts as empty, whatever the item and position hold.
        return kind != Kind.EMPTY;
    }

    public Kind getKind() {
        return kind;
    }

    public int getContextId() {
        return contextId;
    }

    public ListingItemWrapper getItem() {
        return item;
    }

    public Integer getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "ListingNavigationEvent{" +
                "kind=" + kind +
                ", contextId=" + contextId +
                ", item=" + item +
                ", position=" + position +
                "}";
    }

    /**
     * Listing navigation event kinds.
     */
    public enum Kind {
        /** Empty event. */
        EMPTY,

        /**
         * Selection on focus or hover over an item.
         */
        SELECT,

        /**
         * Action on an item, e.g. click or press enter.
         */
        ACTION,

        /**
         * Action has failed.
         */
        FAILURE,

        /**
         * Action hits first list edge.
         */
        LEFT_EDGE_HIT,

        /**
         * Action hits second list edge.
         */
        RIGHT_EDGE_HIT
    }
}
