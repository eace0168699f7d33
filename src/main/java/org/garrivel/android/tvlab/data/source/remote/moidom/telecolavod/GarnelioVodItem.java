/*
 * Each list entry becomes one instance through Gson reflection; because id is a boxed Integer, an
 * entry lacking "id" gives null instead of 0, and the getters expose the parsed values untouched.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.telecolavod;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "vods" list of a listing or search reply.
 */
public class GarnelioVodItem {

    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("image_url")
    private String imageUrl;


    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
