/*
 * Reply for one item's details, read by Gson: URLs, titles, years, restrictions, flags, a nested
 * type and provider, and external ids. Several Java names differ from their JSON keys, so
 * searching the JSON for a field name can miss it; the SerializedName value is the key that
 * counts. The lists and Object fields carry untyped JSON.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDGetItemInfoResponse {

    /**
     * Read from the JSON key content, not content_url.
     */
    @SerializedName("content")
    private String contentUrl;

    @SerializedName("uniform_url")
    private String uniformUrl;

    @SerializedName("absolute_url")
    private String absoluteUrl;

    @SerializedName("type")
    private MDItemType type;

    @SerializedName("original_title")
    private String originalTitle;

    /**
     * The JSON key is name; the getter exposes it as getTitle.
     */
    @SerializedName("name")
    private String title;

    /**
     * Declared as List<Object>, so Gson fills it with whatever each element is: strings, Doubles
     * for numbers, or maps for objects.
     */
    @SerializedName("countries")
    private List<Object> countries;

    @SerializedName("genres")
    private List<Object> genres;

    /**
     * Years are Strings; a JSON number like 2015 is read into the String "2015".
     */
    @SerializedName("year")
    private String year;

    @SerializedName("year_start")
    private String yearStart;

    @SerializedName("year_end")
    private String yearEnd;

    /**
     * A missing is_active reads as false, the same as an explicit false.
     */
    @SerializedName("is_active")
    private boolean isActive;

    @SerializedName("related_showcase")
    private Object relatedShowcase;

    @SerializedName("age_restriction")
    private String ageRestriction;

    @SerializedName("slogan")
    private String slogan;

    /**
     * Object-typed, unlike picture, which is a String.
     */
    @SerializedName("poster_url")
    private Object posterUrl;

    @SerializedName("studios")
    private List<Object> studios;

    @SerializedName("keywords")
    private String keywords;

    /**
     * Each element becomes an MDExternalIdsItem; the getter returns this list itself.
     */
    @SerializedName("external_ids")
    private List<MDExternalIdsItem> externalIds;

    @SerializedName("provider")
    private MDProvider provider;

    @SerializedName("has_allow_download")
    private boolean hasAllowDownload;

    @SerializedName("can_subscribe")
    private boolean canSubscribe;

    @SerializedName("description")
    private String description;

    @SerializedName("picture")
    private String picture;

    /**
     * Primitive: a missing or null id leaves 0.
     */
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getUniformUrl() {
        return uniformUrl;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public MDItemType getType() {
        return type;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public String getTitle() {
        return title;
    }

    public List<Object> getCountries() {
        return countries;
    }

    public List<Object> getGenres() {
        return genres;
    }

    public String getYear() {
        return year;
    }

    public String getYearStart() {
        return yearStart;
    }

    public String getYearEnd() {
        return yearEnd;
    }

    /**
     * The getter is named isActive, matching the field name rather than adding another is prefix.
     */
    public boolean isActive() {
        return isActive;
    }

    public Object getRelatedShowcase() {
        return relatedShowcase;
    }

    public String getAgeRestriction() {
        return ageRestriction;
    }

    public String getSlogan() {
        return slogan;
    }

    public Object getPosterUrl() {
        return posterUrl;
    }

    public List<Object> getStudios() {
        return studios;
    }

    public String getKeywords() {
        return keywords;
    }

    public List<MDExternalIdsItem> getExternalIds() {
        return externalIds;
    }

    public MDProvider getProvider() {
        return provider;
    }

    public boolean isHasAllowDownload() {
        return hasAllowDownload;
    }

    public boolean isCanSubscribe() {
        return canSubscribe;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }
}
