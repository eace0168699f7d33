/*
 * Gson-mapped season entry with a season number and its episode list; both stay null when the JSON
 * omits them, so callers must check before iterating.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial.serial_info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VodSerialSeasonItem {

    @SerializedName("season")
    private Integer season;

    @SerializedName("episodes")
    private List<VodSerialEpisodeItem> episodes;

    public Integer getSeason() {
        return season;
    }

    public List<VodSerialEpisodeItem> getEpisodes() {
        return episodes;
    }
}
