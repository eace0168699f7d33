/*
 * Language reply: getLanguageSettings returns the JSON "settings" object as MDLanguageSettings,
 * next to "servertime".
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

public class MDGetLanguageResponse {

  @SerializedName("settings")
  private MDLanguageSettings mSettings;
  @SerializedName("servertime")
  private Long mServertime;

  public MDLanguageSettings getLanguageSettings() {
    return mSettings;
  }

  public Long getServertime() {
    return mServertime;
  }

}
