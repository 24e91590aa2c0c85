package com.main.paywall.network;

/**
 * Common type of the objects a paywall API call hands to IResponseListener.onSuccess.
 */
public interface IDefaultAPIResponse {
}
