/*
 * Holds the reply's error object as Gson reads it.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.error;

import com.google.gson.annotations.SerializedName;

/**
 * The "error" object of a reply: a numeric code and the server's message. Either may be null.
 */
public class MDError {

    /**
     * Boxed, so check for null before passing it to MDErrorDescriptor.findByCode, which takes a
     * primitive long.
     */
    @SerializedName("code")
    private Long mCode;
    @SerializedName("message")
    private String mMessage;


    public Long getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

}
