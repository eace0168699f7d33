/*
 * Read-only Gson model: both fields come from the JSON by reflection, and a missing key leaves its
 * getter returning null.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

/**
 * One fallback API server: a display name and its base URL.
 */
public class MDApiServerItem {

  @SerializedName("name")
  private String mName;
  @SerializedName("url")
  private String mUrl;


  public String getName() {
    return mName;
  }

  public String getUrl() {
    return mUrl;
  }

}
