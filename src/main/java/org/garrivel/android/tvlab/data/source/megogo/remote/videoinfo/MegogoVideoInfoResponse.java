/*
 * Top-level reply of a video info request. Gson fills the inherited fields and data, and data
 * stays null when the reply lacks a data key.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.megogo.remote.BaseResponseMegogo;

public class MegogoVideoInfoResponse extends BaseResponseMegogo {

    @SerializedName("data")
    private MegogoVideoInfoData data;

    public MegogoVideoInfoData getData() {
        return data;
    }

}
