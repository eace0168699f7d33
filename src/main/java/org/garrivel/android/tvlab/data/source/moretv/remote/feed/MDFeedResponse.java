/*
 * Top of a feed reply parsed by Gson: page metadata plus a list of tabs, each holding its own
 * resources. Data flows down from here through getTabs to MDTabsItem and then to MDResourcesItem.
 * None of these classes alter what Gson set.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.feed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDFeedResponse {

    @SerializedName("show_sharing_card")
    private boolean showSharingCard;

    @SerializedName("slug")
    private String slug;

    @SerializedName("counter_label")
    private String counterLabel;

    @SerializedName("meta_description")
    private String metaDescription;

    /**
     * getTabs hands out this list itself, not a copy, so a caller that edits it edits this
     * response; it is null when tabs is missing.
     */
    @SerializedName("tabs")
    private List<MDTabsItem> tabs;

    @SerializedName("created_ts")
    private String createdTs;

    @SerializedName("ab_test_code")
    private String abTestCode;

    @SerializedName("allow_popup")
    private boolean allowPopup;

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    /**
     * Typed as Object, so Gson stores whatever JSON it finds: null, a String, a Double for
     * numbers, or a map for an object.
     */
    @SerializedName("related_tv")
    private Object relatedTv;

    public int getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }

    public String getMetaDescription() {
        return metaDescription;
    }

    public String getCounterLabel() {
        return counterLabel;
    }

    public String getAbTestCode() {
        return abTestCode;
    }

    public String getCreatedTs() {
        return createdTs;
    }

    public boolean isAllowPopup() {
        return allowPopup;
    }

    public boolean isShowSharingCard() {
        return showSharingCard;
    }

    public List<MDTabsItem> getTabs() {
        return tabs;
    }

    public String getUrl() {
        return url;
    }

    public Object getRelatedTv() {
        return relatedTv;
    }
}
