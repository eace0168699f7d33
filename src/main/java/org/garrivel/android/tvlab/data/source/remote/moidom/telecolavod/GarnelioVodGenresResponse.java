/*
 * Holds a genre list reply from Gson: the "genres" array becomes a list of GarnelioVodGenre, next
 * to an error object and the server time. A missing key leaves its field null.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.telecolavod;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class GarnelioVodGenresResponse {
    @SerializedName("genres")
    private List<GarnelioVodGenre> genres;

    @SerializedName("error")
    private MDError error;

    @SerializedName("servertime")
    private Long serverTime;

    /**
     * Returns null, not an empty list, when the reply had no "genres" key.
     */
    public List<GarnelioVodGenre> getGenres() {
        return genres;
    }

    public MDError getError() {
        return error;
    }

    public Long getServerTime() {
        return serverTime;
    }
}
