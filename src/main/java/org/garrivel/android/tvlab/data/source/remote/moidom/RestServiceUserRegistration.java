package org.garrivel.android.tvlab.data.source.remote.moidom;

import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDRequestPhoneBody;
import org.garrivel.android.tvlab.data.source.remote.moidom.login.MDRequestPhoneChangeResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.trial.login.MDUserCredentialsResponse;
import org.garrivel.android.tvlab.data.source.remote.moidom.trial.request.request.MDUserRegistrationRequest;
import org.garrivel.android.tvlab.data.source.remote.moidom.trial.request.response.MDUserRegistrationResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * REST API for registering a trial user: the registration itself, the SMS verification of the
 * phone number and the credentials issued afterwards. Requests are posted as JSON bodies.
 */
public interface RestServiceUserRegistration {

    /** Registers a user by phone and email; the reply carries the user and the SMS verification. */
    @Headers("Content-Type: application/json")
    @POST("registration/user")
    Observable<MDUserRegistrationResponse> registerUser(@Body MDUserRegistrationRequest request);

    /** The same registration for users in the USA. */
    @Headers("Content-Type: application/json")
    @POST("registration/user_usa")
    Observable<MDUserRegistrationResponse> registerUserFromUSA(@Body MDUserRegistrationRequest request);

    /** Login and password issued to a registered user. */
    @GET("registration/credentials")
    Observable<MDUserCredentialsResponse> getUserCredentials(@Query("user_id") Long userId);

    /** Asks to change the user's phone number; the reply carries a new verification code. */
    @Headers("Content-Type: application/json")
    @POST("registration/phone_change")
    Observable<MDRequestPhoneChangeResponse> requestPhoneChange(@Body MDRequestPhoneBody body);

    /** Confirms the phone number change. */
    @Headers("Content-Type: application/json")
    @POST("registration/phone_change_confirm")
    Observable<MDRequestPhoneChangeResponse> confirmPhoneChange(@Body MDRequestPhoneBody body);
}
