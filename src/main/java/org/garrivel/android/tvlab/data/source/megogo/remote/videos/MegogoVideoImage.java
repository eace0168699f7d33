package org.garrivel.android.tvlab.data.source.megogo.remote.videos;

import com.google.gson.annotations.SerializedName;

public class MegogoVideoImage {
    /**
     * The key is spelled with a unicode escape (0445) between the sizes, not an ASCII x, so only a
     * JSON key with that exact character binds here; the next key works the same way.
     */
    @SerializedName("image_470\u0445270")
    private String image470270;
    @SerializedName("image_215\u0445120")
    private String image215120;
    @SerializedName("small")
    private String small;
    @SerializedName("big")
    private String big;
    @SerializedName("fullscreen")
    private String fullscreen;
    @SerializedName("original")
    private String original;

    public String getSmall() {
        return small == null ? null : small.replaceFirst("http:", "https:");
    }

    public String getBig() {
        return big == null ? null : big.replaceFirst("http:", "https:");
    }

    public String getOriginal() {
        return original == null ? null : original.replaceFirst("http:", "https:");
    }

    public String getFullscreen() {
        return fullscreen == null ? null : fullscreen.replaceFirst("http:", "https:");
    }

    public String getImage470270() {
        return image470270 == null ? null : image470270.replaceFirst("http:", "https:");
    }

    public String getImage215120() {
        return image215120 == null ? null : image215120.replaceFirst("http:", "https:");
    }
}
