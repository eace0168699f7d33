/*
 * Gson fills the four private fields by reflection and the getters return them as parsed; streamId
 * is a boxed Long, so a track without "stream_id" reports null, and missing strings are null too.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod;

import com.google.gson.annotations.SerializedName;

/**
 * One stream of a VOD video file. The type is "Audio" or "Text"; the language is a language code.
 */
public class MDTrack {

    @SerializedName("stream_id")
    private Long streamId;
    @SerializedName("type")
    private String type;
    @SerializedName("codec")
    private String codec;
    @SerializedName("language")
    private String language;


    public Long getStreamId() {
        return streamId;
    }

    public String getType() {
        return type;
    }

    public String getCodec() {
        return codec;
    }

    public String getLanguage() {
        return language;
    }

}
