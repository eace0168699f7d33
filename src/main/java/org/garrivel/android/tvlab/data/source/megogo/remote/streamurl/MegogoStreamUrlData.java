/*
 * The payload of a stream-URL reply. It combines the main source URL, per-variant bitrates, audio
 * and subtitle tracks, preview images, playback flags and server-side restrictions, all filled by
 * Gson. Every getter returns its field untouched except getRestrictionsReport, which turns the
 * restriction list into one readable line. Nested lists and objects may be null when the reply
 * leaves them out.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.streamurl;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MegogoStreamUrlData {

    @SerializedName("advert_url")
    private String advertUrl;

    @SerializedName("is_tv")
    private boolean isTv;

    @SerializedName("is_hierarchy")
    private boolean isHierarchy;

    /**
     * Each of these lists is null when its key is absent. Code that iterates them must check for
     * that first.
     */
    @SerializedName("audio_tracks")
    private List<MegogoStreamUrlAudioTracksItem> audioTracks;

    @SerializedName("subtitles")
    private List<MegogoStreamUrlSubtitlesItem> subtitles;

    @SerializedName("bitrates")
    private List<MegogoStreamUrlBitratesItem> bitrates;

    @SerializedName("wvls")
    private String wvls;

    @SerializedName("watermark")
    private String watermark;

    /**
     * The top-level source URL is separate from the per-bitrate src values in the bitrates list.
     */
    @SerializedName("src")
    private String src;

    @SerializedName("is_autoplay")
    private boolean isAutoplay;

    @SerializedName("start_session_url")
    private String startSessionUrl;

    @SerializedName("watermark_clickable_enabled")
    private boolean watermarkClickableEnabled;

    @SerializedName("share_link")
    private String shareLink;

    @SerializedName("is_uhd")
    private boolean isUhd;

    /**
     * An int that defaults to 0 when absent, so a missing start time reads the same as starting
     * from 0.
     */
    @SerializedName("play_start_time")
    private int playStartTime;

    @SerializedName("drm_type")
    private String drmType;

    @SerializedName("is_live")
    private boolean isLive;

    @SerializedName("is_favorite")
    private boolean isFavorite;

    @SerializedName("preview_images")
    private MegogoStreamUrlPreviewImages previewImages;

    @SerializedName("is_3d")
    private boolean is3d;

    @SerializedName("allow_external_streaming")
    private boolean allowExternalStreaming;

    @SerializedName("video_id")
    private int videoId;

    @SerializedName("show_best_quality_link")
    private boolean showBestQualityLink;

    /**
     * The element fields are read only through getMessage and getCode in getRestrictionsReport.
     */
    @SerializedName("restrictions")
    private List<MegogoStreamUrlRestriction> restrictions;

    @SerializedName("parental_control_required")
    private boolean parentalControlRequired;

    @SerializedName("title")
    private String title;

    @SerializedName("is_embed")
    private boolean isEmbed;

    @SerializedName("stream_type")
    private String streamType;

    @SerializedName("content_type")
    private String contentType;

    @SerializedName("is_hdr")
    private boolean isHdr;

    @SerializedName("is_wvdrm")
    private boolean isWvdrm;

    public String getAdvertUrl() {
        return advertUrl;
    }

    public boolean isIsFavorite() {
        return isFavorite;
    }

    public boolean isShowBestQualityLink() {
        return showBestQualityLink;
    }

    public boolean isIsTv() {
        return isTv;
    }

    public String getTitle() { return title; }

    public boolean isIsHierarchy() {
        return isHierarchy;
    }

    public boolean isIsHdr() {
        return isHdr;
    }

    public String getWvls() {
        return wvls;
    }

    public String getContentType() {
        return contentType;
    }

    public String getStreamType() {
        return streamType;
    }

    public boolean isParentalControlRequired() {
        return parentalControlRequired;
    }

    public List<MegogoStreamUrlAudioTracksItem> getAudioTracks() {
        return audioTracks;
    }

    public List<MegogoStreamUrlSubtitlesItem> getSubtitles() {
        return subtitles;
    }

    public List<MegogoStreamUrlBitratesItem> getBitrates() {
        return bitrates;
    }

    public boolean isIsEmbed() {
        return isEmbed;
    }

    public boolean isIsWvdrm() {
        return isWvdrm;
    }

    public String getWatermark() {
        return watermark;
    }

    public String getSrc() {
        return src;
    }

    public boolean isIsAutoplay() {
        return isAutoplay;
    }

    public String getStartSessionUrl() {
        return startSessionUrl;
    }

    public boolean isWatermarkClickableEnabled() {
        return watermarkClickableEnabled;
    }

    public String getShareLink() {
        return shareLink;
    }

    public boolean isIsUhd() {
        return isUhd;
    }

    public int getPlayStartTime() {
        return playStartTime;
    }

    public String getDrmType() {
        return drmType;
    }

    public boolean isIsLive() {
        return isLive;
    }

    public MegogoStreamUrlPreviewImages getPreviewImages() {
        return previewImages;
    }

    public boolean isIs3d() {
        return is3d;
    }

    public boolean isAllowExternalStreaming() {
        return allowExternalStreaming;
    }

    public int getVideoId() {
        return videoId;
    }

    public List<MegogoStreamUrlRestriction> getRestrictions() {
        return restrictions;
    }

    /**
     * Builds a single comma-separated summary of all restrictions, or returns null when there are
     * none. A caller can therefore test the result for null to learn whether playback is
     * restricted.
     */
    public String getRestrictionsReport() {
        // Both a missing list and an empty list give null rather than an empty string. This also
        // keeps the trailing-separator delete below from running on an empty builder.
        if (restrictions == null || restrictions.size() ==0) return null;
        else {
            StringBuilder sb = new StringBuilder();
            for (MegogoStreamUrlRestriction r : restrictions) {
                // Each entry is written as "message (code), ". A null message or code appears as
                // the text "null", because StringBuilder.append prints null that way.
                sb.append(r.getMessage()).
                        append(" (").append(r.getCode()).append("), ");
            }
            // Removes the final ", " left by the loop. For example, messages A and B with codes 1
            // and 2 first build "A (1), B (2), ", and the result is "A (1), B (2)". This relies on
            // the list having at least one entry, which the check above guarantees.
            sb.delete(sb.length()-2, sb.length());
            return sb.toString();
        }
    }
}
