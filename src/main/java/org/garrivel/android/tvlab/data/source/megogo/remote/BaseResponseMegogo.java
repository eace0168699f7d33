package org.garrivel.android.tvlab.data.source.megogo.remote;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope every reply of the service shares; each subclass adds its "data" payload. With no
 * getters, the status is reachable only by reflection, as Gson does.
 */
public class BaseResponseMegogo {

    /**
     * "ok" on success, "error" otherwise.
     */
    @SerializedName("result")
    private String result;
}
