/*
 * Wraps a Retrofit client for the paywall account API behind IAPIManager: logout, email login,
 * signup, social registration and device receipt verification. The constructor builds one OkHttp
 * client with a shared SessionCookieInterceptor, a lenient Gson converter and the IAPIClient
 * proxy, so it must finish before any call. Each method builds a request model and enqueues it
 * asynchronously. Its Retrofit callback then maps a successful body to a CommonUser or
 * CommonSubscription, or reports an error code and message to listener.onFailure. Logout, login,
 * signup and social registration hand the response headers to the cookie interceptor. When an
 * error body is absent or cannot be parsed, or the request gets no HTTP response, the default code
 * and the localized message are reported instead.
 */
package com.selrator.paywall;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.main.paywall.network.IAPIManager;
import com.main.paywall.network.IResponseListener;
import com.main.paywall.network.SessionCookieInterceptor;
import com.main.paywall.network.model.CommonSubscription;
import com.main.paywall.network.model.CommonUser;
import com.selrator.TgamApp;
import com.selrator.paywall.model.LoginRequest;
import com.selrator.paywall.model.LoginResponse;
import com.selrator.paywall.model.SignupRequest;
import com.selrator.paywall.model.SocialLoginRequest;
import com.selrator.paywall.model.SuccessResponse;
import com.selrator.paywall.model.User;
import com.selrator.paywall.model.VerifyReceiptRequest;
import com.selrator.paywall.model.VerifyReceiptResponse;
import com.telravex.headliner.R;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TGAMAPIManager implements IAPIManager {

    public Retrofit retrofit;
    /**
     * Lenient parsing accepts slightly malformed JSON. This one instance backs the converter
     * factory, so error bodies parsed later through retrofit.responseBodyConverter use the same
     * settings.
     */
    public Gson gson = new GsonBuilder()
            .setLenient()
            .create();
    public IAPIClient tgamAPI;
    public OkHttpClient okHttpClient;
    /**
     * A single interceptor is shared by every request of this client. The session-changing calls
     * below feed it response headers through setSessionCookie.
     */
    public SessionCookieInterceptor cookieInterceptor = new SessionCookieInterceptor();
    /**
     * Localized fallback message from app resources, paired with defaultErrorCode whenever no
     * usable error body exists. The separate callback classes read this field directly.
     */
    public String errorResponseMessage;
    /**
     * Fixed fallback code used with errorResponseMessage in every fallback path, here and in the
     * callback classes.
     */
    public String defaultErrorCode;

    public TGAMAPIManager(Application application, String baseUrl) {
        // The interceptor is added to the builder before build(), so every request sent through
        // this client passes through it.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder().addInterceptor(cookieInterceptor);

        // Enable TLS 1.2 on pre-Lollipop devices
        SslSocketFactoryPatch.enableTls12OnPreLollipop(okHttpClientBuilder);

        // The TLS patch must be applied to the builder before build(), since the built client no
        // longer reads builder changes.
        okHttpClient = okHttpClientBuilder.build();
        // Retrofit rejects a base URL whose path does not end in '/', so baseUrl must follow that
        // form or construction throws.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        // Every endpoint call below goes through this generated proxy.
        tgamAPI = retrofit.create(IAPIClient.class);

        errorResponseMessage = application.getString(R.string.paywall_api_error_response_message);
        defaultErrorCode = "DEFAULT ERROR CODE";

        // The interceptor gets the application context, which lives as long as the app process.
        cookieInterceptor.setContext(application.getApplicationContext());
    }

    /**
     * Bookmark sync runs synchronously in this call, before the logout request is even enqueued.
     */
    @Override
    public void logOutSession(final IResponseListener listener) {
        // Before we log out, sync all of our bookmarks.
        TgamApp.instance.getBookmarkArticleManager().syncBookmarksLogout();

        Call<SuccessResponse> call = tgamAPI.logout();
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                // The body runs when a listener exists or the call succeeded. A successful logout
                // with no listener still updates the cookie and tracks the logout.
                if (listener != null || response.isSuccessful()) {
                    if (response.isSuccessful()) {
                        SuccessResponse successResponse = response.body();
                        // The raw logout response headers go to the interceptor, so the session
                        // state it keeps follows the server's reply.
                        cookieInterceptor.setSessionCookie(response.raw().headers());
                        if (listener != null) {
                            listener.onSuccess(null);
                        }

                        // track the logout
                        TgamApp.instance.getMainAppController().paywallManager.trackLogout();
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                // The error body is parsed with the same Gson converter used for
                                // success bodies, as a SuccessResponse carrying error and message.
                                Converter<ResponseBody, SuccessResponse> converter = retrofit.responseBodyConverter(SuccessResponse.class, SuccessResponse.class.getAnnotations());
                                SuccessResponse errorResponse = converter.convert(response.errorBody());
                                // A 401 counts as already logged out and is reported as success,
                                // but only when an error body is present. A 401 with no error body
                                // takes the default-failure branch below.
                                if (response.raw().code() == 401) { // Unauthorized
                                    listener.onSuccess(null);
                                } else {
                                    listener.onFailure(errorResponse.getError(), errorResponse.getMessage());
                                }
                            } catch (Exception ex) {
                                listener.onFailure(defaultErrorCode, errorResponseMessage);
                            }
                        } else {
                            listener.onFailure(defaultErrorCode, errorResponseMessage);
                        }
                    }
                }
            }

            // Reached when no HTTP response arrived, such as a network error; the throwable is not
            // passed on.
            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure(defaultErrorCode, errorResponseMessage);
                }
            }
        });
    }

    /**
     * Success yields a CommonUser built from the response's user and extra sections. Each section
     * is copied only when present, so a body with neither gives a CommonUser with default fields.
     */
    @Override
    public void login(String email, String password, final IResponseListener listener) {
        LoginRequest loginRequest = new LoginRequest(email, password);
        Call<LoginResponse> call = tgamAPI.login(loginRequest);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (listener != null) {
                    if (response.isSuccessful()) {
                        LoginResponse loginResponse = response.body();
                        // Headers are stored before onSuccess is called, so the interceptor has
                        // them by the time the listener runs.
                        cookieInterceptor.setSessionCookie(response.raw().headers());

                        CommonUser user = new CommonUser();
                        if (loginResponse.getUser() != null) {
                            user.displayName = loginResponse.getUser().displayName;
                            user.email = loginResponse.getUser().email;
                            String firstName = loginResponse.getUser().firstName;
                            String lastName = loginResponse.getUser().lastName;
                            user.isSubscriber = loginResponse.getUser().isSubscriber;
                            user.guid = loginResponse.getUser().getGuid();
                        }
                        // The extra section supplies subscription expiry and provider; without it
                        // those fields keep CommonUser's defaults.
                        if (loginResponse.getExtra() != null) {
                            user.subscriptionExpireTime = loginResponse.getExtra().getSubscriptionExpireTime();
                            user.subscriptionProvider = loginResponse.getExtra().getSubscriptionProvider();
                        }
                        listener.onSuccess(user);
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                // The error body is read as a LoginResponse so its error and
                                // message fields can be passed on unchanged.
                                Converter<ResponseBody, LoginResponse> converter = retrofit.responseBodyConverter(LoginResponse.class, LoginResponse.class.getAnnotations());
                                LoginResponse errorResponse = converter.convert(response.errorBody());
                                listener.onFailure(errorResponse.getError(), errorResponse.getMessage());
                            } catch (Exception ex) {
                                listener.onFailure(defaultErrorCode, errorResponseMessage);
                            }
                        } else {
                            listener.onFailure(defaultErrorCode, errorResponseMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure(defaultErrorCode, errorResponseMessage);
                }
            }
        });
    }

    @Override
    public void signup(String email, String password, String firstName, String lastName, String screenName, final IResponseListener listener) {
        // screenName is not included in the request.
        SignupRequest signupRequest = new SignupRequest(email, password, lastName, firstName);
        Call<User> call = tgamAPI.signup(signupRequest);

        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (listener != null) {
                    if (response.isSuccessful()) {
                        // Here the success body is the User itself, not a wrapper with user and
                        // extra sections, so no subscription expiry or provider is set.
                        User signupResponse = response.body();
                        cookieInterceptor.setSessionCookie(response.raw().headers());
                        CommonUser user = new CommonUser();
                        user.displayName = signupResponse.displayName;
                        user.email = signupResponse.email;
                        String firstName = signupResponse.firstName;
                        String lastName = signupResponse.lastName;
                        user.isSubscriber = signupResponse.isSubscriber;
                        // Set to false explicitly, so the listener sees this flag as false after
                        // signup.
                        user.shouldSignInDirectly = false;
                        user.guid = signupResponse.guid;
                        listener.onSuccess(user);
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            try {
                                // Unlike the other methods, the error body is parsed by hand with
                                // JSONObject. The code comes from the "error" key, and the whole
                                // raw body text is sent as the message. For example,
                                // {"error":"X","message":"Y"} gives onFailure("X", the full JSON
                                // text).
                                String errorMessage = errorBody.string();
                                JSONObject errorJson = new JSONObject(errorMessage);
                                // If the "error" key is missing, getString throws JSONException,
                                // which the catch below turns into the default pair.
                                String errorCode = errorJson.getString("error");

                                listener.onFailure(errorCode, errorMessage);
                            } catch (Exception ex) {
                                listener.onFailure(defaultErrorCode, errorResponseMessage);
                            }
                        } else {
                            listener.onFailure(defaultErrorCode, errorResponseMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure(defaultErrorCode, errorResponseMessage);
                }
            }
        });
    }

    /**
     * Same flow as login, including header storage and mapping of the user and extra sections, but
     * it posts provider and tokens to the social signup endpoint.
     */
    @Override
    public void socialRegistration(String provider, String accessToken, String refreshToken, final IResponseListener listener) {
        SocialLoginRequest socialLoginRequest = new SocialLoginRequest(provider, accessToken, refreshToken);
        tgamAPI.socialSignup(socialLoginRequest).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (listener != null) {
                    if (response.isSuccessful()) {
                        LoginResponse socialLoginResponse = response.body();
                        cookieInterceptor.setSessionCookie(response.raw().headers());
                        CommonUser user = new CommonUser();
                        if (socialLoginResponse.getUser() != null) {
                            user.displayName = socialLoginResponse.getUser().displayName;
                            user.email = socialLoginResponse.getUser().email;
                            String firstName = socialLoginResponse.getUser().firstName;
                            String lastName = socialLoginResponse.getUser().lastName;
                            user.isSubscriber = socialLoginResponse.getUser().isSubscriber;
                            user.guid = socialLoginResponse.getUser().getGuid();
                        }
                        if (socialLoginResponse.getExtra() != null) {
                            user.subscriptionExpireTime = socialLoginResponse.getExtra().getSubscriptionExpireTime();
                            user.subscriptionProvider = socialLoginResponse.getExtra().getSubscriptionProvider();
                        }
                        listener.onSuccess(user);
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                Converter<ResponseBody, LoginResponse> converter = retrofit.responseBodyConverter(LoginResponse.class, LoginResponse.class.getAnnotations());
                                LoginResponse errorResponse = converter.convert(response.errorBody());
                                listener.onFailure(errorResponse.getError(), errorResponse.getMessage());
                            } catch (Exception ex) {
                                listener.onFailure(defaultErrorCode, errorResponseMessage);
                            }
                        } else {
                            listener.onFailure(defaultErrorCode, errorResponseMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure(defaultErrorCode, errorResponseMessage);
                }
            }
        });
    }

    /**
     * Receipt verification does not touch the cookie interceptor. The result is a
     * CommonSubscription, not a CommonUser.
     */
    @Override
    public void verifyDeviceSubscription(String receipt, String productId, final IResponseListener listener) {
        VerifyReceiptRequest verifyReceiptRequest = new VerifyReceiptRequest(receipt, productId);
        Call<VerifyReceiptResponse> call = tgamAPI.verifyReceipt(verifyReceiptRequest);

        call.enqueue(new Callback<VerifyReceiptResponse>() {
            @Override
            public void onResponse(final Call<VerifyReceiptResponse> call, final Response<VerifyReceiptResponse> response) {
                if (listener != null) {
                    if (response.isSuccessful()) {
                        VerifyReceiptResponse receiptResponse = response.body();
                        // The constructor arguments are positional: expiry, subscribed flag, line
                        // item, market provider, product, receipt UUID, transaction. Changing
                        // their order silently mixes up the fields.
                        CommonSubscription subscription = new CommonSubscription(
                                receiptResponse.getExpireTime(),
                                receiptResponse.isSubscribed(),
                                receiptResponse.getLineItemId(),
                                receiptResponse.getMarketProvider(),
                                receiptResponse.getProductId(),
                                receiptResponse.getReceiptUuid(),
                                receiptResponse.getTransactionId());
                        listener.onSuccess(subscription);

                    } else {
                        if (response.errorBody() != null) {
                            try {
                                // The error body is parsed as a VerifyReceiptResponse through the
                                // shared Gson converter to get its error code and message.
                                Converter<ResponseBody, VerifyReceiptResponse> converter = retrofit.responseBodyConverter(VerifyReceiptResponse.class, VerifyReceiptResponse.class.getAnnotations());
                                VerifyReceiptResponse errorResponse = converter.convert(response.errorBody());
                                listener.onFailure(errorResponse.getError(), errorResponse.getMessage());
                            } catch (Exception ex) {
                                listener.onFailure(defaultErrorCode, errorResponseMessage);
                            }
                        } else {
                            listener.onFailure(defaultErrorCode, errorResponseMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VerifyReceiptResponse> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure(defaultErrorCode, errorResponseMessage);
                }
            }
        });
    }
}
