/*
 * Declares the paywall account service's HTTP endpoints as a Retrofit interface; Retrofit
 * generates the implementation, and each method returns an unexecuted Call that the caller must
 * execute or enqueue. The endpoints cover email and social sign-in, sign-up, fetching the current
 * user, sign-out, password reset, and receipt verification and linking.
 */
package com.selrator.paywall;

import com.selrator.paywall.model.LinkSubscriptionResponse;
import com.selrator.paywall.model.LoginRequest;
import com.selrator.paywall.model.LoginResponse;
import com.selrator.paywall.model.SignupRequest;
import com.selrator.paywall.model.SocialLoginRequest;
import com.selrator.paywall.model.SuccessResponse;
import com.selrator.paywall.model.User;
import com.selrator.paywall.model.VerifyReceiptRequest;
import com.selrator.paywall.model.VerifyReceiptResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IAPIClient {

    @Headers({
            "GAM-Mobile-Info: native_android_app"
    })
    @POST("sessions/tgam")
    public Call<LoginResponse> login(@Body LoginRequest request);

    /**
     * This overload is chosen by its SocialLoginRequest argument and posts to the social session
     * path instead of the email one.
     */
    @Headers({
            "GAM-Mobile-Info: native_android_app"
    })
    @POST("sessions/social")
    public Call<LoginResponse> login(@Body SocialLoginRequest request);

    @POST("user")
    public Call<User> signup(@Body SignupRequest request);

    /**
     * Fetching the user yields a LoginResponse, not the User type that signup returns.
     */
    @GET("user")
    @Headers({
            "GAM-Mobile-Info: native_android_app"
    })
    public Call<LoginResponse> getUser();

    @DELETE("sessions/tgam")
    public Call<SuccessResponse> logout();

    /**
     * Takes a raw OkHttp body, so the caller must build both the content and its media type.
     */
    @POST("user/password/forgot")
    public Call<SuccessResponse> forgotPassword(@Body RequestBody requestBody);

    /**
     * Uses the same path, header and request type as the social login overload, so the two differ
     * only by name.
     */
    @Headers({
            "GAM-Mobile-Info: native_android_app"
    })
    @POST("sessions/social")
    public Call<LoginResponse> socialSignup(@Body SocialLoginRequest socialSignupRequest);

    /**
     * The purchase token fills the {receiptUuid} path segment, and the request carries no body.
     */
    @Headers({
            "GAM-Mobile-Info: native_android_app"
    })
    @POST("user/receipts/{receiptUuid}/link")
    public Call<LinkSubscriptionResponse> linkSubscription(
            @Path("receiptUuid") String purchaseToken);

    @POST("receipts")
    public Call<VerifyReceiptResponse> verifyReceipt(@Body VerifyReceiptRequest verifyRequest);

}
