/*
 * A single resource inside a feed tab, as Gson reads it, with its content type, extra parameters,
 * ordering and display data.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.feed;

import com.google.gson.annotations.SerializedName;

public class MDResourcesItem {

    @SerializedName("content_type")
    private MDResourceContentType contentType;

    /**
     * The object id is a String here, while the card group item uses an int; Gson accepts either a
     * JSON string or a number for a String field.
     */
    @SerializedName("object_id")
    private String objectId;

    @SerializedName("url")
    private String url;

    /**
     * Object-typed: a JSON number becomes a Double, a string becomes a String, and null stays
     * null.
     */
    @SerializedName("site_url")
    private Object siteUrl;

    @SerializedName("extra_params")
    private MDResourceExtraParams extraParams;

    /**
     * Stored as read; nothing in this class sorts resources by it.
     */
    @SerializedName("order_number")
    private int orderNumber;

    @SerializedName("name")
    private String name;

    @SerializedName("playlist_name")
    private String playlistName;

    @SerializedName("created_ts")
    private String createdTs;

    @SerializedName("inline_widget")
    private boolean inlineWidget;

    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public MDResourceContentType getContentType() {
        return contentType;
    }

    public String getObjectId() {
        return objectId;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public MDResourceExtraParams getExtraParams() {
        return extraParams;
    }

    public boolean isInlineWidget() {
        return inlineWidget;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public String getUrl() {
        return url;
    }

    public Object getSiteUrl() {
        return siteUrl;
    }
}
