/*
 * Holds one set of image URLs keyed by size label, which Gson fills both for a video and for each
 * recommended item.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo;

import com.google.gson.annotations.SerializedName;

public class MegogoVideoInfoImage {


    @SerializedName("small")
    private String small;
    /**
     * Gson matches the annotated key character for character. The field name leaves out the
     * separator, and that has no effect on the mapping.
     */
    @SerializedName("image_215х120")
    private String image215120;
    @SerializedName("fullscreen")
    private String fullscreen;
    @SerializedName("image_470х270")
    private String image470270;
    @SerializedName("original")
    private String original;
    @SerializedName("big")
    private String big;

    public String getSmall() {
        return small;
    }

    public String getBig() {
        return big;
    }

    public String getOriginal() {
        return original;
    }

    public String getFullscreen() {
        return fullscreen;
    }

    public String getImage470270() {
        return image470270;
    }

    public String getImage215120() {
        return image215120;
    }
}
