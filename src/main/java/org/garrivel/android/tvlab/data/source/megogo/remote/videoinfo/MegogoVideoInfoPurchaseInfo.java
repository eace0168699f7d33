/*
 * Wraps the svod block of a video's purchase info. The field stays null when that key is absent.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo;

import com.google.gson.annotations.SerializedName;

public class MegogoVideoInfoPurchaseInfo {

    @SerializedName("svod")
    private MegogoVideoInfoSvod svod;

    public MegogoVideoInfoSvod getSvod() {
        return svod;
    }
}
