/*
 * Gson maps the JSON key title to titleInRussian and name to titleInEnglish, so the field names
 * differ from the keys they read.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.cardgroup;

import com.google.gson.annotations.SerializedName;

/**
 * The "type" object of a card group object. With no getters, these fields are reachable only by
 * reflection, as Gson does.
 */
public class MDCardgroupType {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String titleInRussian;
    @SerializedName("name")
    private String titleInEnglish;
}
