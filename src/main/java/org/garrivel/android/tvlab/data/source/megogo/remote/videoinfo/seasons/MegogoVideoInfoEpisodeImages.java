/*
 * Holds episode thumbnail URLs that Gson binds from a JSON images object, one string for each of
 * five fixed sizes; each getter returns the bound value unchanged, so a size missing from the
 * response comes back as null.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo.seasons;

import com.google.gson.annotations.SerializedName;

public class MegogoVideoInfoEpisodeImages {
    @SerializedName("image_162x100")
    private String image162x100;
    @SerializedName("image_126x71")
    private String image126x71;
    @SerializedName("image_800x450")
    private String image800x450;
    @SerializedName("image_115x120")
    private String image115x120;
    @SerializedName("image_640x360")
    private String image640x360;

    public String getImage162x100() {
        return image162x100;
    }

    public String getImage126x71() {
        return image126x71;
    }

    public String getImage800x450() {
        return image800x450;
    }

    public String getImage115x120() {
        return image115x120;
    }

    public String getImage640x360() {
        return image640x360;
    }
}
