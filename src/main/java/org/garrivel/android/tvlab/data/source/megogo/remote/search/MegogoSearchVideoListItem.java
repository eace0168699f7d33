/*
 * One video entry from a search reply, filled by Gson from the JSON keys named in each annotation.
 * It nests an image-link object and an optional watch-progress object. The scalar fields are
 * exposed through plain getters with no conversion or validation.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MegogoSearchVideoListItem {

    /**
     * Holds the nested link set. It is null when the key is absent, so callers reading sizes from
     * it must check it first.
     */
    @SerializedName("image")
    private MegogoSearchImage image;

    @SerializedName("country")
    private String country;

    /**
     * Both ratings are kept as raw strings, not numbers. Callers that compare or sort them have to
     * parse them and handle null or non-numeric text.
     */
    @SerializedName("rating_imdb")
    private String ratingImdb;

    @SerializedName("year")
    private String year;

    /**
     * Null when the reply carries no watch history for this video.
     */
    @SerializedName("watched_history")
    private MegogoSearchWatchedHistory watchedHistory;

    /**
     * Primitive flags default to false when the key is missing. A missing key therefore looks the
     * same as an explicit false.
     */
    @SerializedName("is_series")
    private boolean isSeries;

    @SerializedName("is_exclusive")
    private boolean isExclusive;

    @SerializedName("title")
    private String title;

    /**
     * Defaults to 0 when absent. The unit is whatever the server sends; this class does no
     * conversion.
     */
    @SerializedName("duration")
    private int duration;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("delivery_rules")
    private List<String> deliveryRules;

    /**
     * Genres and categories arrive as integer ids rather than names. Either list may be null if
     * the key is missing.
     */
    @SerializedName("genres")
    private List<Integer> genres;

    @SerializedName("restriction")
    private String restriction;

    /**
     * An int, so a missing id reads as 0 rather than failing.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("categories")
    private List<Integer> categories;

    @SerializedName("rating_kinopoisk")
    private String ratingKinopoisk;

    public MegogoSearchImage getImage() {
        return image;
    }

    public String getCountry() {
        return country;
    }

    public String getRatingImdb() {
        return ratingImdb;
    }

    public String getYear() {
        return year;
    }

    public MegogoSearchWatchedHistory getWatchedHistory() {
        return watchedHistory;
    }

    /**
     * The getter names follow the "is" + field pattern literally, which gives the doubled "isIs"
     * prefix. Renaming them changes the public API but not Gson parsing, which reads fields
     * directly.
     */
    public boolean isIsSeries() {
        return isSeries;
    }

    public boolean isIsExclusive() {
        return isExclusive;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<String> getDeliveryRules() {
        return deliveryRules;
    }

    public List<Integer> getGenres() {
        return genres;
    }

    public String getRestriction() {
        return restriction;
    }

    public int getId() {
        return id;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public String getRatingKinopoisk() {
        return ratingKinopoisk;
    }
}
