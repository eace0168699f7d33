/*
 * Top-level Gson model of a stream URL reply, nesting a plain balancer with a default URL and an
 * extended balancer with DRM variants; either one is null if its key is missing.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.stream;

import com.google.gson.annotations.SerializedName;

public class MDGetStreamUrlResponse {
    @SerializedName("video_balancer")
    private MDVideoBalancer videoBalancer;
    @SerializedName("extended_balancer")
    private MDExtendedBalancer extendedBalancer;

    public MDVideoBalancer getVideoBalancer() {
        return videoBalancer;
    }

    public MDExtendedBalancer getExtendedBalancer() {
        return extendedBalancer;
    }
}
