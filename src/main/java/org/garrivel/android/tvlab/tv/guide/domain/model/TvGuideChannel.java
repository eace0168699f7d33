/*
 * Mutable model of one TV channel: its id, an optional number that TvGuide uses as the key for
 * getChannelByNumber, category, logo and title, capability flags, and the program currently
 * airing. The flags start with schedule and seeking on, and archive, password protection and
 * multi-language audio off, until the setters change them.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

import android.net.Uri;

public class TvGuideChannel {
    private long id;
    /**
     * Exposed through getNumber and setNumber; the constructor does not set it, so it stays null
     * until setNumber is called.
     */
    private Long numericID;
    private Uri logoUri;
    private String title;

    private Long categoryId;

    private boolean hasArchive = false;
    private boolean hasSchedule = true;
    private boolean isSeekable = true;
    private boolean isPasswordProtected = false;
    private boolean hasMultipleLanguageAudioTracks = false;

    private TvGuideProgram currentProgram;

    public TvGuideChannel(final long id, final Long categoryId, final Uri logoUri, final String title) {
        this.id = id;
        this.categoryId = categoryId;
        this.logoUri = logoUri;
        this.title = title;
    }

    public Long getCategoryId() {
        return categoryId;
    }
    public void setCategoryId(final Long categoryId) {
        this.categoryId = categoryId;
    }

    public long getId() {
        return id;
    }

    public void setId(final long val) {
        id = val;
    }

    public Uri getLogoUri() {
        return logoUri;
    }

    public void setLogoUri(Uri logoUri) {
        this.logoUri = logoUri;
    }

    public Long getNumber() {
        return numericID;
    }

    public void setNumber(Long numericID) {
        this.numericID = numericID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean hasArchive() {
        return hasArchive;
    }

    /**
     * Returns the same flag as hasArchive().
     */
    public boolean getHasArchive() {
        return hasArchive;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so null is not accepted.
     */
    public void setHasArchive(final Boolean hasArchive) {
        this.hasArchive = hasArchive;
    }

    public boolean isPasswordProtected() {
        return isPasswordProtected;
    }

    public boolean getIsPasswordProtected() {
        return isPasswordProtected;
    }

    public void setIsPasswordProtected(boolean isPasswordProtected) {
        this.isPasswordProtected = isPasswordProtected;
    }

    public void setCurrentProgram(final TvGuideProgram program) {
        this.currentProgram = program;
    }

    public TvGuideProgram getCurrentProgram() {
        return currentProgram;
    }

    public boolean hasSchedule() {
        return hasSchedule;
    }

    public void setHasSchedule(boolean hasSchedule) {
        this.hasSchedule = hasSchedule;
    }

    /**
     * Requires a current program with time data; returns true once that program's end time in
     * epoch milliseconds is earlier than now.
     */
    public boolean isCurrentProgramDataExpired() {
        return getCurrentProgram().getTime().getEndUnixTimeMillis() < System.currentTimeMillis();
    }

    public boolean hasMultipleAudioTracks() {
        return hasMultipleLanguageAudioTracks;
    }

    public void setHasMultipleLanguageAudioTracks(boolean hasMultipleLanguageAudioTracks) {
        this.hasMultipleLanguageAudioTracks = hasMultipleLanguageAudioTracks;
    }

    public boolean isSeekable() {
        return isSeekable;
    }

    public void setSeekable(boolean seekable) {
        isSeekable = seekable;
    }
}
