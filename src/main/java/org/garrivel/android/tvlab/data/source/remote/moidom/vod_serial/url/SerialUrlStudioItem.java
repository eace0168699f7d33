/*
 * Serializable group of stream addresses under one studio name, each address tagged with its
 * quality. It is built by Gson from a reply or directly through the constructor, which keeps the
 * given list as is.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.url;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SerialUrlStudioItem implements Serializable {

    @SerializedName("studio")
    private String studio;

    @SerializedName("urls")
    private List<SerialUrlItem> urls;

    public SerialUrlStudioItem(String studio, List<SerialUrlItem> urls) {
        this.studio = studio;
        this.urls = urls;
    }

    public String getStudio() {
        return studio;
    }

    public List<SerialUrlItem> getUrls() {
        return urls;
    }
}
