/*
 * Gson model of the stream server setting. getSelectedServerIp returns the raw "value" string, and
 * no code here checks it against the ip of any entry in the "list".
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDStreamServers {

  @SerializedName("name")
  private String mSettingName;
  @SerializedName("value")
  private String mSelectedServerIp;
  @SerializedName("list")
  private List<MDStreamServerItem> mList = null;

  public String getSettingName() {
    return mSettingName;
  }

  public String getSelectedServerIp() {
    return mSelectedServerIp;
  }

  public List<MDStreamServerItem> getList() {
    return mList;
  }

  public void setList(List<MDStreamServerItem> list) {
    this.mList = list;
  }

}
