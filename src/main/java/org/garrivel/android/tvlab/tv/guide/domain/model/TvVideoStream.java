/*
 * Mutable holder for a stream Uri with a start time and an optional duration, both boxed Longs in
 * milliseconds.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import android.net.Uri;

public class TvVideoStream {
    private Uri uri;
    private Long startMillis;
    private Long durationMillis;

    /**
     * Leaves the duration null, so callers of getDurationMillis must expect null when this
     * constructor was used.
     */
    public TvVideoStream(Uri uri, Long startMillis) {
        this.uri = uri;
        this.startMillis = startMillis;
    }

    public TvVideoStream(Uri uri, Long startMillis, Long durationMillis) {
        this.uri = uri;
        this.startMillis = startMillis;
        this.durationMillis = durationMillis;
    }

    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }

    public Long getStartMillis() { return startMillis; }
    public void setStartMillis(Long millis) { this.startMillis = millis; }

    public Long getDurationMillis() { return durationMillis; }
    public void setDurationMillis(Long millis) { this.durationMillis = millis; }



}
