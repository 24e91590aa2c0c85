package com.main.paywall.network;

/**
 * The paywall API: sessions (login, social sign-in, logout), sign-up, and the check of a store
 * receipt. Each answer goes to the given listener.
 */
public interface IAPIManager {

    void login(String email, String password, IResponseListener listener);

    void logOutSession(IResponseListener listener);

    void signup(String email, String password, String firstName, String lastName, String screenName, IResponseListener listener);

    void socialRegistration(String provider, String accessToken, String refreshToken, IResponseListener listener);

    void verifyDeviceSubscription(String receipt, String productId, IResponseListener listener);
}
