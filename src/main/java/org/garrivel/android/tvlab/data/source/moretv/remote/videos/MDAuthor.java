/*
 * Gson fills a video author's numeric id and name; a missing id reads as 0 and a missing name as
 * null.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.videos;

import com.google.gson.annotations.SerializedName;

/**
 * The "author" object of a video. With no getters, these fields are reachable only by reflection,
 * as Gson does.
 */
public class MDAuthor {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
}
