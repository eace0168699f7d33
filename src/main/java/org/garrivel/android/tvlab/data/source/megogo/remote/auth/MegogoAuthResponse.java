/*
 * Wraps the auth reply's "data" object on top of whatever BaseResponseMegogo declares.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.auth;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.megogo.remote.BaseResponseMegogo;

/**
 * Megogo Authentication response.
 */
public class MegogoAuthResponse extends BaseResponseMegogo {

    /**
     * Stays null if the reply has no data key.
     */
    @SerializedName("data")
    private MegogoAuthData data;

    public MegogoAuthData getData() {
        return data;
    }
}
