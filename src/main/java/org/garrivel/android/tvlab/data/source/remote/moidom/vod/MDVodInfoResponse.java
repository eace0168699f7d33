/*
 * Holds the reply for one film: the "film" object is parsed into MDVodFilm, next to the server
 * time and an error.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class MDVodInfoResponse {

    @SerializedName("film")
    private MDVodFilm mFilm;

    @SerializedName("servertime")
    private Long mServertime;

    @SerializedName("error")
    private MDError error;

    /**
     * Null when the reply has no "film" key, such as one that carries only an error.
     */
    public MDVodFilm getFilm() {
        return mFilm;
    }

    public void setFilm(MDVodFilm film) {
        mFilm = film;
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
