/*
 * Gson model of the language setting: a "name", a String "value" (the other settings use Long
 * values), and a "list" of MDLanguageListItem entries. The list stays null when the key is absent.
 * The getter returns the stored list itself.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDLanguageSettings {

  @SerializedName("name")
  private String mLanguageSettingName;
  @SerializedName("value")
  private String mLanguageSettingValue;
  @SerializedName("list")
  private List<MDLanguageListItem> mLanguageList = null;

  public String getLanguageSettingValue() {
    return mLanguageSettingValue;
  }

  public List<MDLanguageListItem> getLanguageList() {
    return mLanguageList;
  }

  public void setLanguageSettingValue(String languageSettingValue) {
    this.mLanguageSettingValue = languageSettingValue;
  }
}
