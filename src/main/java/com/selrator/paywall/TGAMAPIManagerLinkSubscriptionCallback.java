/*
 * Handles the reply to a link-subscription request as a standalone Retrofit callback. It takes its
 * parsing converter and fallback code and message from the TGAMAPIManager passed in. A success is
 * tracked with TgamMeasurementBase, then reported as onSuccess(null). A 400 whose error equals
 * ALREADY_EXISTS, ignoring case, is also reported as success, so linking an already linked
 * purchase does not reach the listener as a failure. Other parsed errors pass their code and
 * message on. Missing or unparsable bodies, and requests with no HTTP response, report the
 * manager's default pair.
 */
package com.selrator.paywall;

import com.main.paywall.network.IResponseListener;
import com.selrator.paywall.model.LinkSubscriptionResponse;
import com.selrator.tracking.TgamMeasurementBase;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class TGAMAPIManagerLinkSubscriptionCallback implements Callback<LinkSubscriptionResponse> {
    private final TGAMAPIManager manager;
    private final IResponseListener listener;
    private final String token;
    private final String sku;

    public TGAMAPIManagerLinkSubscriptionCallback(TGAMAPIManager manager, IResponseListener listener, String token, String sku) {
        this.manager = manager;
        this.listener = listener;
        this.token = token;
        this.sku = sku;
    }

    @Override
    public void onResponse(Call<LinkSubscriptionResponse> call, Response<LinkSubscriptionResponse> response) {
        if (listener != null) {
            if (response.isSuccessful()) {
                // Tracking fires before the listener is notified, and only when a listener was
                // supplied, because of the enclosing null check.
                TgamMeasurementBase.getInstance().trackIAPSubscriptionLinked();
                LinkSubscriptionResponse linkSubscriptionResponse = response.body();
                listener.onSuccess(null);
            } else {
                if (response.errorBody() != null) {
                    try {
                        Converter<ResponseBody, LinkSubscriptionResponse> converter = manager.retrofit.responseBodyConverter(LinkSubscriptionResponse.class, LinkSubscriptionResponse.class.getAnnotations());
                        LinkSubscriptionResponse errorResponse = converter.convert(response.errorBody());
                        // Example: HTTP 400 with error "already_exists" gives onSuccess(null),
                        // while a 409 with the same code gives onFailure. A null error field
                        // throws inside the try and ends in the default pair.
                        if (response.raw().code() == 400 && errorResponse.getError().equalsIgnoreCase("ALREADY_EXISTS")) {
                            listener.onSuccess(null);
                        } else {
                            listener.onFailure(errorResponse.getError(), errorResponse.getMessage());
                        }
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
    public void onFailure(Call<LinkSubscriptionResponse> call, Throwable t) {
        if (listener != null) {
            listener.onFailure(manager.defaultErrorCode, manager.errorResponseMessage);
        }
    }
}
