/*
 * Holds one playable URL with its studio and integer quality. It is Serializable so the dialog can
 * put it into an Intent extra for the target fragment.
 */
package org.garrivel.android.tvlab.vod.guide.series.episode_url;

import java.io.Serializable;

public class UrlItem implements Serializable {
    private String studio;
    private int quality;
    private String url;

    public UrlItem(String studio, int quality, String url) {
        this.studio = studio;
        this.quality = quality;
        this.url = url;
    }

    public String getStudio() {
        return studio;
    }

    public int getQuality() {
        return quality;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }


}
