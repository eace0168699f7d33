/*
 * Wraps a search reply. It adds the "data" payload to whatever the shared Megogo base response
 * already maps.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.search;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.megogo.remote.BaseResponseMegogo;

public class MegogoSearchResponse extends BaseResponseMegogo {
    /**
     * Stays null if the reply has no "data" key.
     */
    @SerializedName("data")
    private MegogoSearchData data;

    public MegogoSearchData getData() {
        return data;
    }
}
