/*
 * One tab of a feed reply: its name, slug, sort value, display flags and the list of resources
 * shown in it. Gson fills every field, and the only nesting is the resources list of
 * MDResourcesItem entries.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDTabsItem {

    /**
     * getResources returns this list by reference; it is null, not empty, when the key is absent.
     */
    @SerializedName("resources")
    private List<MDResourcesItem> resources;

    @SerializedName("hide_tags")
    private boolean hideTags;

    @SerializedName("order_number")
    private int orderNumber;

    @SerializedName("name")
    private String name;

    /**
     * Kept as raw text; the code here does no sorting with it.
     */
    @SerializedName("sort")
    private String sort;

    @SerializedName("extra_description")
    private String extraDescription;

    @SerializedName("extra_title")
    private String extraTitle;

    @SerializedName("id")
    private int id;

    @SerializedName("hide_authors")
    private boolean hideAuthors;

    /**
     * Object-typed, so its runtime class depends on the JSON value.
     */
    @SerializedName("link")
    private Object link;

    @SerializedName("slug")
    private String slug;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public List<MDResourcesItem> getResources() {
        return resources;
    }

    public Object getLink() {
        return link;
    }

    public String getSlug() {
        return slug;
    }

    public boolean isHideTags() {
        return hideTags;
    }

    public boolean isHideAuthors() {
        return hideAuthors;
    }

    public String getExtraTitle() {
        return extraTitle;
    }

    public String getExtraDescription() {
        return extraDescription;
    }
}
