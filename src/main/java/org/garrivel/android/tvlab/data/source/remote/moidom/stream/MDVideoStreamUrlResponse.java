/*
 * Holds the reply to a stream URL request, filled by Gson, which puts each annotated JSON key into
 * its private field. A key missing from the reply leaves its field null, including the boxed
 * servertime and the error object.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.stream;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class MDVideoStreamUrlResponse {

    @SerializedName("ip_addr")
    private String mIpAddr;

    @SerializedName("mode")
    private String mMode;

    @SerializedName("servertime")
    private Long mServertime;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("error")
    private MDError error;

    public String getIpAddr() {
        return mIpAddr;
    }


    public String getMode() {
        return mMode;
    }

    /**
     * setMode is the only setter in this class, so mode is the one value callers can replace after
     * parsing.
     */
    public void setMode(String mode) {
        mMode = mode;
    }

    public Long getServertime() {
        return mServertime;
    }


    public String getUrl() {
        return mUrl;
    }

    public MDError getError() {
        return error;
    }
}
