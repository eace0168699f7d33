/*
 * Gson fills only the id, kept as a string, and getId returns it unchanged.
 */
package org.garrivel.android.tvlab.data.source.remote.model.vod;

import com.google.gson.annotations.SerializedName;

/**
 * One video file of a VOD row; VodRow looks its videos up by this id.
 */
public class VodVideo {
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
