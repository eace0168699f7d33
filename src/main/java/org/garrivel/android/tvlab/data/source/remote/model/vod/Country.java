/*
 * Gson fills the country id and name of a VOD row, both as strings; either stays null when its key
 * is missing.
 */
package org.garrivel.android.tvlab.data.source.remote.model.vod;

import com.google.gson.annotations.SerializedName;

/**
 * The "country" object of a VOD row. With no getters, these fields are reachable only by
 * reflection, as Gson does.
 */
public class Country {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
}
