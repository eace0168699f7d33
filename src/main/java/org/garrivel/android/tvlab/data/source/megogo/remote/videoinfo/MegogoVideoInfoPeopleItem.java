/*
 * Gson fills one crew entry of a video info reply, and the getters return its fields unchanged:
 * type is the role string exactly as sent, and avatar must be checked for null before use.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo;

import com.google.gson.annotations.SerializedName;

/**
 * One person of a video's crew. The type is the role, e.g. "ROLE" for an actor or "DIRECTOR".
 */
public class MegogoVideoInfoPeopleItem {
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    /**
     * Null when the person has no avatar.
     */
    @SerializedName("avatar")
    private MegogoVideoInfoAvatar avatar;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public MegogoVideoInfoAvatar getAvatar() {
        return avatar;
    }
}
