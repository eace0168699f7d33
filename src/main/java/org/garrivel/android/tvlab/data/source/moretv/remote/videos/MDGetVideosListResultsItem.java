/*
 * Read-only Gson model of one video in a list page, covering identity and type, author, text
 * fields, hashtags, media URLs, timestamps kept as strings, flags and counters. The type and
 * author are nested objects that Gson builds from their own models.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.videos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDGetVideosListResultsItem {
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private MDVideosListItemType type;
    @SerializedName("author")
    private MDAuthor author;
    /**
     * Declared as Object, so Gson fills it with whatever JSON value arrives: a string, a Double
     * for any number, a map for an object, a list or null. Callers must check its runtime type
     * before casting.
     */
    @SerializedName("track_id")
    private Object trackId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("description_editors")
    private String descriptionEditors;
    @SerializedName("hashtags")
    private List<String> hashtags;
    /**
     * This and the primitive int and boolean fields below default to 0 or false when the key is
     * missing, so a zero duration, season or episode cannot be told apart from an absent one.
     */
    @SerializedName("duration")
    private int duration;
    @SerializedName("picture_url")
    private String pictureUrl;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("video_url")
    private String videoUrl;
    /**
     * Both timestamps are kept as the raw JSON strings; no parsing or time zone handling happens
     * here.
     */
    @SerializedName("created_ts")
    private String createdTs;
    @SerializedName("publication_ts")
    private String publicationTs;
    @SerializedName("is_adult")
    private boolean isAdult;
    @SerializedName("is_livestream")
    private boolean isLivestream;
    @SerializedName("allow_download")
    private boolean allowDownload;
    @SerializedName("hits")
    private int hits;
    @SerializedName("comments_count")
    private int commentsCount;
    @SerializedName("season")
    private int season;
    @SerializedName("episode")
    private int episode;

    public String getId() {
        return id;
    }

    public MDVideosListItemType getType() {
        return type;
    }

    public MDAuthor getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionEditors() {
        return descriptionEditors;
    }

    public int getSeason() {
        return season;
    }

    public int getEpisode() {
        return episode;
    }

    public Object getTrackId() {
        return trackId;
    }

    public int getDuration() {
        return duration;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public String getPublicationTs() {
        return publicationTs;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isLivestream() {
        return isLivestream;
    }

    public boolean isAllowDownload() {
        return allowDownload;
    }

    public int getHits() {
        return hits;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    /**
     * Returns the deserialized list itself, so a caller's changes are seen through this item; it
     * is null if the key was absent.
     */
    public List<String> getHashtags() {
        return hashtags;
    }
}
