/*
 * Gson sets the three private fields by reflection from the "id", "phone" and "email" keys; the id
 * is a boxed Long, so it stays null when absent.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.trial.login;

import com.google.gson.annotations.SerializedName;

/**
 * The "user" block of a credentials reply. Nothing reads it; Gson fills the fields by reflection.
 */
public class MDUserRegistrationData {

    @SerializedName("id")
    private Long mUserId;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("email")
    private String mEmail;

}
