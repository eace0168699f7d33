/*
 * Describes one video file of a VOD item as Gson reads it from JSON: picture size, codec, format,
 * size and track details, each bound to its key by @SerializedName. Apart from the tracks list,
 * every field has a getter and an unchecked setter, and a key missing from the JSON leaves its
 * field null. Track details arrive in two independent shapes, three fixed codec/language pairs and
 * a list, and nothing here keeps them consistent.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.vod;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDVodVideo {

    @SerializedName("codec")
    private String mCodec;
    /**
     * Kept as the raw Long from the JSON; no boolean conversion happens here, so callers compare
     * the number themselves.
     */
    @SerializedName("exist")
    private Long mExist;
    @SerializedName("format")
    private String mFormat;
    /**
     * Height and width are nullable Longs, so an aspect ratio needs both checked for null and
     * height for zero first; in long math 1920 / 1080 gives 1, not 1.77.
     */
    @SerializedName("height")
    private Long mHeight;
    @SerializedName("id")
    private Long mId;
    @SerializedName("id_content")
    private Long mIdContent;
    /**
     * The key "lenght" must match the JSON exactly; Gson does not correct or fuzzy-match key
     * names.
     */
    @SerializedName("lenght")
    private Long mLenght;
    @SerializedName("num")
    private Long mNum;
    @SerializedName("size")
    private Long mSize;
    @SerializedName("title")
    private String mTitle;
    /**
     * Fixed slots for up to three tracks; a track4_codec key in the JSON would have no field here
     * and Gson ignores unknown keys by default.
     */
    @SerializedName("track1_codec")
    private String mTrack1Codec;
    @SerializedName("track1_lang")
    private String mTrack1Lang;
    @SerializedName("track2_codec")
    private String mTrack2Codec;
    @SerializedName("track2_lang")
    private String mTrack2Lang;
    @SerializedName("track3_codec")
    private String mTrack3Codec;
    @SerializedName("track3_lang")
    private String mTrack3Lang;
    /**
     * Starts null and has no setter; Gson sets a new list only when the tracks key is present, and
     * an empty JSON array gives an empty list, not null.
     */
    @SerializedName("tracks")
    private List<MDTrack> tracks = null;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("width")
    private Long mWidth;

    public String getCodec() {
        return mCodec;
    }

    public void setCodec(String codec) {
        this.mCodec = codec;
    }

    public Long getExist() {
        return mExist;
    }

    public void setExist(Long exist) {
        this.mExist = exist;
    }

    public String getFormat() {
        return mFormat;
    }

    public void setFormat(String format) {
        this.mFormat = format;
    }

    public Long getHeight() {
        return mHeight;
    }

    public void setHeight(Long height) {
        this.mHeight = height;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        this.mId = id;
    }

    public Long getIdContent() {
        return mIdContent;
    }

    public void setIdContent(Long idContent) {
        this.mIdContent = idContent;
    }

    public Long getLenght() {
        return mLenght;
    }

    public void setLenght(Long lenght) {
        this.mLenght = lenght;
    }

    public Long getNum() {
        return mNum;
    }

    public void setNum(Long num) {
        this.mNum = num;
    }

    public Long getSize() {
        return mSize;
    }

    public void setSize(Long size) {
        this.mSize = size;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTrack1Codec() {
        return mTrack1Codec;
    }

    public void setTrack1Codec(String track1Codec) {
        this.mTrack1Codec = track1Codec;
    }

    public String getTrack1Lang() {
        return mTrack1Lang;
    }

    public void setTrack1Lang(String track1Lang) {
        this.mTrack1Lang = track1Lang;
    }

    public String getTrack2Codec() {
        return mTrack2Codec;
    }

    public void setTrack2Codec(String track2Codec) {
        this.mTrack2Codec = track2Codec;
    }

    public String getTrack2Lang() {
        return mTrack2Lang;
    }

    public void setTrack2Lang(String track2Lang) {
        this.mTrack2Lang = track2Lang;
    }

    public String getTrack3Codec() {
        return mTrack3Codec;
    }

    public void setTrack3Codec(String track3Codec) {
        this.mTrack3Codec = track3Codec;
    }

    public String getTrack3Lang() {
        return mTrack3Lang;
    }

    public void setTrack3Lang(String track3Lang) {
        this.mTrack3Lang = track3Lang;
    }

    /**
     * Returns the field itself, not a copy, so changes by one caller are seen by every holder of
     * this object.
     */
    public List<MDTrack> getTracks() {
        return tracks;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public Long getWidth() {
        return mWidth;
    }

    public void setWidth(Long width) {
        this.mWidth = width;
    }

}
