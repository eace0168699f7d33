/*
 * A Gson-mapped holder for one search result's image links, one string per size variant. Each
 * getter returns the parsed value, or null when the response left that key out.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.search;

import com.google.gson.annotations.SerializedName;

public class MegogoSearchImage {

    @SerializedName("small")
    private String small;

    @SerializedName("big")
    private String big;

    @SerializedName("original")
    private String original;

    /**
     * Gson matches the serialized key exactly, character for character. Renaming the Java field
     * changes nothing in parsing, but editing the quoted key does.
     */
    @SerializedName("image_470х270")
    private String image470270;

    @SerializedName("image_215х120")
    private String image215120;

    public String getSmall() {
        return small;
    }

    public String getBig() {
        return big;
    }

    public String getOriginal() {
        return original;
    }

    public String getImage470270() {
        return image470270;
    }

    public String getImage215120() {
        return image215120;
    }
}
