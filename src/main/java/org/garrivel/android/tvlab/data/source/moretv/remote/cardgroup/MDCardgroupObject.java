/*
 * Gson fills this with a card group's object data: URLs, images, text, counts, a subscribe flag
 * and a nested type. Fields are private and have getters only, so values change only through
 * deserialization or reflection. An absent JSON key leaves null, 0 or false.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.cardgroup;

import com.google.gson.annotations.SerializedName;

public class MDCardgroupObject {

    @SerializedName("uniform_url")
    private String uniformUrl;

    @SerializedName("icon")
    private String icon;

    @SerializedName("id")
    private int id;

    @SerializedName("description")
    private String description;

    @SerializedName("absolute_url")
    private String absoluteUrl;

    @SerializedName("picture")
    private String picture;

    @SerializedName("can_subscribe")
    private boolean canSubscribe;

    /**
     * The timestamp is kept as the raw JSON text; nothing here parses it into a date.
     */
    @SerializedName("last_updated_ts")
    private String lastUpdatedTs;

    /**
     * Counts are plain ints, so a missing or null key reads as 0, and callers cannot tell that
     * from a real zero.
     */
    @SerializedName("subscribers_count")
    private int subscribersCount;

    @SerializedName("age_restriction")
    private String ageRestriction;

    /**
     * A nested JSON object; null when the key is absent.
     */
    @SerializedName("type")
    private MDCardgroupType type;

    @SerializedName("name")
    private String name;

    @SerializedName("video_count")
    private int videoCount;


    public String getUniformUrl() {
        return uniformUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public boolean isCanSubscribe() {
        return canSubscribe;
    }

    public MDCardgroupType getType() {
        return type;
    }

    public String getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getSubscribersCount() {
        return subscribersCount;
    }

    public String getLastUpdatedTs() {
        return lastUpdatedTs;
    }

    public int getId() {
        return id;
    }

    public String getAgeRestriction() {
        return ageRestriction;
    }
}
