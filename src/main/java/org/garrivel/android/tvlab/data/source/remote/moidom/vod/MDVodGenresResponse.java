/*
 * Holds a genre list reply: the "genres" array becomes MDVodGenre objects, next to the server time
 * and an error. Setters let code replace the list and time after parsing.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class MDVodGenresResponse {

    @SerializedName("error")
    private MDError error;

    @SerializedName("genres")
    private List<MDVodGenre> mGenres;

    @SerializedName("servertime")
    private Long mServertime;


    /**
     * Returns null, not an empty list, when the reply had no "genres" key.
     */
    public List<MDVodGenre> getGenres() {
        return mGenres;
    }

    public void setGenres(List<MDVodGenre> genres) {
        mGenres = genres;
    }


    public Long getServertime() {
        return mServertime;
    }

    public void setServertime(Long servertime) {
        mServertime = servertime;
    }


    public MDError getError() {
        return error;
    }

}
