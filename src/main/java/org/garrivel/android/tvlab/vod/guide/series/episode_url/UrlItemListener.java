/*
 * Callback receiving the UrlItem the user chose from the list.
 */
package org.garrivel.android.tvlab.vod.guide.series.episode_url;

public interface UrlItemListener {

    void onClick(UrlItem url);
}
