/*
 * One stream server entry as Gson reads it: "descr", "id", "ip" and "name", all kept as strings. A
 * field is null when its key is absent.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

public class MDStreamServerItem {

  @SerializedName("descr")
  private String mDescr;
  @SerializedName("id")
  private String mId;
  @SerializedName("ip")
  private String mIp;
  @SerializedName("name")
  private String mName;

  public String getId() {
    return mId;
  }

  public void setId(String id) {
    this.mId = id;
  }

  public String getIp() {
    return mIp;
  }

  public void setIp(String ip) {
    this.mIp = ip;
  }

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    this.mName = name;
  }

  public String getDescr() {
    return mDescr;
  }

  public void setDescr(String descr) {
    this.mDescr = descr;
  }

}
