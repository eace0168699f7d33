/*
 * Gson sets both fields by reflection; the id is a boxed Long, so code comparing it with zero must
 * rule out null first.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

/**
 * One device model the server offers; a negative id marks the "auto" entry.
 */
public class MDDeviceModelItem {

  @SerializedName("id")
  private Long mId;
  @SerializedName("name")
  private String mName;


  public Long getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

}
