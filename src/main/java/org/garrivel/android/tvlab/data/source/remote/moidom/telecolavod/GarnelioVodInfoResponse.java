/*
 * Holds the details of one video item, parsed by Gson from a single JSON object. Each annotated
 * key fills its private field, and the getters return the values unchanged. Any key the server
 * leaves out stays null.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.telecolavod;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class GarnelioVodInfoResponse  {
    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    /**
     * "genre" arrives as one string, not a list, so genreNames keeps the server's text exactly as
     * sent.
     */
    @SerializedName("genre")
    private String genreNames;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("year")
    private String year;

    /**
     * The field and its getter getMin_age keep the underscore from the key, so callers use that
     * exact name.
     */
    @SerializedName("min_age")
    private Integer min_age;

    /**
     * "country" is also a single string, even though the field name is plural.
     */
    @SerializedName("country")
    private String countries;

    /**
     * Boxed Integer, null when "duration" is absent; unboxing it then throws NullPointerException.
     */
    @SerializedName("duration")
    private Integer durationMinutes;

    @SerializedName("description")
    private String description;

    @SerializedName("actors")
    private String actors;

    @SerializedName("directors")
    private String directors;

    @SerializedName("servertime")
    private Long serverTime;

    /**
     * Parsed as an MDError, apart from the item fields, so one reply can carry either or both.
     */
    @SerializedName("error")
    private MDError error;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGenreNames() {
        return genreNames;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getYear() {
        return year;
    }

    public String getCountries() {
        return countries;
    }

    public String getDescription() {
        return description;
    }

    public String getActors() {
        return actors;
    }

    public String getDirectors() {
        return directors;
    }

    public Integer getMin_age() {
        return min_age;
    }

    public Integer getDurationMinutes() {
        return durationMinutes;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public MDError getError() {
        return error;
    }
}
