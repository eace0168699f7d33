/*
 * Gson model of the reply to a settings update: a success "code" and "text", an MDError under
 * "error", and "servertime". There are no setters. Any field is null when its key is missing, so
 * callers must null-check the error and the success code before using them.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.settings;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class MDGenericUpdateResponce {

  @SerializedName("code")
  private Long mSuccessCode;
  @SerializedName("text")
  private String mSuccessMessage;
  @SerializedName("error")
  private MDError mError;
  @SerializedName("servertime")
  private Long mServertime;

  public Long getSuccessCode() {
    return mSuccessCode;
  }

  public MDError getError() {
    return mError;
  }

  public Long getServertime() {
    return mServertime;
  }

  public String getSuccessMessage() {
    return mSuccessMessage;
  }
}
