/*
 * Holds what is needed to play one video: identifiers, URIs for the video, license server,
 * captions and poster, title and description, live and seekable flags, duration and any error.
 * Most setters return this so calls can be chained; the license, captions, poster and error
 * setters return nothing. Duration and seekability are nullable and follow a first-set-wins rule
 * that a caller can override, so a known value is kept unless replacement is asked for.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter;

import android.net.Uri;

public class VideoStreamPlayback {

    private String id;
    private long vodId;
    private Uri videoUri;

    // Unless set explicitly
    private boolean isLiveStream = false;

    /**
     * Null until set by the full constructor or setVideoStreamSeekable; that null state is what
     * lets the first setter call always take effect.
     */
    private Boolean isVideoStreamSeekable;
    /**
     * Null means unknown; getDurationMillis reports that as 0.
     */
    private Long durationMillis;
    private String title;
    private String description;
    private Uri licenseServerUri;
    private Uri captionsUri;
    private Uri posterUri;
    private Throwable error;

    public VideoStreamPlayback() {
    }

    /**
     * Fills duration and seekability, so later setDurationMillis and setVideoStreamSeekable calls
     * change them only with replaceExisting true.
     */
    public VideoStreamPlayback(String id, long vodId, Uri videoUri, long durationMillis, String title,
                               String description, boolean isLiveStream, boolean isVideoStreamSeekable) {
        this.id = id;
        this.vodId = vodId;
        this.videoUri = videoUri;
        this.durationMillis = durationMillis;
        this.title = title;
        this.description = description;
        this.isLiveStream = isLiveStream;
        this.isVideoStreamSeekable = isVideoStreamSeekable;
    }

    public String getId() {
        return id;
    }

    public long getVodId() {
        return vodId;
    }

    public long getDurationMillis() {
        return (durationMillis != null) ? durationMillis : 0L;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public Uri getLicenseServerUri() {
        return licenseServerUri;
    }

    public Uri getCaptionsUri() {
        return captionsUri;
    }

    public Uri getPosterUri() {
        return posterUri;
    }

    public boolean isLiveStream() {
        return isLiveStream;
    }

    public boolean isVideoStreamSeekable() {
        return isVideoStreamSeekable;
    }

    public Throwable getError() {
        return error;
    }

    public boolean isSeekForwardWillOverrun(long positionMillis) {
        return false;
    }

    public VideoStreamPlayback setId(String id) {
        this.id = id;
        return this;
    }

    public VideoStreamPlayback setVodId(long vodId) {
        this.vodId = vodId;
        return this;
    }

    public VideoStreamPlayback setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
        return this;
    }

    public void setLicenseServerUri(Uri uri) {
        this.licenseServerUri = uri;
    }

    public void setCaptionsUri(Uri uri) {
        this.captionsUri = uri;
    }

    public void setPosterUri(Uri uri) {
        this.posterUri = uri;
    }

    /**
     * Stores the value if none is set yet, otherwise only when the first optional flag is true.
     * Example: setDurationMillis(5000L) then setDurationMillis(7000L) keeps 5000, while
     * setDurationMillis(7000L, true) stores 7000. Passing null with the flag clears the value, so
     * the next call without the flag applies again.
     */
    public VideoStreamPlayback setDurationMillis(Long durationMillis, boolean... replaceExisting) {
        // Allow caller to decide whether to update or not
        if (this.durationMillis == null) {
            this.durationMillis = durationMillis;
        } else {
            if ((replaceExisting.length > 0) && replaceExisting[0]) {
                this.durationMillis = durationMillis;
            }
        }
        return this;
    }

    public VideoStreamPlayback setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoStreamPlayback setDescription(String description) {
        this.description = description;
        return this;
    }

    public VideoStreamPlayback setIsLiveStream(boolean isLiveStream) {
        this.isLiveStream = isLiveStream;
        return this;
    }

    /**
     * Same rule as setDurationMillis: the first call always applies, later ones only when
     * replaceExisting[0] is true; extra flags are ignored.
     */
    public VideoStreamPlayback setVideoStreamSeekable(boolean isSeekable, boolean... replaceExisting) {
        // Allow caller to decide whether to update or not
        if (isVideoStreamSeekable == null) {
            isVideoStreamSeekable = isSeekable;
        } else {
            if ((replaceExisting.length > 0) && replaceExisting[0]) {
                isVideoStreamSeekable = isSeekable;
            }
        }
        return this;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "VideoStreamPlayback {"
                + "id=" + id
                + ", title='" + title + '\''
                + '}';
    }

}
