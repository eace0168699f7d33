/*
 * Gson envelope for a genre list reply, pairing the server time and an error object with the list
 * of PrimeVodGenre entries.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.primevod;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class PrimeVodGenresResponse {
    @SerializedName("servertime") private Long serverTime;
    /**
     * Null, not empty, when the reply has no "genres" key.
     */
    @SerializedName("genres") private List<PrimeVodGenre> genres;
    @SerializedName("error") private MDError error;


    public List<PrimeVodGenre> getGenres() {
        return genres;
    }

    public MDError getError() {
        return error;
    }

    public Long getServerTime() {
        return serverTime;
    }
}
