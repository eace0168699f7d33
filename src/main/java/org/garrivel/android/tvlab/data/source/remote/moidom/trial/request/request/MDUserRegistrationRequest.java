/*
 * Request body with an email and a phone. Code builds it through the nested Builder, and Gson
 * serializes it using the annotated keys.
 */
package org.garrivel.android.tvlab.data.source.remote.moidom.trial.request.request;

import com.google.gson.annotations.SerializedName;

public class MDUserRegistrationRequest {

    @SerializedName("email")
    private String mEmail;

    @SerializedName("phone")
    private String mPhone;


    public String getPhone() {
        return mPhone;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Collects values in its own fields. Calls can be chained because each with-method returns the
     * same builder.
     */
    public static class Builder {

        private String mEmail;

        private String mPhone;

        public Builder() {
        }

        @SuppressWarnings("UnusedReturnValue")
        public Builder withPhone(final String phone) {
            this.mPhone = phone;
            return this;
        }

        @SuppressWarnings("UnusedReturnValue")
        public Builder withEmail(final String email) {
            this.mEmail = email;
            return this;
        }

        /**
         * Copies the builder's current values into a new request. A field never set stays null,
         * and under Gson's default settings a null field is left out of the JSON. The builder is
         * not reset, so calling build again gives another request with the same values.
         */
        public MDUserRegistrationRequest build() {
            final MDUserRegistrationRequest req = new MDUserRegistrationRequest();
            req.mEmail = this.mEmail;
            req.mPhone = this.mPhone;
            return req;
        }

    }
}
