/*
 * Describes one video in a listing as Gson binds it from JSON: the nested image URLs, a numeric
 * id, year, ratings and age limit kept as the strings sent, and integer lists for genres,
 * categories and countries. Getters return these values as stored, hasDeliveryRule scans the
 * delivery rule strings for an exact match, and position is a separate slot the caller fills
 * through setPosition.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MegogoVideoListItem {
    @SerializedName("image")
    private MegogoVideoImage image;
    @SerializedName("duration")
    private int duration;
    @SerializedName("age_limit")
    private String ageLimit;
    @SerializedName("genres")
    private List<Integer> genres;
    @SerializedName("categories")
    private List<Integer> categories;
    @SerializedName("year")
    private String year;
    @SerializedName("rating_kinopoisk")
    private String ratingKinopoisk;
    @SerializedName("title")
    private String title;
    @SerializedName("id")
    private int id;
    @SerializedName("is_exclusive")
    private boolean isExclusive;
    @SerializedName("country")
    private String country;
    @SerializedName("show")
    private String show;
    @SerializedName("rating_imdb")
    private String ratingImdb;
    @SerializedName("slug")
    private String slug;
    @SerializedName("countries")
    private List<Integer> countries;
    @SerializedName("delivery_rules")
    private List<String> deliveryRules;

    /**
     * Unlike every other field it carries no SerializedName; the shown code writes it only through
     * setPosition, and as an int it starts at 0.
     */
    private int position;

    public MegogoVideoImage getImage() {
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

    /**
     * Linear scan that calls deliveryRule.equals(rule) for each entry, so a non-empty list needs a
     * non-null argument, while null entries simply never match; the test is case-sensitive, e.g.
     * "abc" does not match "ABC", and an empty list gives false.
     */
    public boolean hasDeliveryRule(String deliveryRule) {
        for (String rule: deliveryRules) {
            if (deliveryRule.equals(rule)) {
                return true;
            }
        }
        return false;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
