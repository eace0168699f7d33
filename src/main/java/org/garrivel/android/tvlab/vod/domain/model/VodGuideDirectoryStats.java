/*
 * Public counters of videos per category name, per genre name and in total, starting empty and at
 * zero.
 */
package org.garrivel.android.tvlab.vod.domain.model;

import java.util.HashMap;
import java.util.Map;

public class VodGuideDirectoryStats {
    public Map<String, Integer> videosPerCategory = new HashMap<>();
    public Map<String, Integer> videosPerGenre = new HashMap<>();
    public int totalVideos = 0;
}
