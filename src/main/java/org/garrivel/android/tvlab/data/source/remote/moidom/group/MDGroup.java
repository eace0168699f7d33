/*
 * Holds one element of a JSON "groups" array as Gson binds it: a channel count, color, icon path,
 * id and name. The setters let callers replace any parsed value afterwards.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.group;

import com.google.gson.annotations.SerializedName;

public class MDGroup {

    /**
     * The numbers are boxed Longs, so keys missing from the JSON stay null. Callers that unbox
     * getChannelsCount or getId must check for null first.
     */
    @SerializedName("channels_count")
    private Long mChannelsCount;
    @SerializedName("color")
    private String mColor;
    @SerializedName("icon_path")
    private String mIconPath;
    @SerializedName("id")
    private Long mId;
    @SerializedName("name")
    private String mName;


    public Long getChannelsCount() {
        return mChannelsCount;
    }

    public void setChannelsCount(Long channelsCount) {
        this.mChannelsCount = channelsCount;
    }

    public String getColor() {
        return mColor;
    }

    public void setColor(String color) {
        this.mColor = color;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public void setIconPath(String iconPath) {
        this.mIconPath = iconPath;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

}
