/*
 * Stream server reply: the JSON "settings" object is read into MDStreamServers, the same type that
 * MDSettings uses for its "stream_server" key. A "servertime" Long sits alongside it.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

public class MDGetStreamServerResponse {

  @SerializedName("settings")
  private MDStreamServers mSettings;
  @SerializedName("servertime")
  private Long mServertime;

  public Long getServertime() {
    return mServertime;
  }

  public void setServertime(Long servertime) {
    this.mServertime = servertime;
  }

  public MDStreamServers getSettings() {
    return mSettings;
  }

  public void setSettings(MDStreamServers settings) {
    this.mSettings = settings;
  }

}
