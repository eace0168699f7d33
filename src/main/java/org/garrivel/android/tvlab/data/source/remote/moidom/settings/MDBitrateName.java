/*
 * One entry of the bitrate "names" list as Gson reads it: a "title" string paired with a Long
 * "val". Either is null when its key is missing.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

public class MDBitrateName {

  @SerializedName("title")
  private String mTitle;
  @SerializedName("val")
  private Long mVal;

  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String title) {
    this.mTitle = title;
  }

  public Long getVal() {
    return mVal;
  }

  public void setVal(Long val) {
    this.mVal = val;
  }

}
