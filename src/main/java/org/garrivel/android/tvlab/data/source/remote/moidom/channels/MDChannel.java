/*
 * Holds one element of a group's channels array as Gson fills it by the SerializedName keys. The
 * getters return the values as received. A key absent from the reply leaves its field null, or 0
 * and false for the primitives.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.channels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One channel of a group, with the program on air now. The EPG times are Unix seconds and stay
 * null when the channel has no guide.
 */
public class MDChannel {

    @SerializedName("id")
    private Long mId;
    @SerializedName("name")
    private String mName;
    /**
     * Logo path without the base URL and the file extension.
     */
    @SerializedName("icon")
    private String mIconPath;
    /**
     * 1 when the channel has an archive.
     */
    @SerializedName("have_archive")
    private int mHaveArchive;
    @SerializedName("protected")
    private boolean mPasswordProtected;
    @SerializedName("audiotracks")
    private List<String> mAudiotracks;
    @SerializedName("epg_progname")
    private String mEpgProgname;
    /**
     * Boxed Long, so a channel without a guide keeps null instead of reading as 0; check for null
     * before unboxing.
     */
    @SerializedName("epg_start")
    private Long mEpgStart;
    @SerializedName("epg_end")
    private Long mEpgEnd;


    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getIconPath() {
        return mIconPath;
    }

    /**
     * Returns the flag as the raw int received, not as a boolean.
     */
    public int getHaveArchive() {
        return mHaveArchive;
    }

    public boolean isPasswordProtected() {
        return mPasswordProtected;
    }

    public List<String> getAudiotracks() {
        return mAudiotracks;
    }

    public String getEpgProgname() {
        return mEpgProgname;
    }

    public Long getEpgStart() {
        return mEpgStart;
    }

    public Long getEpgEnd() {
        return mEpgEnd;
    }

}
