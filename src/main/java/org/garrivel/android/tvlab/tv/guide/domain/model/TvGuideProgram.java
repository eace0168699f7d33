package org.garrivel.android.tvlab.tv.guide.domain.model;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Domain model of one TV guide entry; the copy constructor copies field references only, so lists,
 * URIs, time and stream objects are shared with the source.
 */
public class TvGuideProgram {

    private Long                id;
    private Long                serverProvidedId;

    private Long                channelId;
    private TvProgramTimeInterval time;

    private String              title;                  // complete program title
    private String              programTitle;           // name of the program collection
    private String              issueTitle;             // particular name of this program version
    private Integer             season;                 // season number
    private Integer             series;                 // series number
    private String              description;            // program description text

    private Uri                 mainPosterUri;
    private List<Uri>           allPosterUris;
    private String              releaseDating;
    private Integer             ageGroup;
    private List<String>        categoryNames;
    private List<String>        countryNames;
    private String              languageCode;
    private String              awards;
    private String              production;

    private Float               rateKinopoisk;
    private Float               rateImdb;

    private List<TvProgramCredit> credits;

    private Boolean             hasArchive;
    private TvProgramDisposition disposition;   // archive / live stream / future / no record
    @Deprecated
    private Uri                 videoUri;
    private TvVideoStream       videoStream;

    private Boolean             isTitleAvailable = true;

    private long                timeShiftMillis = 0;

    private Throwable           error;


    public TvGuideProgram(Long id, Long channelId,
                          TvProgramTimeInterval time, String title, Integer season,
                          Integer series,
                          String description,
                          Uri mainPosterUri,
                          List<Uri> allPosterUris,
                          String releaseDating,
                          Integer ageGroup,
                          List<String> categoryNames,
                          List<String> countryNames,
                          List<TvProgramCredit> credits,
                          String awards,
                          String production,
                          String languageCode,
                          Float rateKinopoisk,
                          Float rateImdb,
                          boolean hasArchive) {
        this.id = id;
        this.channelId = channelId;
        this.time = time;
        this.title = title;
        this.season = season;
        this.series = series;
        this.description = description;
        this.mainPosterUri = mainPosterUri;
        this.allPosterUris = allPosterUris;
        this.releaseDating = releaseDating;
        this.ageGroup = ageGroup;
        this.categoryNames = categoryNames;
        this.countryNames = countryNames;
        this.credits = credits;
        this.awards = awards;
        this.production = production;
        this.languageCode = languageCode;
        this.rateKinopoisk = rateKinopoisk;
        this.rateImdb = rateImdb;
        this.hasArchive = hasArchive;
    }


    public TvGuideProgram(Long id, Long channelId, TvProgramTimeInterval time, String title,
                          String description, Uri mainPosterUri) {
        this.id = id;
        this.channelId = channelId;
        this.time = time;
        this.title = title;
        this.description = description;
        this.mainPosterUri = mainPosterUri;
    }

    /**
     * Creates a proper copy of a program object - not just passing an object reference
     *
     * @param source the source object
     */
    public TvGuideProgram(TvGuideProgram source) {

        if(source == null) {
            return;
        }

        id                  = source.id;
        serverProvidedId    = source.serverProvidedId;

        channelId   = source.channelId;
        time        = source.time;
        title       = source.title;
        programTitle      = source.programTitle;
        issueTitle      = source.issueTitle;
        season      = source.season;
        series      = source.series;
        description = source.description;

        mainPosterUri   = source.mainPosterUri;
        allPosterUris   = source.allPosterUris;
        releaseDating   = source.releaseDating;
        awards          = source.awards;
        production      = source.production;
        ageGroup        = source.ageGroup;
        categoryNames   = source.categoryNames;
        countryNames    = source.countryNames;
        credits         = source.credits;

        languageCode    = source.languageCode;
        rateKinopoisk   = source.rateKinopoisk;
        rateImdb        = source.rateImdb;
        hasArchive      = source.hasArchive;

        disposition = source.disposition;
        videoUri    = source.videoUri;
        videoStream = source.videoStream;

        isTitleAvailable = source.isTitleAvailable;
        timeShiftMillis = source.timeShiftMillis;

        error = source.error;
    }


    /**
     * Overloads rather than overrides Object.equals, so hash-based collections and equals(Object)
     * still use identity; a null argument throws NullPointerException.
     */
    public boolean equals(TvGuideProgram program) {
        // if both programs have IDs, use them for comparison
        if (id != null && program.id != null) {
            return id.equals(program.id);

        // if programs have channel ID and program time, use them for comparison
        } else if (channelId != null && time != null &&
                program.time != null &&
                channelId.equals(program.channelId) &&
                time.getStartUnixTimeSeconds() == program.time.getStartUnixTimeSeconds()) {
            return true;

        // otherwise program objects have nothing in common
        } else
            return false;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setServerProvidedId(Long serverProvidedId) {
        this.serverProvidedId = serverProvidedId;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public TvProgramTimeInterval getTime() {
        return time;
    }

    public void setTime(TvProgramTimeInterval time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public Integer getSeason() {
        return season;
    }

    public void setSeason(Integer season) {
        this.season = season;
    }

    public Integer getSeries() {
        return series;
    }

    public void setSeries(Integer series) {
        this.series = series;
    }

    public String getAwards() {
        return awards;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public String getProduction() {
        return production;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Uri getMainPosterUri() {
        return mainPosterUri;
    }

    public void setMainPosterUri(Uri mainPosterUri) {
        this.mainPosterUri = mainPosterUri;
    }


    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }


    public TvVideoStream getVideoStream() {
        return videoStream;
    }

    public void setVideoStream(TvVideoStream videoStream) {
        this.videoStream = videoStream;
        // Keeps the deprecated videoUri in step with the stream; a null stream throws
        // NullPointerException here.
        this.videoUri = videoStream.getUri();
    }

    public List<Uri> getAllPosterUris() {
        return allPosterUris;
    }

    public String getReleaseDating() {
        return releaseDating;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public Integer getAgeGroup() {
        return ageGroup;
    }

    public List<String> getCategoryNames() {
        return categoryNames;
    }

    public List<String> getCountryNames() {
        return countryNames;
    }

    public List<TvProgramCredit> getCredits() {
        return credits;
    }

    public Float getKinopoiskRating() {
        return rateKinopoisk;
    }

    public Float getImdbRating() {
        return rateImdb;
    }


    public boolean hasArchive() {
        // A null flag, as left by the short constructor, reads as no archive.
        return hasArchive != null ? hasArchive.booleanValue() : false;
    }


    /**
     * Evaluates lazily with zero time shift only when no disposition is set yet, so a stored
     * value, even a stale one, is returned unchanged.
     */
    public TvProgramDisposition getDisposition(boolean isRecordServiceAvailable) {
        if (disposition != null)
            return disposition;
        evaluateDisposition(isRecordServiceAvailable, 0);
        return disposition;
    }


    public TvProgramDisposition getDisposition() {
        return disposition;
    }


    public void setDisposition(TvProgramDisposition disposition) {
        this.disposition = disposition;
    }


    /**
     * Classifies the program against server time: ended means RECORD or NO_RECORD, not yet started
     * means FUTURE, otherwise LIVE. Also stores the shift used by the progress methods.
     */
    public void evaluateDisposition(boolean isRecordServiceAvailable, int timeShiftHours) {

        // a live program without an ID keeps its disposition
        if (id == null) {
            // A program without an id that is already LIVE keeps that state even if its time has
            // passed.
            if (disposition == TvProgramDisposition.LIVE) {
                return;
            }
        }

        if (time == null) {
            disposition = TvProgramDisposition.NO_RECORD;
            return;
        }

        // TvProgramDisposition is evaluated only for current time +/- time shift.
        // Server time = Current time - time shift

        timeShiftMillis = timeShiftHours * 3600L * 1000L;
        long now = System.currentTimeMillis() - timeShiftMillis;

        // assess start time to decide live-ness
        long start = time.getStartUnixTimeMillis();

        // check if end time is in the past - may get RECORD only if time is in the past
        if(time.getEndUnixTimeMillis() < now) {
            disposition = isRecordServiceAvailable ? TvProgramDisposition.RECORD
                    : TvProgramDisposition.NO_RECORD;
        // otherwise the program is a live stream (it has not been ended yet) or a planned broadcast
        } else {
            // compare planned start time
            if(start > now) {
                disposition = TvProgramDisposition.FUTURE;
            } else {
                disposition = TvProgramDisposition.LIVE;
            }
        }
    }


    /**
     * Uses the stored disposition only and never evaluates it; FUTURE, NO_RECORD and null give 0.
     */
    public int getCompletionPercent() {
        if (getDisposition() == null)
            return 0;
        switch (getDisposition()) {
            case RECORD:
                return 100;
            case LIVE:
                // Equal start and end divide by zero and Math.round of NaN or infinity yields 0
                // or Integer.MAX_VALUE.
                long nowMillis = System.currentTimeMillis() - timeShiftMillis;
                long start = time.getStartUnixTimeMillis();
                long end = time.getEndUnixTimeMillis();
                return Math.round((float) (nowMillis - start) / (end - start) * 100);
        }
        return 0;
    }


    /**
     * Time-based progress that ignores disposition; a null time throws NullPointerException.
     */
    public int getCompletionPercent_1() {

        // determine program start time and end time
        Long start = time.getStartUnixTimeMillis();
        Long end = time.getEndUnixTimeMillis();

        // 0% (no progress) if program time is incorrect
        if (start.equals(end))
            return 0;

        // current time & time shift
        long now = System.currentTimeMillis() - timeShiftMillis;
        // no progress if program time is in the future
        if (start >= now)
            return 0;

        // 100% (full progress) if program time is in the past
        if (end <= now)
            return 100;

        // program is live, calculate playing percent
        return Math.round((float) (now - start) / (float) (end - start) * 100);

    }


    /**
     * Offset from program start in millis while live; returns -1 for an empty or future interval
     * and the constant 100 once ended, which is not a position in millis.
     */
    public long getNowPlaybackPositionMillis() {

        // determine program start time and end time
        Long start = time.getStartUnixTimeMillis();
        Long end = time.getEndUnixTimeMillis();

        // -1 (incorrect per se) if program time is incorrect
        if (start.equals(end))
            return -1;

        // current time & time shift
        long now = System.currentTimeMillis() - timeShiftMillis;
        // no position if program time is in the future
        if (start >= now)
            return -1;

        // fixed value if program time is in the past
        if (end <= now)
            return 100;

        // program is live, calculate position from program start
        return now - start;

    }


    /**
     * True only while the program is live and start plus position plus advance passes shifted now,
     * for example start 0, position 50000, advance 20000 at now 60000 gives true.
     */
    public boolean isLiveRecordSeekForwardOverrun(long currentPlaybackPositionMills, long advanceMills) {
        long nowMillis = System.currentTimeMillis() - timeShiftMillis;
        long start = time.getStartUnixTimeMillis();
        long end = time.getEndUnixTimeMillis();
        // return false in following cases:
        // -- program start time is in future
        // -- program end time is in past
        // -- program start plus current position plus advance do not exceed current time
        if (start > nowMillis ||
                end < nowMillis ||
                start + currentPlaybackPositionMills + advanceMills <= nowMillis)
            return false;
        else
            return true;
    }


    /**
     * Narrowed to int by the interval; a null time throws NullPointerException.
     */
    public int getDuration() {
        return time.getDurationMillis();
    }


    public boolean isLiveStreaming() {
        return getDisposition() == TvProgramDisposition.LIVE;
    }


    public boolean isTitleAvailable() {
        return isTitleAvailable;
    }


    public void setIsTitleAvailable(boolean isTitleAvailable) {
        this.isTitleAvailable = isTitleAvailable;
    }


    /**
     * Only a LIVE program can be flagged, when its interval is empty or has already ended in
     * shifted time.
     */
    public boolean isTimeAndTitleAreIncorrect() {
        if (disposition != TvProgramDisposition.LIVE)
            return false;
        else if (Long.valueOf(time.getStartUnixTimeMillis()).equals(time.getEndUnixTimeMillis()))
            return true;
        else if (time.getEndUnixTimeMillis() < System.currentTimeMillis() - timeShiftMillis)
            return true;
        else
            return false;
    }


    public Throwable getError() {
        return error;
    }


    public void setError(Throwable error) {
        this.error = error;
    }


    /**
     * Null instead of an empty string when there are no categories.
     */
    public String getCategoriesListString() {
        return categoryNames != null && !categoryNames.isEmpty() ?
                TextUtils.join(", ", categoryNames) : null;
    }


    public String getCountriesListString() {
        return countryNames != null && !countryNames.isEmpty() ?
                TextUtils.join(", ", countryNames) : null;
    }

    public Long getServerProvidedId() {
        return serverProvidedId;
    }
}
