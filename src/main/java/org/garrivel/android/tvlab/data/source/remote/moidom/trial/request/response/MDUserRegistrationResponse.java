/*
 * Holds the top-level registration reply. Gson fills the user and the verification part under
 * "subscribe", plus separate error and warning objects.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.trial.request.response;

import com.google.gson.annotations.SerializedName;

import org.garrivel.android.tvlab.data.source.remote.moidom.error.MDError;

public class MDUserRegistrationResponse {

    @SerializedName("user")
    private MDRegistrationResponseUser mUser;

    /**
     * Read through getSubscribe, which follows the JSON key rather than the field name.
     */
    @SerializedName("subscribe")
    private MDRegistrationVerification mSmsVerification;

    @SerializedName("error")
    private MDError error;

    /**
     * Uses the same MDError type as error, so a reply can carry a warning alongside valid user
     * data.
     */
    @SerializedName("warning")
    private MDError warning;


    public MDRegistrationVerification getSubscribe() {
        return mSmsVerification;
    }

    public MDRegistrationResponseUser getUser() {
        return mUser;
    }

    public MDError getError() {
        return error;
    }

    public MDError getWarning() {
        return warning;
    }
}
