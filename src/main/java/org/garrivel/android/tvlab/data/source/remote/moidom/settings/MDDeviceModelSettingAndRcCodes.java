/*
 * Carries the same three keys as MDDeviceModelSetting plus an "rc_codes" list of MDRcCode pairs.
 * Only getters exist, so instances are filled by Gson through reflection. Either list stays null
 * when its key is absent.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDDeviceModelSettingAndRcCodes {

  @SerializedName("list")
  private List<MDDeviceModelItem> mModels = null;
  @SerializedName("name")
  private String mSettingName;
  @SerializedName("value")
  private Long mDeviceModelSettingValue;
  @SerializedName("rc_codes")
  private List<MDRcCode> mRcCodes = null;

  public Long getDeviceModelSettingValue() {
    return mDeviceModelSettingValue;
  }

  public List<MDDeviceModelItem> getModels() {
    return mModels;
  }

  public List<MDRcCode> getRcCodes() {
    return mRcCodes;
  }

}
