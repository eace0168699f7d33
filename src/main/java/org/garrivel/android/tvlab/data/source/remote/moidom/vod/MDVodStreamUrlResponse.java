/*
 * Wraps a reply carrying a playback URL, a server time and an error object, all filled by Gson;
 * when a key is absent, its getter returns null.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class MDVodStreamUrlResponse {

    @SerializedName("servertime")
    private Long mServertime;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("error")
    private MDError error;

    public Long getServertime() {
        return mServertime;
    }

    public void setServertime(Long servertime) {
        this.mServertime = servertime;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * There is no setter, so only Gson fills it.
     */
    public MDError getError() {
        return error;
    }

}
