/*
 * Defines the event posted on the RxEventBus to report playback navigation. Each event carries a
 * kind, the guide listing item involved and an optional series position. The shared EMPTY_INSTANCE
 * has kind EMPTY, and isNotEmpty reports false only for that kind. The three-argument constructor
 * fills the item and series index for VIDEO_STARTED or VIDEO_VIEWED events.
 */
package org.garrivel.android.tvlab.vod.guide.playback;

import org.garrivel.android.tvlab.framework.rx.RxEventBus;
import org.garrivel.android.tvlab.vod.domain.model.VodGuideListingItem;

public class PlaybackNavigationEvent implements RxEventBus.Event {

    private final Kind kind;
    private VodGuideListingItem item;
    private Integer seriesIndex;

    public static final PlaybackNavigationEvent EMPTY_INSTANCE = new PlaybackNavigationEvent(Kind.EMPTY);

    PlaybackNavigationEvent(Kind kind) {
        this.kind = kind;
    }

    PlaybackNavigationEvent(Kind kind, VodGuideListingItem item, Integer seriesIndex) {
        this.kind = kind;
        this.item = item;
        this.seriesIndex = seriesIndex;
    }

    @Override
    public boolean isNotEmpty() {
        return kind != Kind.EMPTY;
    }

    public Kind getKind() {
        return kind;
    }

    public VodGuideListingItem getItem() {
        return item;
    }

    public Integer getSeriesIndex() {
        // A null index, as in EMPTY_INSTANCE, reads as 0, so callers cannot tell "no index" from
        // the first position; toString still prints the raw null.
        return seriesIndex != null ? seriesIndex : 0;
    }

    @Override
    public String toString() {
        return "PlaybackNavigationEvent{" +
                "kind=" + kind +
                ", item=" + item +
                ", seriesIndex=" + seriesIndex +
                '}';
    }

    public enum Kind {
        EMPTY, VIDEO_STARTED, VIDEO_VIEWED;
    }
}
