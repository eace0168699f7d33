/*
 * Carries the detail record for one video, parsed by Gson from the data object of a video info
 * response. Image, purchase, season, recommendation, screenshot and people data are nested as
 * their own types. Gson sets the private fields by reflection from the annotated keys, so the
 * class needs no setters or constructor logic, and each getter just returns the parsed value. Keys
 * absent from the JSON leave references null, numbers 0 and flags false, so an unset flag reads
 * the same as an explicit false.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.garrivel.android.tvlab.data.source.megogo.remote.videoinfo.seasons.MegogoVideoInfoSeasonListItem;

public class MegogoVideoInfoData {

    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("country")
    private String country;
    @SerializedName("tv")
    private boolean tv;
    /**
     * Year is kept as the text it arrives as, so no numeric range is checked here.
     */
    @SerializedName("year")
    private String year;
    /**
     * Counters such as dislike, like, comments_num and vote are plain ints. A missing key gives 0,
     * while a value with a fraction or outside the int range makes Gson fail the whole parse.
     */
    @SerializedName("dislike")
    private int dislike;
    @SerializedName("recommended_type")
    private String recommendedType;
    @SerializedName("slug")
    private String slug;
    @SerializedName("image")
    private MegogoVideoInfoImage image;
    @SerializedName("like")
    private int like;
    @SerializedName("type")
    private String type;
    /**
     * Nothing here ties this list to the is_series flag, because the two come from separate keys.
     * A caller should null-check the list itself rather than rely on the flag.
     */
    @SerializedName("season_list")
    private List<MegogoVideoInfoSeasonListItem> seasonList;
    @SerializedName("recommended_videos")
    private List<MegogoVideoInfoRecommendedVideosItem> recommendedVideos;
    @SerializedName("purchase_info")
    private MegogoVideoInfoPurchaseInfo purchaseInfo;
    @SerializedName("title_original")
    private String titleOriginal;
    @SerializedName("is_favorite")
    private boolean isFavorite;
    @SerializedName("comments_num")
    private int commentsNum;
    /**
     * Because id is an int, a missing id cannot be told apart from id 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("show")
    private String show;
    @SerializedName("description")
    private String description;
    @SerializedName("title")
    private String title;
    @SerializedName("screenshots")
    private List<MegogoVideoInfoScreenshotsItem> screenshots;
    @SerializedName("duration")
    private int duration;
    /**
     * Genre, category and country entries are numeric codes, not names, and this class does not
     * turn them into labels.
     */
    @SerializedName("genres")
    private List<Integer> genres;
    @SerializedName("age_limit")
    private String ageLimit;
    @SerializedName("categories")
    private List<Integer> categories;
    @SerializedName("is_exclusive")
    private boolean isExclusive;
    /**
     * Ratings are Strings, so a caller that compares or sorts them must parse them and handle a
     * null or non-numeric value.
     */
    @SerializedName("rating_imdb")
    private String ratingImdb;
    @SerializedName("cartoon")
    private boolean cartoon;
    @SerializedName("is_series")
    private boolean isSeries;
    @SerializedName("is_wvdrm")
    private boolean isWvdrm;
    @SerializedName("is_promocode")
    private boolean isPromocode;
    @SerializedName("subtitles")
    private List<String> subtitles;
    @SerializedName("audio_list")
    private List<String> audioList;
    @SerializedName("allow_external_streaming")
    private boolean allowExternalStreaming;
    @SerializedName("countries")
    private List<Integer> countries;
    /**
     * With element type Object, Gson builds each entry from its JSON shape: objects become maps,
     * arrays become lists, numbers become Double and text becomes String. Callers must therefore
     * check each entry's runtime type.
     */
    @SerializedName("restrictions")
    private List<Object> restrictions;
    @SerializedName("vote")
    private int vote;
    @SerializedName("is_embed")
    private boolean isEmbed;
    @SerializedName("delivery_rules")
    private List<String> deliveryRules;
    @SerializedName("vod_channel")
    private boolean vodChannel;
    @SerializedName("kinopoisk_url")
    private String kinopoiskUrl;
    @SerializedName("trailer_id")
    private int trailerId;
    @SerializedName("is_selling")
    private boolean isSelling;
    @SerializedName("rating_kinopoisk")
    private String ratingKinopoisk;
    @SerializedName("is_available")
    private boolean isAvailable;
    @SerializedName("video_type")
    private String videoType;
    @SerializedName("quality")
    private String quality;
    @SerializedName("is_3d")
    private boolean is3d;
    @SerializedName("dvr")
    private boolean dvr;
    @SerializedName("bizclass")
    private List<String> bizclass;
    @SerializedName("people")
    private List<MegogoVideoInfoPeopleItem> people;
    @SerializedName("parental_control_required")
    private boolean parentalControlRequired;

    public String getCountry() {
        return country;
    }

    public boolean isTv() {
        return tv;
    }

    public String getYear() {
        return year;
    }

    public int getDislike() {
        return dislike;
    }

    public boolean isSeries() {
        return isSeries;
    }

    public boolean isIsPromocode() {
        return isPromocode;
    }

    public String getType() {
        return type;
    }

    public String getTitleOriginal() {
        return titleOriginal;
    }

    public boolean isVodChannel() {
        return vodChannel;
    }

    public int getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public String getKinopoiskUrl() {
        return kinopoiskUrl;
    }

    /**
     * Uses the same MegogoVideoInfoImage type as recommended items, so both carry the same size
     * keys.
     */
    public MegogoVideoInfoImage getImage() {
        return image;
    }

    public String getRatingImdb() {
        return ratingImdb;
    }

    public boolean isDvr() {
        return dvr;
    }

    public boolean isIsEmbed() {
        return isEmbed;
    }

    public boolean isIsWvdrm() {
        return isWvdrm;
    }

    public int getLike() {
        return like;
    }

    public boolean isIsExclusive() {
        return isExclusive;
    }

    public List<Object> getRestrictions() {
        return restrictions;
    }

    public List<Integer> getCountries() {
        return countries;
    }

    public String getQuality() {
        return quality;
    }

    /**
     * Each list getter returns the parsed list itself. Any change a caller makes to it is
     * therefore seen by everyone else holding this object.
     */
    public List<String> getAudioList() {
        return audioList;
    }

    public List<String> getBizclass() {
        return bizclass;
    }

    public int getTrailerId() {
        return trailerId;
    }

    public List<MegogoVideoInfoSeasonListItem> getSeasonList() {
        return seasonList;
    }

    public boolean isIs3d() {
        return is3d;
    }

    public List<MegogoVideoInfoRecommendedVideosItem> getRecommendedVideos() {
        return recommendedVideos;
    }

    /**
     * Null when the response has no purchase_info key. Chained calls such as
     * getPurchaseInfo().getSvod() need a null check at each step.
     */
    public MegogoVideoInfoPurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public boolean isIsFavorite() {
        return isFavorite;
    }

    public int getCommentsNum() {
        return commentsNum;
    }

    public String getShow() {
        return show;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public List<MegogoVideoInfoScreenshotsItem> getScreenshots() {
        return screenshots;
    }

    public int getDuration() {
        return duration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<Integer> getGenres() {
        return genres;
    }

    public boolean isParentalControlRequired() {
        return parentalControlRequired;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public String getRatingKinopoisk() {
        return ratingKinopoisk;
    }

    public int getVote() {
        return vote;
    }

    public List<String> getSubtitles() {
        return subtitles;
    }

    public boolean isCartoon() {
        return cartoon;
    }

    public String getAgeLimit() {
        return ageLimit;
    }

    public boolean isIsSelling() {
        return isSelling;
    }

    public List<MegogoVideoInfoPeopleItem> getPeople() {
        return people;
    }

    public boolean isIsAvailable() {
        return isAvailable;
    }

    public String getVideoType() {
        return videoType;
    }

    public List<String> getDeliveryRules() {
        return deliveryRules;
    }

    public String getRecommendedType() {
        return recommendedType;
    }

    public boolean isAllowExternalStreaming() {
        return allowExternalStreaming;
    }
}
