/*
 * Gson reads only the formats array of each descriptor; getFormats returns it as sent, or null
 * when the key is missing.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.epg;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Poster descriptor of an EPG reply: the file extensions the poster paths are served in.
 */
public class MDPoster {

    @SerializedName("formats")
    private List<String> mFormats;


    public List<String> getFormats() {
        return mFormats;
    }

}
