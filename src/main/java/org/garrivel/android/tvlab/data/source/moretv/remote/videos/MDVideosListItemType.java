/*
 * Gson model of a video type: a numeric id plus the names under "title" and "name"; it has no
 * accessors, so its values can be read only through reflection.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.videos;

import com.google.gson.annotations.SerializedName;

public class MDVideosListItemType {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String titleInRussian;
    @SerializedName("name")
    private String titleInEnglish;
}
