/*
 * Describes one VOD title in a guide listing: its identity (ID, section, unit), display metadata,
 * tracks and the list of playable videos. The four constructors fill different subsets of fields,
 * and fluent setters returning this fill the rest afterwards. setVideos builds two lookup maps
 * from the video list, and getVideoById, getVideoIndexById, hasNextVideo and getNextVideo read
 * them, so those maps exist only once setVideos has run. mount places the item in a listing by
 * setting provider, section, unit and position together.
 */
package org.garrivel.android.tvlab.vod.domain.model;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.garrivel.android.tvlab.domain.model.Track;
import org.garrivel.android.tvlab.framework.timber.LogTopic;

import timber.log.Timber;

public class VodGuideListingItem {
    /**
     * Final; the String constructor falls back to 0 when the ID does not parse.
     */
    private final long id;
    private Uri poster;
    private String title;
    private String description;
    private String year;
    private Long durationMillis;
    private List<Uri> gallery;
    private List<VodParticipantCredit> credits;
    private String country;
    private List<VodGenre> genres;
    private String quality;
    private String ageLimit;
    private String kinopoiskRate;
    private String imdbRate;
    private List<Track> tracks;
    private List<String> audioTrackTitles;
    private List<String> captionTrackTitles;
    /**
     * Keyed by String IDs; getVideoById turns its Long into a String before the lookup.
     */
    private Map<String, VodItemContentListItem> videoById;
    /**
     * Maps each video ID to its index in videos and is rebuilt together with videoById by
     * setVideos; the next-video methods step from this index.
     */
    private Map<String, Integer> videoIndexById;
    private List<VodItemContentListItem> videos;
    private int sectionId;
    private int unitId;
    /**
     * Boxed and null until mount or one of the setListingPosition overloads sets it.
     */
    private Integer listingPosition;
    private Integer directoryPosition;

    private int providerOrdinal;
    /**
     * Null until setVideoStreamSeekable runs, so callers of isVideoStreamSeekable must check for
     * null before unboxing.
     */
    private Boolean isVideoStreamSeekable;

    /**
     * Minimal form with no credits, videos or lookup maps, so hasNextVideo and getNextVideo throw
     * until setVideos is called.
     */
    public VodGuideListingItem(long id, int sectionId, int unitId, String title, String description,
                               String posterPath) {
        this.id = id;
        this.sectionId = sectionId;
        this.unitId = unitId;

        this.title = title;
        this.description = description;
        this.poster = Uri.parse(posterPath);
    }

    /**
     * Form for raw string input. Each ID is parsed, and if it is not a number (null included,
     * since these parse methods throw NumberFormatException for it) a critical error is logged and
     * 0 is kept; for example, unit "x1" becomes unit 0.
     */
    public VodGuideListingItem(String id, String sectionId, String unitId, String title,
                               String description, String posterPath,
                               List<VodParticipantCredit> credits) {
        long intId = 0;
        try {
            intId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            Timber.e("%s @VodGuideListingItem, illegal ID (number format): %s", LogTopic.CRITICAL, id);
        }
        this.id = intId;

        int intSectionId = 0;
        try {
            intSectionId = Integer.parseInt(sectionId);
        } catch (NumberFormatException e) {
            Timber.e("%s @VodGuideListingItem, illegal Category ID (number format): %s",
                    LogTopic.CRITICAL, sectionId);
        }
        this.sectionId = intSectionId;

        int intUnitId = 0;
        try {
            intUnitId = Integer.parseInt(unitId);
        } catch (NumberFormatException e) {
            Timber.e("%s @VodGuideListingItem, illegal Unit ID (number format): %s",
                    LogTopic.CRITICAL, unitId);
        }
        this.unitId = intUnitId;

        this.title = title;
        this.description = description;
        this.poster = Uri.parse(posterPath);
        this.credits = credits;
    }

    /**
     * Detailed form; videos must be non-null because setVideos iterates it to build the lookup
     * maps.
     */
    public VodGuideListingItem(long id, int sectionId, int unitId, String title, String description,
                               String posterPath, List<VodParticipantCredit> credits,
                               Long durationMillis, String year, String country,
                               List<VodItemContentListItem> videos) {
        this.id = id;
        this.sectionId = sectionId;
        this.unitId = unitId;

        this.title = title;
        this.description = description;
        this.poster = Uri.parse(posterPath);
        this.credits = credits;
        this.durationMillis = durationMillis;
        this.year = year;
        this.country = country;
        // Goes through setVideos rather than a plain assignment so that videoById and
        // videoIndexById match the list.
        setVideos(videos);
    }

    /**
     * Adds quality, age limit and both rating strings to the previous form, with the same rule
     * that videos must be non-null.
     */
    public VodGuideListingItem(long id, int sectionId, int unitId, String title, String description,
                               String posterPath,
                               List<VodParticipantCredit> credits, Long durationMillis,
                               String year, String country, String quality, String ageLimit,
                               String kinopoiskRate,
                               String imdbRate, List<VodItemContentListItem> videos) {
        this.id = id;
        this.sectionId = sectionId;
        this.unitId = unitId;

        this.title = title;
        this.description = description;
        this.poster = Uri.parse(posterPath);
        this.credits = credits;
        this.durationMillis = durationMillis;
        this.year = year;
        this.country = country;

        this.quality = quality;
        this.ageLimit = ageLimit;
        this.kinopoiskRate = kinopoiskRate;
        this.imdbRate = imdbRate;
        setVideos(videos);
    }

    public long getId() {
        return id;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getUnitId() {
        return unitId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setProviderOrdinal(int providerOrdinal) {
        this.providerOrdinal = providerOrdinal;
    }

    public int getProviderOrdinal() {
        return providerOrdinal;
    }

    public Long getDurationMillis() {
        return durationMillis;
    }

    public List<String> getAudioTrackTitles() {
        return audioTrackTitles;
    }

    public List<String> getCaptionTrackTitles() {
        return captionTrackTitles;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public Uri getPoster() {
        return poster;
    }

    /**
     * A null list and an empty list both count as no videos; hasSingleVideo and hasMultipleVideos
     * split the non-empty case at exactly one.
     */
    public Boolean hasVideos() {
        return this.videos != null && this.videos.size() > 0;
    }

    public boolean hasSingleVideo() {
        return this.videos != null && this.videos.size() == 1;
    }

    public boolean hasMultipleVideos() {
        return this.videos != null && this.videos.size() > 1;
    }

    public VodItemContentListItem getVideo() {
        // Returns the first video, or null when the list is null or empty; with several videos the
        // rest are ignored.
        return this.videos != null ? (this.videos.size() > 0 ? this.videos.get(0) : null) : null;
    }

    public List<VodItemContentListItem> getVideos() {
        return videos;
    }

    public VodItemContentListItem getVideoById(Long id) {
        // 42L looks up "42", and a null id looks up "null" through String.valueOf(Object); returns
        // null before setVideos has run.
        return videoById != null ? videoById.get(String.valueOf(id)) : null;
    }

    public Integer getVideoIndexById(String id) {
        return this.videoIndexById != null ? videoIndexById.get(id) : null;
    }

    /**
     * Returns true if there is another video for this item that comes after the provided video,
     * no matter if the later is currently selected for playing.
     *
     * @param item video whose successor we are checking for
     * @return true if next video exists
     */
    public boolean hasNextVideo(VodItemContentListItem item) {
        // Throws if setVideos never ran, because videoIndexById is read without a null check.
        // Example with videos a, b, c at indexes 0 to 2: b gives true, c gives false, and an ID
        // not in the list gives false.
        Integer pos = videoIndexById.get(item.getId());
        return (pos != null && pos < videos.size() - 1);
    }

    /**
     * Returns a next video for this item after the provided video, no matter if the later is
     * currently selected for playing. If there is no successor, null returned.
     */
    public VodItemContentListItem getNextVideo(VodItemContentListItem item) {
        Integer pos = videoIndexById.get(item.getId());
        // Uses the same lookup as hasNextVideo: with a, b, c, passing a returns b, while passing c
        // or an unknown ID returns null.
        return pos != null && !pos.equals(videos.size() - 1) ? videos.get(pos + 1) : null;
    }

    public String getYear() {
        return year;
    }

    public List<VodParticipantCredit> getCredits() {
        return credits;
    }

    public String getCountry() {
        return country;
    }

    public List<VodGenre> getGenres() {
        return genres;
    }

    public String getQuality() {
        return quality;
    }

    public String getAgeLimit() {
        return ageLimit;
    }

    public String getKinopoiskRate() {
        return kinopoiskRate;
    }

    public String getImdbRate() {
        return imdbRate;
    }

    public VodGuideListingItem setDescription(String description) {
        this.description = description;
        return this;
    }

    public Integer getDirectoryPosition() {
        return directoryPosition;
    }

    public Integer getListingPosition() {
        return this.listingPosition;
    }

    public Boolean isVideoStreamSeekable() {
        return isVideoStreamSeekable;
    }

    public VodGuideListingItem setPoster(Uri poster) {
        this.poster = poster;
        return this;
    }

    public VodGuideListingItem setVideos(List<VodItemContentListItem> videos) {
        // Stores the given list itself, so later changes to it do not reach the two maps until
        // setVideos runs again.
        this.videos = videos;

        // Each call makes fresh maps, which drops lookups from the previous list. A null list
        // throws at the loop, leaving videos null and both maps empty.
        videoById = new LinkedHashMap<>();
        videoIndexById = new LinkedHashMap<>();
        int i = 0;
        for (VodItemContentListItem item : videos) {
            videoById.put(item.getId(), item);
            // With duplicate IDs the later video wins in both maps: for IDs p, q, p, key p maps to
            // index 2, so navigation from either p starts after the last one.
            videoIndexById.put(item.getId(), i++);
        }
        return this;
    }

    public VodGuideListingItem setYear(String year) {
        this.year = year;
        return this;
    }

    public VodGuideListingItem setCredits(List<VodParticipantCredit> credits) {
        this.credits = credits;
        return this;
    }

    public VodGuideListingItem setCountry(String country) {
        this.country = country;
        return this;
    }

    public VodGuideListingItem setGenres(List<VodGenre> genres) {
        this.genres = genres;
        return this;
    }

    public void setAudioTrackTitles(List<String> audioTrackTitles) {
        this.audioTrackTitles = audioTrackTitles;
    }

    public void setCaptionTrackTitles(List<String> captionTrackTitles) {
        this.captionTrackTitles = captionTrackTitles;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    public VodGuideListingItem setDurationMillis(Long durationMillis) {
        this.durationMillis = durationMillis;
        return this;
    }

    public VodGuideListingItem setQuality(String quality) {
        this.quality = quality;
        return this;
    }

    public VodGuideListingItem setAgeLimit(String ageLimit) {
        this.ageLimit = ageLimit;
        return this;
    }

    public VodGuideListingItem setKinopoiskRate(String kinopoiskRate) {
        this.kinopoiskRate = kinopoiskRate;
        return this;
    }

    public VodGuideListingItem setImdbRate(String imdbRate) {
        this.imdbRate = imdbRate;
        return this;
    }

    /**
     * For cases when duration is intended to be a combined for all videos, rather than video
     * specific duration. First non-null value set will be maintained, additional invocations with
     * new values will not cause overwriting unless explicitly declared by the caller.
     *
     * @param durationMillis combined duration for all videos
     * @param overwrite      set overwrite to true to overwrite any existing value with this one,
     *                       null included.
     * @return this, to chain-maintain fluency of the builder
     */
    public VodGuideListingItem setDurationMillis(Long durationMillis, boolean... overwrite) {
        // Reached only when a boolean argument is passed, because setDurationMillis(x) alone
        // resolves to the fixed-arity setter, which always overwrites. Example with 5000 stored:
        // (7000, false) keeps 5000, (7000, true) gives 7000, and (null, true) clears the value.
        if (this.durationMillis == null) {
            // first non-null value set always sticks
            this.durationMillis = durationMillis;
        } else if (overwrite.length > 0 && overwrite[0]) {
            // explicit overwrite replaces any existing value, including with null
            this.durationMillis = durationMillis;
        }

        return this;
    }

    public VodGuideListingItem setSectionId(Integer sectionId) {
        // Unboxes into the int field, so a null argument throws NullPointerException; setUnitId
        // behaves the same way.
        this.sectionId = sectionId;
        return this;
    }

    public VodGuideListingItem setUnitId(Integer unitId) {
        this.unitId = unitId;
        return this;
    }

    public VodGuideListingItem setListingPosition(Integer listingPosition) {
        this.listingPosition = listingPosition;
        return this;
    }

    /**
     * Places a listing item with its provider, section, unit and position in the listing.
     *
     * @param providerOrdinal     provider ID
     * @param sectionId           section ID
     * @param unitId              container Unit ID
     * @param listingPosition     listing position
     */
    public void mount(int providerOrdinal, Integer sectionId, Integer unitId,
                      Integer listingPosition) {
        this.providerOrdinal = providerOrdinal;

        // sectionId and unitId are unboxed into int fields, so both must be non-null;
        // listingPosition stays boxed and may be null.
        this.sectionId = sectionId;
        this.unitId = unitId;
        this.listingPosition = listingPosition;
    }

    public VodGuideListingItem setVideoStreamSeekable(boolean videoStreamSeekable) {
        isVideoStreamSeekable = videoStreamSeekable;
        return this;
    }

    /**
     * Sets listing position.
     * @param position set listing position to this value
     */
    public void setListingPosition(int position) {
        // Both overloads set the same field: an int argument picks this one, while an Integer or
        // null picks the boxed version.
        this.listingPosition = position;
    }


    @Override
    public String toString() {
        // Prints only identity and title; metadata and videos are left out.
        return "VodGuideListingItem {" +
                "id=" + id +
                ", sectionId=" + sectionId +
                ", unitId=" + unitId +
                ", title='" + title + '\'' +
                '}';
    }
}
