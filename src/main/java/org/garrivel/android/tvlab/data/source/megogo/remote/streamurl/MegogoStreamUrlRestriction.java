/*
 * Gson fills code and message from one restriction in a stream URL reply; the getters return them
 * as parsed, null when a key is absent.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.streamurl;

import com.google.gson.annotations.SerializedName;

/**
 * One restriction on playing a stream, with its code and a readable message.
 */
public class MegogoStreamUrlRestriction {
    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
