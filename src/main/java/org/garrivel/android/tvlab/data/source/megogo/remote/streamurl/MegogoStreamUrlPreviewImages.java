/*
 * Preview thumbnail data for a stream: a list of thumbnail-line entries plus one string field.
 * Gson fills both, and the getters return them as parsed.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.streamurl;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MegogoStreamUrlPreviewImages {

    /**
     * The list and the string are independent fields, so either may be present without the other,
     * or both may be null.
     */
    @SerializedName("thumbsline_list")
    private List<MegogoStreamUrlThumbsLineListItem> thumbslineList;

    @SerializedName("thumbsline_xml")
    private String thumbslineXml;

    public List<MegogoStreamUrlThumbsLineListItem> getThumbslineList() {
        return thumbslineList;
    }

    public String getThumbslineXml() {
        return thumbslineXml;
    }
}
