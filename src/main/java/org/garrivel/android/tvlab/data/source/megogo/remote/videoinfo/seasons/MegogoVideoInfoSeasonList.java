/*
 * Wraps the JSON season_list array as a list of season items; getSeasonList returns null when that
 * key is absent.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo.seasons;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MegogoVideoInfoSeasonList {
    @SerializedName("season_list")
    private List<MegogoVideoInfoSeasonListItem> seasonList;

    public List<MegogoVideoInfoSeasonListItem> getSeasonList() {
        return seasonList;
    }
}
