/*
 * One subtitle track from a stream-URL reply: its type, file URL, list index and three language
 * labels. Gson fills it and no getter changes a value.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.streamurl;

import com.google.gson.annotations.SerializedName;

public class MegogoStreamUrlSubtitlesItem {

    @SerializedName("type")
    private String type;

    @SerializedName("lang_original")
    private String langOriginal;

    /**
     * Defaults to 0 if missing, which cannot be told apart from a real first index.
     */
    @SerializedName("index")
    private int index;

    @SerializedName("display_name")
    private String displayName;

    /**
     * The only field that points at the subtitle content itself. A null URL leaves nothing to load
     * for this track.
     */
    @SerializedName("url")
    private String url;

    @SerializedName("lang")
    private String lang;

    /**
     * Stored exactly as sent and not validated, so it can be null or in any format the server
     * uses.
     */
    @SerializedName("lang_tag")
    private String langTag;

    public String getLangTag() {
        return langTag;
    }

    public int getIndex() {
        return index;
    }

    public String getLang() {
        return lang;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getType() {
        return type;
    }

    public String getLangOriginal() {
        return langOriginal;
    }

    public String getUrl() {
        return url;
    }
}
