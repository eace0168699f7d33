/*
 * Wraps a stream-URL reply. It adds the "data" payload to the fields mapped by the shared Megogo
 * base response.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.streamurl;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.megogo.remote.BaseResponseMegogo;

public class MegogoStreamUrlResponse extends BaseResponseMegogo {
    /**
     * Null when the reply has no "data" key, so callers must check it before reading stream
     * details.
     */
    @SerializedName("data")
    private MegogoStreamUrlData data;

    public MegogoStreamUrlData getData() {
        return data;
    }
}
