/*
 * Reports calls whose success body the listener does not need. A success becomes onSuccess(null),
 * and an error becomes the code and message parsed from a SuccessResponse error body. The
 * manager's default pair is the fallback for missing or unparsable bodies and for requests with no
 * response. Unlike logOutSession's inline callback, it has no 401 special case and does not touch
 * the cookie interceptor.
 */
package com.selrator.paywall;

import com.main.paywall.network.IResponseListener;
import com.selrator.paywall.model.SuccessResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class TGAMAPIManagerSuccessCallback implements Callback<SuccessResponse> {
    private final TGAMAPIManager manager;
    private final IResponseListener listener;

    public TGAMAPIManagerSuccessCallback(TGAMAPIManager manager, IResponseListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
        if (listener != null) {
            if (response.isSuccessful()) {
                SuccessResponse successResponse = response.body();
                // The parsed body is not passed on; the listener always receives null on success.
                listener.onSuccess(null);
            } else {
                if (response.errorBody() != null) {
                    try {
                        // The manager's shared converter parses the error body with the same Gson
                        // settings as success bodies.
                        Converter<ResponseBody, SuccessResponse> converter = manager.retrofit.responseBodyConverter(SuccessResponse.class, SuccessResponse.class.getAnnotations());
                        SuccessResponse errorResponse = converter.convert(response.errorBody());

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
    public void onFailure(Call<SuccessResponse> call, Throwable t) {
        if (listener != null) {
            listener.onFailure(manager.defaultErrorCode, manager.errorResponseMessage);
        }
    }
}
