/*
 * Gson model of the HTTP caching setting: a "list" of Long values and a single Long "value". The
 * list stays null when absent, and no code here checks value against it.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDHttpCaching {

  @SerializedName("list")
  private List<Long> mList = null;
  @SerializedName("value")
  private Long mValue;

  public List<Long> getList() {
    return mList;
  }

  public void setList(List<Long> list) {
    this.mList = list;
  }

  public Long getValue() {
    return mValue;
  }

  public void setValue(Long value) {
    this.mValue = value;
  }

}
