/*
 * Gson model of the API host settings: a "default_url" string and a "fallback" list of
 * MDApiServerItem entries. A field stays null when its key is missing from the JSON. The getter
 * returns the stored list itself, not a copy.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDApiServers {

  @SerializedName("default_url")
  private String mDefaultApiServerUrl;

  @SerializedName("fallback")
  private List<MDApiServerItem> mFallbackApiServers;

  public String getDefaultApiServerUrl() {
    return mDefaultApiServerUrl;
  }

  public void setDefaultApiServerUrl(String pDefaultApiServerUrl) {
    mDefaultApiServerUrl = pDefaultApiServerUrl;
  }

  public List<MDApiServerItem> getFallbackApiServers() {
    return mFallbackApiServers;
  }

  public void setFallbackApiServers(List<MDApiServerItem> pFallbackApiServers) {
    mFallbackApiServers = pFallbackApiServers;
  }
}
