/*
 * Gson model of the timezone setting: one Long "value", which is null when the key is absent.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

public class MDTimezone {

  @SerializedName("value")
  private Long mValue;

  public Long getValue() {
    return mValue;
  }

  public void setValue(Long value) {
    this.mValue = value;
  }

}
