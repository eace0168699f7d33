/*
 * Holds one film record, filled by Gson from a film object or built and changed by code through
 * the setters. Each annotated key fills its private field, and the getter returns it unchanged.
 * Every field is a boxed or reference type, so a key the server leaves out becomes null rather
 * than zero or false. Genres come twice, as the free-text genre_str and as a parsed list of
 * MDVodGenre. The videos list nests MDVodVideo objects.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDVodFilm {

    @SerializedName("actors")
    private String mActors;

    @SerializedName("awards")
    private String mAwards;

    /**
     * Boxed Long, so a fractional or non-numeric budget in the JSON makes Gson fail the whole
     * parse.
     */
    @SerializedName("budget")
    private Long mBudget;

    @SerializedName("country")
    private String mCountry;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("director")
    private String mDirector;

    /**
     * Both timestamps are kept as raw Longs; nothing here converts them to dates.
     */
    @SerializedName("dt_create")
    private Long mDtCreate;

    @SerializedName("dt_modify")
    private Long mDtModify;

    /**
     * Parsed as a number, not a boolean, so a JSON true or false here fails to parse.
     */
    @SerializedName("enabled")
    private Long mEnabled;

    /**
     * Plain text, kept apart from mGenres. Setting one does not update the other.
     */
    @SerializedName("genre_str")
    private String mGenreStr;

    /**
     * Null, not empty, when the key is absent, so iterating it needs a null check.
     */
    @SerializedName("genres")
    private List<MDVodGenre> mGenres;

    @SerializedName("id")
    private Long mId;

    @SerializedName("id_mb")
    private Long mIdMb;

    @SerializedName("id_tmdb")
    private Long mIdTmdb;

    /**
     * A single string, not a list, holding whatever the server sends for images.
     */
    @SerializedName("images")
    private String mImages;

    /**
     * Kept as a string, so callers compare its text instead of reading a boolean.
     */
    @SerializedName("is_tv_show")
    private String mIsTvShow;

    /**
     * The key is spelled "lenght" and must match the server's JSON exactly. The field, getter and
     * setter use the same spelling.
     */
    @SerializedName("lenght")
    private Integer mLenght;

    @SerializedName("name")
    private String mName;

    @SerializedName("name_orig")
    private String mNameOrig;

    /**
     * Kept as a string, so any check for protection compares text.
     */
    @SerializedName("pass_protect")
    private String mPassProtect;

    @SerializedName("poster")
    private String mPoster;

    @SerializedName("project_id")
    private Long mProjectId;

    /**
     * Each rate_* key maps to its own boxed Long. None of them is derived from another, and a
     * decimal value in the JSON makes the parse fail.
     */
    @SerializedName("rate_blood")
    private Long mRateBlood;

    @SerializedName("rate_horror")
    private Long mRateHorror;

    @SerializedName("rate_imdb")
    private Long mRateImdb;

    @SerializedName("rate_kinopoisk")
    private Long mRateKinopoisk;

    @SerializedName("rate_mpaa")
    private Long mRateMpaa;

    @SerializedName("rate_obscene")
    private Long mRateObscene;

    @SerializedName("rate_porn")
    private Long mRatePorn;

    @SerializedName("rate_violence")
    private Long mRateViolence;

    @SerializedName("scenario")
    private String mScenario;

    @SerializedName("studio")
    private String mStudio;

    /**
     * Nested list parsed into MDVodVideo objects. It is null when the key is absent.
     */
    @SerializedName("videos")
    private List<MDVodVideo> mVideos;

    @SerializedName("viewed")
    private Long mViewed;

    /**
     * The raw "vis" string, stored unchanged.
     */
    @SerializedName("vis")
    private String mVis;

    /**
     * Parsed as a Long, while the other video info reply keeps year as a String.
     */
    @SerializedName("year")
    private Long mYear;


    public String getActors() {
        return mActors;
    }

    public void setActors(String actors) {
        mActors = actors;
    }


    public String getAwards() {
        return mAwards;
    }

    public void setAwards(String awards) {
        mAwards = awards;
    }


    public Long getBudget() {
        return mBudget;
    }

    public void setBudget(Long budget) {
        mBudget = budget;
    }


    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }


    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }


    public String getDirector() {
        return mDirector;
    }

    public void setDirector(String director) {
        mDirector = director;
    }


    public Long getDtCreate() {
        return mDtCreate;
    }

    public void setDtCreate(Long dtCreate) {
        mDtCreate = dtCreate;
    }


    public Long getDtModify() {
        return mDtModify;
    }

    public void setDtModify(Long dtModify) {
        mDtModify = dtModify;
    }


    public Long getEnabled() {
        return mEnabled;
    }

    public void setEnabled(Long enabled) {
        mEnabled = enabled;
    }


    public String getGenreStr() {
        return mGenreStr;
    }

    public void setGenreStr(String genreStr) {
        mGenreStr = genreStr;
    }


    public List<MDVodGenre> getGenres() {
        return mGenres;
    }

    /**
     * Replaces the reference only; a caller that keeps the passed list can still change it.
     */
    public void setGenres(List<MDVodGenre> genres) {
        mGenres = genres;
    }


    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }


    public Long getIdMb() {
        return mIdMb;
    }

    public void setIdMb(Long idMb) {
        mIdMb = idMb;
    }


    public Long getIdTmdb() {
        return mIdTmdb;
    }

    public void setIdTmdb(Long idTmdb) {
        mIdTmdb = idTmdb;
    }


    public String getImages() {
        return mImages;
    }

    public void setImages(String images) {
        mImages = images;
    }


    public String getIsTvShow() {
        return mIsTvShow;
    }

    public void setIsTvShow(String isTvShow) {
        mIsTvShow = isTvShow;
    }


    public Integer getLenght() {
        return mLenght;
    }

    public void setLenght(Integer lenght) {
        mLenght = lenght;
    }


    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }


    public String getNameOrig() {
        return mNameOrig;
    }

    public void setNameOrig(String nameOrig) {
        mNameOrig = nameOrig;
    }


    public String getPassProtect() {
        return mPassProtect;
    }

    public void setPassProtect(String passProtect) {
        mPassProtect = passProtect;
    }


    public String getPoster() {
        return mPoster;
    }

    public void setPoster(String poster) {
        mPoster = poster;
    }


    public Long getProjectId() {
        return mProjectId;
    }

    public void setProjectId(Long projectId) {
        mProjectId = projectId;
    }


    public Long getRateBlood() {
        return mRateBlood;
    }

    public void setRateBlood(Long rateBlood) {
        mRateBlood = rateBlood;
    }


    public Long getRateHorror() {
        return mRateHorror;
    }

    public void setRateHorror(Long rateHorror) {
        mRateHorror = rateHorror;
    }


    public Long getRateImdb() {
        return mRateImdb;
    }

    public void setRateImdb(Long rateImdb) {
        mRateImdb = rateImdb;
    }


    public Long getRateKinopoisk() {
        return mRateKinopoisk;
    }

    public void setRateKinopoisk(Long rateKinopoisk) {
        mRateKinopoisk = rateKinopoisk;
    }


    public Long getRateMpaa() {
        return mRateMpaa;
    }

    public void setRateMpaa(Long rateMpaa) {
        mRateMpaa = rateMpaa;
    }


    public Long getRateObscene() {
        return mRateObscene;
    }

    public void setRateObscene(Long rateObscene) {
        mRateObscene = rateObscene;
    }


    public Long getRatePorn() {
        return mRatePorn;
    }

    public void setRatePorn(Long ratePorn) {
        mRatePorn = ratePorn;
    }


    public Long getRateViolence() {
        return mRateViolence;
    }

    public void setRateViolence(Long rateViolence) {
        mRateViolence = rateViolence;
    }


    public String getScenario() {
        return mScenario;
    }

    public void setScenario(String scenario) {
        mScenario = scenario;
    }


    public String getStudio() {
        return mStudio;
    }

    public void setStudio(String studio) {
        mStudio = studio;
    }


    public List<MDVodVideo> getVideos() {
        return mVideos;
    }

    /**
     * Replaces the reference only, the same as setGenres.
     */
    public void setVideos(List<MDVodVideo> videos) {
        mVideos = videos;
    }


    public Long getViewed() {
        return mViewed;
    }

    public void setViewed(Long viewed) {
        mViewed = viewed;
    }


    public String getVis() {
        return mVis;
    }

    public void setVis(String vis) {
        mVis = vis;
    }


    public Long getYear() {
        return mYear;
    }

    public void setYear(Long year) {
        mYear = year;
    }

}
