/*
 * Extends the shared base response with the JSON data object; getData returns null if that key was
 * absent.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videos;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.megogo.remote.BaseResponseMegogo;

public class MegogoVideoResponse extends BaseResponseMegogo {

    @SerializedName("data")
    private MegogoVideoResponseData data;

    public MegogoVideoResponseData getData() {
        return data;
    }

}
