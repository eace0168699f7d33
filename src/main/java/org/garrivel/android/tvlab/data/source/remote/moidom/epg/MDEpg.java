/*
 * Gson maps one element of the epg array to this class, and the getters return every field
 * unchanged. Parsing text fields such as the age group and release date is left to callers.
 * Numbers that may be absent are boxed and stay null, while has_archive is a plain int that
 * defaults to 0.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.epg;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One program of an EPG reply. Start and stop are Unix seconds; poster paths come without the file
 * extension.
 */
public class MDEpg {

    @SerializedName("id")
    private Long mId;
    /**
     * Subtract start from stop to get the length in seconds: ut_start 1000 and ut_stop 4600 give
     * 3600, one hour. Either value may be null, so check before unboxing.
     */
    @SerializedName("ut_start")
    private Long mUtStart;
    @SerializedName("ut_stop")
    private Long mUtStop;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("title_origin")
    private String mTitleOrigin;
    @SerializedName("sub_title")
    private String mSubTitle;
    @SerializedName("description")
    private String mDescription;
    /**
     * Season and series are Integer, so a reply without them keeps null rather than 0.
     */
    @SerializedName("season")
    private Integer mSeason;
    @SerializedName("series")
    private Integer mSeries;
    /**
     * Kept as text; the mapper parses it into a number.
     */
    @SerializedName("age_group")
    private String mAgeGroup;
    @SerializedName("release_date")
    private String mReleaseDateString;
    @SerializedName("language")
    private String mLanguage;
    /**
     * Ratings are boxed Floats, so a missing rating is null, not 0.0.
     */
    @SerializedName("rt_kinopoisk")
    private Float mRtKinopoisk;
    @SerializedName("rt_imdb")
    private Float mRtImdb;
    /**
     * 1 when the program can be watched from the archive.
     */
    @SerializedName("has_archive")
    private int mHasArchive;
    /**
     * Joined with a format from the reply's MDPoster descriptors to form a full poster address,
     * since the path itself carries no extension.
     */
    @SerializedName("poster")
    private String mMainPosterUriPath;
    @SerializedName("posters")
    private List<String> mAllPosterUriPaths;
    @SerializedName("categories")
    private List<MDEpgCategory> mCategories;
    @SerializedName("countries")
    private List<MDEpgCountry> mCountries;
    @SerializedName("awards")
    private List<MDEpgAward> mAwards;
    @SerializedName("productions")
    private List<MDEpgProduction> mProductions;
    /**
     * Each credit names its role in its type field, so one list holds actors, directors and the
     * rest together.
     */
    @SerializedName("credits")
    private List<MDEpgCredit> mCredits;


    public Long getId() {
        return mId;
    }

    public Long getUtStart() {
        return mUtStart;
    }

    public Long getUtStop() {
        return mUtStop;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTitleOrigin() {
        return mTitleOrigin;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public Integer getSeason() {
        return mSeason;
    }

    public Integer getSeries() {
        return mSeries;
    }

    public String getAgeGroup() {
        return mAgeGroup;
    }

    public String getReleaseDateString() {
        return mReleaseDateString;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public Float getRtKinopoisk() {
        return mRtKinopoisk;
    }

    public Float getRtImdb() {
        return mRtImdb;
    }

    public int getHasArchive() {
        return mHasArchive;
    }

    public String getMainPosterUriPath() {
        return mMainPosterUriPath;
    }

    public List<String> getAllPosterUriPaths() {
        return mAllPosterUriPaths;
    }

    public List<MDEpgCategory> getCategories() {
        return mCategories;
    }

    public List<MDEpgCountry> getCountries() {
        return mCountries;
    }

    public List<MDEpgAward> getAwards() {
        return mAwards;
    }

    public List<MDEpgProduction> getProductions() {
        return mProductions;
    }

    public List<MDEpgCredit> getCredits() {
        return mCredits;
    }

}
