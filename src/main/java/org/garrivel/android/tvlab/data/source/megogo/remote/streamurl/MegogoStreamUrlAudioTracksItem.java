/*
 * Describes one selectable audio track in a stream-URL reply: its language labels, position and
 * state flags. Gson fills it, and the getters return the values unchanged.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.streamurl;

import com.google.gson.annotations.SerializedName;

public class MegogoStreamUrlAudioTracksItem {

    /**
     * False when the key is missing. A track list with no active flag set is therefore possible,
     * and callers picking a default track must handle that case.
     */
    @SerializedName("is_active")
    private boolean isActive;

    @SerializedName("require_subtitles")
    private boolean requireSubtitles;

    @SerializedName("lang_original")
    private String langOriginal;

    /**
     * The index and id are separate integers. Both default to 0 if absent, so a 0 alone cannot
     * tell a first track from a missing value.
     */
    @SerializedName("index")
    private int index;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("id")
    private int id;

    @SerializedName("lang")
    private String lang;

    /**
     * Three language strings are kept side by side, unchanged. Any of them can be null.
     */
    @SerializedName("lang_tag")
    private String langTag;

    public String getLangTag() {
        return langTag;
    }

    public boolean isIsActive() {
        return isActive;
    }

    public boolean isRequireSubtitles() {
        return requireSubtitles;
    }

    public int getIndex() {
        return index;
    }

    public int getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLangOriginal() {
        return langOriginal;
    }
}
