/*
 * Gson fills url, width and height from one element of a stream's thumbnail list; width and height
 * read as 0 when their keys are absent.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.streamurl;

import com.google.gson.annotations.SerializedName;

/**
 * One preview thumbnail strip of a stream. With no getters, these fields are reachable only by
 * reflection, as Gson does.
 */
public class MegogoStreamUrlThumbsLineListItem {
    @SerializedName("url")
    private String url;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
}
