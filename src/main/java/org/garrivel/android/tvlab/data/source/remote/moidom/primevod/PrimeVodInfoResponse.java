/*
 * Gson target for the detail reply for one item: descriptive text fields, an age limit and a
 * duration, plus the server time and an error object at the same level. There is no nested block,
 * so every key sits at the top level of the JSON, and each field is null when its key is missing.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.primevod;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class PrimeVodInfoResponse {
    @SerializedName("id") private Integer id;
    @SerializedName("name") private String name;
    /**
     * Genre, country, actors and directors are each read as a single string, not a list, so a JSON
     * array under these keys fails to parse.
     */
    @SerializedName("genre") private String genreNames;
    @SerializedName("image_url") private String imageUrl;
    /**
     * Year is a string, so Gson accepts either a quoted value or a bare number here.
     */
    @SerializedName("year") private String year;
    @SerializedName("country") private String countries;
    @SerializedName("description") private String description;
    @SerializedName("actors") private String actors;
    @SerializedName("directors") private String directors;
    @SerializedName("min_age") private Integer min_age;
    @SerializedName("duration") private Integer durationMinutes;
    @SerializedName("servertime") private Long serverTime;
    @SerializedName("error") private MDError error;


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
