/*
 * Describes one entry in a video's recommendation list: a smaller record that uses the same JSON
 * keys as the detail record, is parsed by Gson and is read through plain getters. Missing keys
 * leave references null and numbers 0, so an id of 0 or a duration of 0 can mean the value was
 * absent.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MegogoVideoInfoRecommendedVideosItem {

    @SerializedName("country")
    private String country;
    @SerializedName("rating_imdb")
    private String ratingImdb;
    @SerializedName("year")
    private String year;
    @SerializedName("slug")
    private String slug;
    /**
     * Shares MegogoVideoInfoImage with the detail record, so image URLs are read the same way in
     * both.
     */
    @SerializedName("image")
    private MegogoVideoInfoImage image;
    @SerializedName("age_limit")
    private String ageLimit;
    /**
     * Categories, countries and genres are numeric codes. A non-integer entry makes the whole
     * response fail to parse.
     */
    @SerializedName("categories")
    private List<Integer> categories;
    @SerializedName("is_exclusive")
    private boolean isExclusive;
    @SerializedName("show")
    private String show;
    @SerializedName("countries")
    private List<Integer> countries;
    @SerializedName("title")
    private String title;
    @SerializedName("duration")
    private int duration;
    @SerializedName("delivery_rules")
    private List<String> deliveryRules;
    @SerializedName("genres")
    private List<Integer> genres;
    @SerializedName("id")
    private int id;
    /**
     * Ratings are text and may be null, so parse them before any numeric comparison.
     */
    @SerializedName("rating_kinopoisk")
    private String ratingKinopoisk;

    public MegogoVideoInfoImage getImage() {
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

    public String getAgeLimit() {
        return ageLimit;
    }

    public boolean isIsExclusive() {
        return isExclusive;
    }

    public String getShow() {
        return show;
    }

    /**
     * Returns the parsed list itself, not a copy.
     */
    public List<Integer> getCountries() {
        return countries;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public List<String> getDeliveryRules() {
        return deliveryRules;
    }

    public List<Integer> getGenres() {
        return genres;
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

    public String getSlug() {
        return slug;
    }
}
