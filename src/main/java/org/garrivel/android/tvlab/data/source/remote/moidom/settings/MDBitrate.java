/*
 * Gson model of the bitrate setting. It holds a "list" of Long values, a "names" list of title and
 * value pairs, and a single "value". Nothing here ties value to an entry of list. Either list
 * stays null when its key is absent.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MDBitrate {

  @SerializedName("list")
  private List<Long> mList = null;
  @SerializedName("names")
  private List<MDBitrateName> mNames = null;
  @SerializedName("value")
  private Long mValue;

  public List<Long> getList() {
    return mList;
  }

  public void setList(List<Long> list) {
    this.mList = list;
  }

  public List<MDBitrateName> getNames() {
    return mNames;
  }

  public void setNames(List<MDBitrateName> names) {
    this.mNames = names;
  }

  public Long getValue() {
    return mValue;
  }

  public void setValue(Long value) {
    this.mValue = value;
  }

}
