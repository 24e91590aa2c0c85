/*
 * Callback that receives either a parsed API response or a failure header and message.
 */
package com.main.paywall.network;

public interface IResponseListener {
    void onSuccess(IDefaultAPIResponse defaultAPIResponse);
    void onFailure(String header, String errorMsg);
}
