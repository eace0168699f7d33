/*
 * One language entry: the JSON "id" is stored as the language code and "name" as the name. The
 * setter for the name is setLanguageName, but its getter is getName.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

public class MDLanguageListItem {

  @SerializedName("id")
  private String mLanguageCode;
  @SerializedName("name")
  private String mLanguageName;

  public String getLanguageCode() {
    return mLanguageCode;
  }

  public String getName() {
    return mLanguageName;
  }

  public void setLanguageCode(String languageCode) {
    this.mLanguageCode = languageCode;
  }

  public void setLanguageName(String languageName) {
    this.mLanguageName = languageName;
  }

}
