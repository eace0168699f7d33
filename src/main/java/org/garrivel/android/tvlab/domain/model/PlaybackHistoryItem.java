package org.garrivel.android.tvlab.domain.model;


@SuppressWarnings({"WeakerAccess", "unused"})
public class PlaybackHistoryItem {

    // Set at construction from wall-clock time; it orders history and identifies items in
    // positionOf.
    private final long timeStamp = System.currentTimeMillis();
    private final String title;

    public PlaybackHistoryItem(String title) {
        this.title = title;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

}
