/*
 * Gson model for slider data: a count, a list of image strings and the "modified" value returned
 * by getModifier. The count is not checked against the list's size.
 */
package org.garrivel.android.tvlab.data.source.remote.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SliderImage {

    @SerializedName("count")
    private int count;

    @SerializedName("images")
    private ArrayList<String> images;

    @SerializedName("modified")
    private Long modifier;

    public SliderImage() {
    }

    public int getCount() {
        return count;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public Long getModifier() {
        return modifier;
    }
}
