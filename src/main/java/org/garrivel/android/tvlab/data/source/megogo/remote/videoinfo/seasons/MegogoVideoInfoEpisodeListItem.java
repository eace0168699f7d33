/*
 * Models one episode entry that Gson fills from JSON, including its nested image set; every field
 * but order is tied to a named JSON key, getters return stored values unchanged, and order is a
 * separate slot the caller assigns through setOrder.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo.seasons;

import com.google.gson.annotations.SerializedName;

public class MegogoVideoInfoEpisodeListItem {
    @SerializedName("duration")
    private int duration;
    @SerializedName("image")
    private String image;
    @SerializedName("is_embed")
    private boolean isEmbed;
    @SerializedName("images")
    private MegogoVideoInfoEpisodeImages images;
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("title_original")
    private String titleOriginal;
    @SerializedName("slug")
    private String slug;
    /**
     * Unlike the other fields it carries no SerializedName; the shown code writes it only through
     * setOrder, and as an int it starts at 0.
     */
    private int order;

    public String getTitleOriginal() {
        return titleOriginal;
    }

    public int getDuration() {
        return duration;
    }

    public String getImage() {
        return image;
    }

    public boolean isIsEmbed() {
        return isEmbed;
    }

    public MegogoVideoInfoEpisodeImages getImages() {
        return images;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
