/*
 * Gson fills one entry of the reply's groups array. getLogoUri is the only getter that converts
 * anything, turning the logo address string into an Android Uri.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.channels;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One group of the channel list with its channels.
 */
public class MDChannelGroup {

    @SerializedName("id")
    private Long mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("color")
    private String mColor;
    /**
     * Only an extended group carries a logo of its own.
     */
    @SerializedName("is_extended")
    private boolean mExtended;
    @SerializedName("logo_url")
    private String mLogoUrl;
    @SerializedName("channels")
    private List<MDChannel> mChannels;


    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getColor() {
        return mColor;
    }

    public boolean isExtended() {
        return mExtended;
    }

    /**
     * Checks for null first, so a group without logo_url gives null and Uri.parse is never called
     * with null.
     */
    public Uri getLogoUri() {
        return (mLogoUrl != null) ? Uri.parse(mLogoUrl) : null;
    }

    public List<MDChannel> getChannels() {
        return mChannels;
    }

}
