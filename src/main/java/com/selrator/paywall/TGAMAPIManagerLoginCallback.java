/*
 * Maps a login reply to a CommonUser for the listener, following the same steps as the inline
 * callback in TGAMAPIManager.login. It reuses that manager's Retrofit converter and fallback
 * fields. Unlike the inline version, it does not pass response headers to the cookie interceptor.
 * The user and extra sections are copied only when present. Error bodies are parsed as
 * LoginResponse for their code and message, and the manager's default pair covers missing or
 * unparsable bodies and requests with no response.
 */
package com.selrator.paywall;

import com.main.paywall.network.IResponseListener;
import com.main.paywall.network.model.CommonUser;
import com.selrator.paywall.model.LoginResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class TGAMAPIManagerLoginCallback implements Callback<LoginResponse> {
    private final TGAMAPIManager manager;
    private final IResponseListener listener;

    public TGAMAPIManagerLoginCallback(TGAMAPIManager manager, IResponseListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        // With no listener, the response is not processed at all.
        if (listener != null) {
            if (response.isSuccessful()) {
                LoginResponse loginResponse = response.body();
                // Fields not set below keep CommonUser's defaults, for example when the body has
                // no user section.
                CommonUser user = new CommonUser();
                if (loginResponse.getUser() != null) {
                    user.displayName = loginResponse.getUser().displayName;
                    user.email = loginResponse.getUser().email;
                    String firstName = loginResponse.getUser().firstName;
                    String lastName = loginResponse.getUser().lastName;
                    user.isSubscriber = loginResponse.getUser().isSubscriber;
                    user.guid = loginResponse.getUser().getGuid();
                }
                if (loginResponse.getExtra() != null) {
                    user.subscriptionExpireTime = loginResponse.getExtra().getSubscriptionExpireTime();
                    user.subscriptionProvider = loginResponse.getExtra().getSubscriptionProvider();
                }
                listener.onSuccess(user);
            } else {
                if (response.errorBody() != null) {
                    try {
                        // The manager's Retrofit instance supplies the same lenient Gson converter
                        // used for success bodies.
                        Converter<ResponseBody, LoginResponse> converter = manager.retrofit.responseBodyConverter(LoginResponse.class, LoginResponse.class.getAnnotations());
                        LoginResponse errorResponse = converter.convert(response.errorBody());
                        listener.onFailure(errorResponse.getError(), errorResponse.getMessage());
                    } catch (Exception ex) {
                        listener.onFailure(manager.defaultErrorCode, manager.errorResponseMessage);
                    }
                } else {
                    listener.onFailure(manager.defaultErrorCode, manager.errorResponseMessage);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {
        // Only transport-level failures arrive here; the throwable itself is not forwarded.
        if (listener != null) {
            listener.onFailure(manager.defaultErrorCode, manager.errorResponseMessage);
        }
    }
}
