/*
 * Holds one series entry from a list reply; Gson fills its seven fields and there are no setters,
 * so app code can only read them.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod_serial;

import com.google.gson.annotations.SerializedName;

public class VodSerialItem {

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("genre")
    private String genreName;

    @SerializedName("country")
    private String countries;

    @SerializedName("description")
    private String description;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * As a String, a numeric JSON year such as 2015 is read by Gson as the text "2015".
     */
    @SerializedName("year")
    private String year;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGenreName() {
        return genreName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCountries() {
        return countries;
    }

    public String getDescription() {
        return description;
    }

    public String getYear() {
        return year;
    }
}
