/*
 * Root Gson model of the full settings object. Each JSON key maps to its own model class: bitrate,
 * device model, HTTP caching, language, remote control codes, stream and API servers, timeshift
 * and timezone. Any key missing from the JSON leaves its field null, so each getter's result needs
 * a null check. Setters allow a caller to build or patch an instance by hand.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDSettings {

  @SerializedName("bitrate")
  private MDBitrate mBitrate;

  @SerializedName("device_model")
  private MDDeviceModelSetting mDeviceModelSetting;
  @SerializedName("http_caching")
  private MDHttpCaching mHttpCaching;
  @SerializedName("language")
  private MDLanguageSettings mLanguage;
  /**
   * A top-level "rc_codes" list. It uses the same element type that MDDeviceModelSettingAndRcCodes
   * carries under the same key.
   */
  @SerializedName("rc_codes")
  private List<MDRcCode> mRcCodes;

  /**
   * Uses MDStreamServers, which MDGetStreamServerResponse also returns under its "settings" key.
   */
  @SerializedName("stream_server")
  private MDStreamServers mStreamServers;

  @SerializedName("api_hosts")
  private MDApiServers mApiServers;

  @SerializedName("timeshift")
  private MDTimeshift mTimeshift;

  @SerializedName("timezone")
  private MDTimezone mTimezone;

  public MDBitrate getBitrate() {
    return mBitrate;
  }

  public void setBitrate(MDBitrate bitrate) {
    this.mBitrate = bitrate;
  }

  public MDDeviceModelSetting getDeviceModelSetting() {
    return mDeviceModelSetting;
  }

  /**
   * This is the setter for the field that getDeviceModelSetting returns, even though its name
   * differs.
   */
  public void setDeviceModels(MDDeviceModelSetting pDeviceModelSetting) {
    this.mDeviceModelSetting = pDeviceModelSetting;
  }

  public MDHttpCaching getHttpCaching() {
    return mHttpCaching;
  }

  public void setHttpCaching(MDHttpCaching httpCaching) {
    this.mHttpCaching = httpCaching;
  }

  public MDLanguageSettings getLanguage() {
    return mLanguage;
  }

  public void setLanguage(MDLanguageSettings language) {
    this.mLanguage = language;
  }

  public List<MDRcCode> getRcCodes() {
    return mRcCodes;
  }

  public void setRcCodes(List<MDRcCode> rcCodes) {
    this.mRcCodes = rcCodes;
  }

  public MDStreamServers getStreamServers() {
    return mStreamServers;
  }

  public MDApiServers getApiServers() {
    return mApiServers;
  }

  public void setApiServers(MDApiServers pApiServers) {
    mApiServers = pApiServers;
  }

  public void setStreamServers(MDStreamServers pStreamServers) {
    mStreamServers = pStreamServers;
  }

  public MDTimeshift getTimeshift() {
    return mTimeshift;
  }

  public void setTimeshift(MDTimeshift pTimeshift) {
    mTimeshift = pTimeshift;
  }

  public MDTimezone getTimezone() {
    return mTimezone;
  }

  public void setTimezone(MDTimezone pTimezone) {
    mTimezone = pTimezone;
  }
}
