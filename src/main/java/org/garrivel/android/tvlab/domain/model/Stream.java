/*
 * Bundle of three playback addresses: the video, a licensing endpoint and captions, any of which
 * may be null. The String constructor parses each non-null string with Uri.parse and keeps null as
 * null, so callers can pass absent parts directly.
 */
package org.garrivel.android.tvlab.domain.model;

import android.net.Uri;

public class Stream {

    private Uri videoUri;
    private Uri licensingUri;
    private Uri captionsUri;

    public Stream(Uri videoUri, Uri licensingUri, Uri captionsUri) {
        this.videoUri = videoUri;
        this.licensingUri = licensingUri;
        this.captionsUri = captionsUri;
    }

    public Stream(String videoUri, String licensingUri, String captionsUri) {
        this.videoUri = videoUri != null ? Uri.parse(videoUri) : null;
        this.licensingUri = licensingUri != null ? Uri.parse(licensingUri) : null;
        this.captionsUri = captionsUri != null ? Uri.parse(captionsUri) : null;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public Uri getLicensingUri() {
        return licensingUri;
    }

    public Uri getCaptionsUri() {
        return captionsUri;
    }
}
