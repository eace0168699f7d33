/*
 * Read-only Gson model filled by reflection; getList returns the parsed list as it is, which is
 * null when "list" is absent and may be empty.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the "timeshift" setting: the allowed shifts in hours and the current one.
 */
public class MDTimeshift {

  @SerializedName("list")
  private List<Integer> mList;
  /**
   * Boxed Integer; stays null if "value" is absent.
   */
  @SerializedName("value")
  private Integer mValue;


  public List<Integer> getList() {
    return mList;
  }

  public Integer getValue() {
    return mValue;
  }

}
