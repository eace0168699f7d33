/*
 * Serializable pair of a quality value and a stream address, filled either by Gson or through the
 * constructor; one entry in a studio's list of playable addresses.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SerialUrlItem implements Serializable {

    @SerializedName("quality")
    private Integer quality;

    @SerializedName("url")
    private String url;

    public SerialUrlItem(Integer quality, String url) {
        this.quality = quality;
        this.url = url;
    }

    public Integer getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }
}
