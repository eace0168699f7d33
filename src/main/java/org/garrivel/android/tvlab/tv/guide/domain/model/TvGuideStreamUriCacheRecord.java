/*
 * Package-private value pairing a stream Uri with a Long timestamp. It has no setters, so both
 * values stay as constructed.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import android.net.Uri;

class TvGuideStreamUriCacheRecord {

    private Uri uri;
    private Long timeStamp;

    public TvGuideStreamUriCacheRecord(Uri uri, Long timeStamp) {
        this.uri = uri;
        this.timeStamp = timeStamp;
    }

    public Uri getUri() { return uri;  }
    public Long getTimeStamp() { return timeStamp; }
}
