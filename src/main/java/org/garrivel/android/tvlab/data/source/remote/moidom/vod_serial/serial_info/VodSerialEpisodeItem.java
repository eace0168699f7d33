/*
 * Gson-mapped episode entry inside a season, holding the episode number, its title and a viewed
 * flag; only the viewed flag can be changed after parsing.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info;

import com.google.gson.annotations.SerializedName;

public class VodSerialEpisodeItem {

    @SerializedName("episode")
    private Integer episode;

    @SerializedName("title")
    private String title;

    /**
     * Primitive, so a missing "viewed" key reads as false rather than null.
     */
    @SerializedName("viewed")
    private boolean isViewed;

    public Integer getEpisode() {
        return episode;
    }

    public String getTitle() {
        return title;
    }

    public boolean isViewed() {
        return isViewed;
    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }
}
