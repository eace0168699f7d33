/*
 * Gson fills the provider's numeric id and its name from an item's provider object; a missing id
 * reads as 0 and a missing name as null.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.item;

import com.google.gson.annotations.SerializedName;

/**
 * The "provider" object of an item. With no getters, these fields are reachable only by
 * reflection, as Gson does.
 */
public class MDProvider {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
}
