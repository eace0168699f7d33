/*
 * A bus event that records a guide lifecycle step as a Kind together with the moment it was built.
 * EMPTY_INSTANCE is the only shared instance, and isNotEmpty reports false for it. isObsolete
 * marks events older than one second.
 */
package org.garrivel.android.tvlab.vod.guide;

import android.os.SystemClock;

import org.garrivel.android.tvlab.framework.rx.RxEventBus;

public class VodGuideEvent implements RxEventBus.Event {

    public static final long EVENT_EXPIRATION_TIME_MILLIS = 1000L;

    public static final VodGuideEvent EMPTY_INSTANCE = new VodGuideEvent(Kind.EMPTY);

    public enum Kind {
        EMPTY,
        OPENING_GUIDE, OPENING_GUIDE_STAGE_2,
        REOPENING_GUIDE, UPDATING_GUIDE, PROVIDER_CHANGE, DIRECTORY_UPDATE,
        LEAVING_GUIDE, SEARCH_REQUEST
    }

    private final Kind kind;
    /**
     * Taken from the clock since boot, which wall-clock changes do not affect; isObsolete compares
     * it with the same clock.
     */
    private final long timeStamp = SystemClock.elapsedRealtime();

    public VodGuideEvent(Kind kind) {
        this.kind = kind;
    }

    @Override
    public boolean isNotEmpty() {
        return kind != Kind.EMPTY;
    }

    public Kind getKind() {
        return kind;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isObsolete() {
        // The comparison is strict: an event exactly 1000 ms old is still fresh, and one 1001 ms
        // old is obsolete.
        return SystemClock.elapsedRealtime() - timeStamp > EVENT_EXPIRATION_TIME_MILLIS;
    }

    @Override
    public String toString() {
        return "VodGuideEvent { kind=" + kind + ", timeStamp=" + timeStamp + "}";
    }

}
