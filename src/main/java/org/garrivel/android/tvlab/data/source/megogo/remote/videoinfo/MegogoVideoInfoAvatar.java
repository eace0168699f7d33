/*
 * Holds the URLs of one avatar picture in several sizes, which Gson fills from the JSON keys named
 * in the annotations. The getters only read back what parsing set.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo;

import com.google.gson.annotations.SerializedName;

public class MegogoVideoInfoAvatar {

    /**
     * Each key names one image size. A key missing from the response leaves its field null, so a
     * caller choosing a size should check for null before using it.
     */
    @SerializedName("image_540x2000")
    private String image540x2000;
    @SerializedName("image_original")
    private String imageOriginal;
    @SerializedName("image_240x240")
    private String image240x240;
    @SerializedName("image_185x185")
    private String image185x185;
    @SerializedName("image_130x2000")
    private String image130x2000;
    @SerializedName("image_360x360")
    private String image360x360;

    public String getImageOriginal() {
        return imageOriginal;
    }

    public String getImage240x240() {
        return image240x240;
    }

    public String getImage185x185() {
        return image185x185;
    }

    public String getImage540x2000() {
        return image540x2000;
    }

    public String getImage130x2000() {
        return image130x2000;
    }

    public String getImage360x360() {
        return image360x360;
    }
}
