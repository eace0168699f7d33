/*
 * Read-only Gson model: id and count are boxed, so a genre lacking either key returns null from
 * that getter rather than zero.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod;

import com.google.gson.annotations.SerializedName;

/**
 * One VOD genre with the number of items in it.
 */
public class MDVodGenre {

    @SerializedName("id")
    private Long mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("count")
    private Integer mCount;


    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Integer getCount() {
        return mCount;
    }

}
