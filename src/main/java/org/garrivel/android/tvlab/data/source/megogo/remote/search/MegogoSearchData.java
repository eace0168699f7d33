/*
 * Gson fills these fields from the data object of a search reply; a missing list stays null and a
 * missing number reads as 0.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" payload of a search reply: one page of videos and its place in the whole
 * result (offset and limit in items, total count of items).
 */
public class MegogoSearchData {

    @SerializedName("video_list")
    private List<MegogoSearchVideoListItem> videoList;
    @SerializedName("total")
    private int total;
    /**
     * Offset and limit count items, not pages: offset 40 with limit 20 is the third page of 20.
     */
    @SerializedName("offset")
    private int offset;
    @SerializedName("limit")
    private int limit;

    public List<MegogoSearchVideoListItem> getVideoList() {
        return videoList;
    }

    public int getTotal() {
        return total;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }
}
