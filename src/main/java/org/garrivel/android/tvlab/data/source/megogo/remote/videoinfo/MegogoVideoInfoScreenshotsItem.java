/*
 * Holds the small and big URLs for one screenshot. Either one stays null when its key is missing
 * from the JSON.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo;

import com.google.gson.annotations.SerializedName;

public class MegogoVideoInfoScreenshotsItem {

    @SerializedName("small")
    private String small;
    @SerializedName("big")
    private String big;

    public String getSmall() {
        return small;
    }

    public String getBig() {
        return big;
    }

}
