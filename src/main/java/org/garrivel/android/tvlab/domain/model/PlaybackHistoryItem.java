package org.garrivel.android.tvlab.domain.model;

import android.os.SystemClock;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PlaybackHistoryItem {

    // Set at construction from elapsed time since boot; it orders history and identifies items in
    // positionOf.
    private final long timeStamp = SystemClock.elapsedRealtime();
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
