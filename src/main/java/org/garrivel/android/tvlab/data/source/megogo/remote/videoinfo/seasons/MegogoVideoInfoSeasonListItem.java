/*
 * Gson fills one season of a video info reply; the episode list keeps the reply's order and stays
 * null when its key is absent, while a missing order reads as 0.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo.seasons;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One season of a series with its episodes; order is the season number.
 */
public class MegogoVideoInfoSeasonListItem {
    @SerializedName("order")
    private int order;
    @SerializedName("episode_list")
    private List<MegogoVideoInfoEpisodeListItem> episodeList;

    public int getOrder() {
        return order;
    }

    public List<MegogoVideoInfoEpisodeListItem> getEpisodeList() {
        return episodeList;
    }
}
