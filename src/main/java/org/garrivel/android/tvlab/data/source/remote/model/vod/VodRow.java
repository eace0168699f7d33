/*
 * Gson model of one video-on-demand entry: metadata strings, a Country and an ordered list of
 * VodVideo items. setVideos builds two lookup maps from that list, one from video id to video and
 * one from id to list position. getVideoById, hasNextVideo and getNextVideo use these maps to find
 * a video and step to the one after it.
 */
package org.garrivel.android.tvlab.data.source.remote.model.vod;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VodRow {

    @SerializedName("id")
    private String id;

    @SerializedName("dt_modify")
    private String dt_modify;

    @SerializedName("name")
    private String name;

    @SerializedName("name_orig")
    private String name_orig;

    @SerializedName("description")
    private String description;

    @SerializedName("poster")
    private String poster;

    @SerializedName("year")
    private String year;

    @SerializedName("country")
    private Country country;

    @SerializedName("vis")
    private String vis;

    @SerializedName("genre_str")
    private String genre_str;

    private List<VodVideo> videos;
    private Map<String, VodVideo> videoById;
    private Map<String, Integer> videoIndexById;

    public VodRow(String id, String name, String poster) {
        this.id = id;
        this.name = name;
        this.poster = poster;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDt_modify() {
        return dt_modify;
    }

    public void setDt_modify(String dt_modify) {
        this.dt_modify = dt_modify;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_orig() {
        return name_orig;
    }

    public void setName_orig(String name_orig) {
        this.name_orig = name_orig;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public String getVis() {
        return vis;
    }

    public void setVis(String vis) {
        this.vis = vis;
    }

    public String getGenre_str() {
        return genre_str;
    }

    public void setGenre_str(String genre_str) {
        this.genre_str = genre_str;
    }


    public void setVideos(List<VodVideo> videos) {
        this.videos = videos;
        this.videoById = new LinkedHashMap<>();
        this.videoIndexById = new LinkedHashMap<>();
        int index = 0;
        // A repeated id overwrites both map entries, so that id maps to its last position. For ids
        // a, b, c the indexes are 0, 1 and 2.
        for (VodVideo video : videos) {
            this.videoById.put(video.getId(), video);
            this.videoIndexById.put(video.getId(), index);
            index++;
        }
    }

    public List<VodVideo> getVideos() {
        return videos;
    }

    public VodVideo getVideoById(String videoId) {
        return videoById != null ? videoById.get(videoId) : null;
    }

    /**
     * Expects currentVideo's id to be among the indexed videos, since the looked-up Integer is
     * unboxed for the comparison.
     */
    public boolean hasNextVideo(VodVideo currentVideo) {
        return videoIndexById.get(currentVideo.getId()) < videos.size() - 1;
    }
    public VodVideo getNextVideo(VodVideo currentVideo) {
        Integer currentVideoIndex = videoIndexById.get(currentVideo.getId());
        // Returns null for an id not in the map or for the last video. With three videos, index 2
        // equals 3 - 1 and gives null, while index 1 yields the video at index 2.
        if (currentVideoIndex == null || currentVideoIndex == videos.size() - 1) return null;
        return videos.get(currentVideoIndex + 1);
    }
}
