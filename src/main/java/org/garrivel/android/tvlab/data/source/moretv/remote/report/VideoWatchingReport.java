/*
 * Mutable Gson data holder for a watching report: each of the five string fields maps to a
 * snake_case JSON key through @SerializedName, so Gson reads and writes them under those keys
 * whatever the Java field names are. The constructor sets all five values, and the setters can
 * change them afterwards.
 */
package org.garrivel.android.tvlab.data.source.moretv.remote.report;

import com.google.gson.annotations.SerializedName;

public class VideoWatchingReport {
    @SerializedName("view_id")
    private String viewId;
    @SerializedName("user_agent_id")
    private String userAgentId;
    @SerializedName("content_id")
    private String contentId;
    @SerializedName("telekola_user_id")
    private String telekolaUserId;
    @SerializedName("app")
    private String app;

    /**
     * Arguments are stored as given, in field order, with no checks, so a null stays null. By
     * default Gson leaves a null field out of the JSON it writes.
     */
    public VideoWatchingReport(String viewId, String userAgentId, String contentId, String telekolaUserId, String app) {
        this.viewId = viewId;
        this.userAgentId = userAgentId;
        this.contentId = contentId;
        this.telekolaUserId = telekolaUserId;
        this.app = app;
    }

    public String getViewId() {
        return viewId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getUserAgentId() {
        return userAgentId;
    }

    public String getTelekolaUserId() {
        return telekolaUserId;
    }

    public String getApp() {
        return app;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setUserAgentId(String userAgentId) {
        this.userAgentId = userAgentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setTelekolaUserId(String telekolaUserId) {
        this.telekolaUserId = telekolaUserId;
    }

    public void setApp(String app) {
        this.app = app;
    }
}
