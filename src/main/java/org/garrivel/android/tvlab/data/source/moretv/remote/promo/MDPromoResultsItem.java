/*
 * One promo entry from a promo page: text, picture, target, labels, colour, size and two counter
 * URLs. Gson fills it, and it is read through getters with no setters.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.promo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDPromoResultsItem {

    /**
     * Object-typed like no_style: a JSON true becomes a Boolean and a number becomes a Double.
     */
    @SerializedName("target_blank")
    private Object targetBlank;

    @SerializedName("description")
    private String description;

    @SerializedName("click_counter_url")
    private String clickCounterUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("picture")
    private String picture;

    @SerializedName("target")
    private String target;

    @SerializedName("no_style")
    private Object noStyle;

    /**
     * Each element is read as a String; getLabels returns this list itself, which is null when the
     * key is absent.
     */
    @SerializedName("labels")
    private List<String> labels;

    /**
     * Kept as the raw JSON text; nothing here parses it as a colour.
     */
    @SerializedName("bgcolor")
    private String bgcolor;

    @SerializedName("created_ts")
    private String createdTs;

    /**
     * Width and height are ints: missing keys leave 0, and a fractional value such as 300.5 makes
     * Gson fail the parse.
     */
    @SerializedName("width")
    private int width;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private int id;

    @SerializedName("counter_url")
    private String counterUrl;

    @SerializedName("height")
    private int height;

    public Object getTargetBlank() {
        return targetBlank;
    }

    public String getDescription() {
        return description;
    }

    public String getClickCounterUrl() {
        return clickCounterUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getTarget() {
        return target;
    }

    public Object getNoStyle() {
        return noStyle;
    }

    public List<String> getLabels() {
        return labels;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public int getWidth() {
        return width;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getCounterUrl() {
        return counterUrl;
    }

    public int getHeight() {
        return height;
    }
}
