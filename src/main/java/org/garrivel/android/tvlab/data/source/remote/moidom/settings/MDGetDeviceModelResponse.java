/*
 * Wraps the device model reply. Its "settings" object is read into MDDeviceModelSettingAndRcCodes,
 * so the device model list and the rc codes arrive together. It also holds the Long "servertime".
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

public class MDGetDeviceModelResponse {

  @SerializedName("settings")
  private MDDeviceModelSettingAndRcCodes mSettings;
  @SerializedName("servertime")
  private Long mServertime;

  public Long getServertime() {
    return mServertime;
  }

  public void setServertime(Long servertime) {
    this.mServertime = servertime;
  }

  public MDDeviceModelSettingAndRcCodes getSettings() {
    return mSettings;
  }

  public void setSettings(MDDeviceModelSettingAndRcCodes settings) {
    this.mSettings = settings;
  }

}
