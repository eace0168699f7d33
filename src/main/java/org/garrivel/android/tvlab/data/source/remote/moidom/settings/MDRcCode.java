/*
 * One remote control code entry as Gson reads it: an Integer "code" paired with a "func" string.
 * Either is null when its key is missing.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

public class MDRcCode {

  @SerializedName("code")
  private Integer mCode;
  @SerializedName("func")
  private String mFunc;

  public Integer getCode() {
    return mCode;
  }

  public void setCode(Integer code) {
    this.mCode = code;
  }

  public String getFunc() {
    return mFunc;
  }

  public void setFunc(String func) {
    this.mFunc = func;
  }

}
