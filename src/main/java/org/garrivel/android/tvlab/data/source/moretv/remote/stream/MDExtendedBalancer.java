/*
 * Gson-read holder for three DRM stream variants, each an MDStreamWithDrm under its own JSON key;
 * a key missing from the response leaves its getter returning null.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.stream;

import com.google.gson.annotations.SerializedName;

public class MDExtendedBalancer {
    @SerializedName("widevine_dash")
    private MDStreamWithDrm widevineDash;
    @SerializedName("playready_dash")
    private MDStreamWithDrm playreadyDash;
    @SerializedName("fairplay_hls")
    private MDStreamWithDrm fairplayHls;

    public MDStreamWithDrm getWidevineDash() {
        return widevineDash;
    }

    public MDStreamWithDrm getPlayreadyDash() {
        return playreadyDash;
    }

    public MDStreamWithDrm getFairplayHls() {
        return fairplayHls;
    }
}
