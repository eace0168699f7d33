/*
 * Holds one video-on-demand catalogue record as Gson reads it from a JSON reply. Each field is
 * bound to a JSON key by @SerializedName, so Java field names may change but the annotation
 * strings must keep matching the server's keys. Gson fills the fields directly by reflection, so
 * the getters and setters serve only the app's own code, and none of them validates or converts a
 * value. Every field is a boxed Long or a String, so any key missing from the JSON leaves its
 * field null.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod;

import com.google.gson.annotations.SerializedName;

public class MDVodRow {

    /**
     * Text fields such as this one hold the server's string as sent; nothing in this class splits
     * or trims it, so any list inside stays a single String.
     */
    @SerializedName("actors")
    private String mActors;
    @SerializedName("awards")
    private String mAwards;
    /**
     * As a Long, this and every other Long field accepts whole JSON numbers only: 1.0 reads as 1,
     * but 1.5 makes Gson abort the whole parse with a JsonSyntaxException instead of rounding.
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
     * Both timestamps stay the raw numbers from the JSON; this class applies no unit or time-zone
     * conversion.
     */
    @SerializedName("dt_create")
    private Long mDtCreate;
    @SerializedName("dt_modify")
    private Long mDtModify;
    /**
     * Flag-like fields differ in type: this one is a Long, while is_tv_show, pass_protect and vis
     * are Strings, so each must be compared in its own type, since a Long 1 never equals the
     * String "1".
     */
    @SerializedName("enabled")
    private Long mEnabled;
    @SerializedName("genre_str")
    private String mGenreStr;
    /**
     * Ids are boxed, so comparing two with == compares references and only matches reliably for
     * values cached from -128 to 127; equals or longValue() compares the numbers.
     */
    @SerializedName("id")
    private Long mId;
    @SerializedName("id_mb")
    private Long mIdMb;
    @SerializedName("id_tmdb")
    private Long mIdTmdb;
    /**
     * Kept as one String; this class does no parsing of its content.
     */
    @SerializedName("images")
    private String mImages;
    @SerializedName("is_tv_show")
    private String mIsTvShow;
    @SerializedName("lenght")
    private Long mLenght;
    @SerializedName("name")
    private String mName;
    @SerializedName("name_orig")
    private String mNameOrig;
    @SerializedName("pass_protect")
    private String mPassProtect;
    @SerializedName("poster")
    private String mPoster;
    @SerializedName("project_id")
    private Long mProjectId;
    /**
     * All rating fields are nullable Longs, so unboxing one, as in long r = getRateImdb(), throws
     * NullPointerException when its key was absent from the JSON.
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
    @SerializedName("viewed")
    private Long mViewed;
    @SerializedName("vis")
    private String mVis;
    @SerializedName("year")
    private Long mYear;

    /**
     * Getters return the stored reference as is and setters assign without checks, so a null
     * passed to a setter reads back as null.
     */
    public String getActors() {
        return mActors;
    }

    public void setActors(String actors) {
        this.mActors = actors;
    }

    public String getAwards() {
        return mAwards;
    }

    public void setAwards(String awards) {
        this.mAwards = awards;
    }

    public Long getBudget() {
        return mBudget;
    }

    public void setBudget(Long budget) {
        this.mBudget = budget;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getDirector() {
        return mDirector;
    }

    public void setDirector(String director) {
        this.mDirector = director;
    }

    public Long getDtCreate() {
        return mDtCreate;
    }

    public void setDtCreate(Long dtCreate) {
        this.mDtCreate = dtCreate;
    }

    public Long getDtModify() {
        return mDtModify;
    }

    public void setDtModify(Long dtModify) {
        this.mDtModify = dtModify;
    }

    public Long getEnabled() {
        return mEnabled;
    }

    public void setEnabled(Long enabled) {
        this.mEnabled = enabled;
    }

    public String getGenreStr() {
        return mGenreStr;
    }

    public void setGenreStr(String genreStr) {
        this.mGenreStr = genreStr;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        this.mId = id;
    }

    public Long getIdMb() {
        return mIdMb;
    }

    public void setIdMb(Long idMb) {
        this.mIdMb = idMb;
    }

    public Long getIdTmdb() {
        return mIdTmdb;
    }

    public void setIdTmdb(Long idTmdb) {
        this.mIdTmdb = idTmdb;
    }

    public String getImages() {
        return mImages;
    }

    public void setImages(String images) {
        this.mImages = images;
    }

    public String getIsTvShow() {
        return mIsTvShow;
    }

    public void setIsTvShow(String isTvShow) {
        this.mIsTvShow = isTvShow;
    }

    public Long getLenght() {
        return mLenght;
    }

    public void setLenght(Long lenght) {
        this.mLenght = lenght;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getNameOrig() {
        return mNameOrig;
    }

    public void setNameOrig(String nameOrig) {
        this.mNameOrig = nameOrig;
    }

    public String getPassProtect() {
        return mPassProtect;
    }

    public void setPassProtect(String passProtect) {
        this.mPassProtect = passProtect;
    }

    public String getPoster() {
        return mPoster;
    }

    public void setPoster(String poster) {
        this.mPoster = poster;
    }

    public Long getProjectId() {
        return mProjectId;
    }

    public void setProjectId(Long projectId) {
        this.mProjectId = projectId;
    }

    public Long getRateBlood() {
        return mRateBlood;
    }

    public void setRateBlood(Long rateBlood) {
        this.mRateBlood = rateBlood;
    }

    public Long getRateHorror() {
        return mRateHorror;
    }

    public void setRateHorror(Long rateHorror) {
        this.mRateHorror = rateHorror;
    }

    public Long getRateImdb() {
        return mRateImdb;
    }

    public void setRateImdb(Long rateImdb) {
        this.mRateImdb = rateImdb;
    }

    public Long getRateKinopoisk() {
        return mRateKinopoisk;
    }

    public void setRateKinopoisk(Long rateKinopoisk) {
        this.mRateKinopoisk = rateKinopoisk;
    }

    public Long getRateMpaa() {
        return mRateMpaa;
    }

    public void setRateMpaa(Long rateMpaa) {
        this.mRateMpaa = rateMpaa;
    }

    public Long getRateObscene() {
        return mRateObscene;
    }

    public void setRateObscene(Long rateObscene) {
        this.mRateObscene = rateObscene;
    }

    public Long getRatePorn() {
        return mRatePorn;
    }

    public void setRatePorn(Long ratePorn) {
        this.mRatePorn = ratePorn;
    }

    public Long getRateViolence() {
        return mRateViolence;
    }

    public void setRateViolence(Long rateViolence) {
        this.mRateViolence = rateViolence;
    }

    public String getScenario() {
        return mScenario;
    }

    public void setScenario(String scenario) {
        this.mScenario = scenario;
    }

    public String getStudio() {
        return mStudio;
    }

    public void setStudio(String studio) {
        this.mStudio = studio;
    }

    public Long getViewed() {
        return mViewed;
    }

    public void setViewed(Long viewed) {
        this.mViewed = viewed;
    }

    public String getVis() {
        return mVis;
    }

    public void setVis(String vis) {
        this.mVis = vis;
    }

    /**
     * Year is a Long here but a String in VodSerialItem, so values from the two classes need
     * converting to one type before they are compared.
     */
    public Long getYear() {
        return mYear;
    }

    public void setYear(Long year) {
        this.mYear = year;
    }

}
