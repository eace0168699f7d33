/*
 * Gson model of the device model setting. It holds a "list" of MDDeviceModelItem entries, a "name"
 * string and a Long "value". Nothing here links value to an item in the list. The list stays null
 * when the JSON omits it.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDDeviceModelSetting {

  @SerializedName("list")
  private List<MDDeviceModelItem> mList = null;
  @SerializedName("name")
  private String mName;
  @SerializedName("value")
  private Long mValue;

  public List<MDDeviceModelItem> getList() {
    return mList;
  }

  public void setList(List<MDDeviceModelItem> list) {
    this.mList = list;
  }

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    this.mName = name;
  }

  public Long getValue() {
    return mValue;
  }

  public void setValue(Long value) {
    this.mValue = value;
  }

}
