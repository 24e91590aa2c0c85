package com.selrator.paywall;

import okhttp3.OkHttpClient;

/**
 * TLS 1.2 for the HTTP clients: only Android before Lollipop needed it switched on by hand; from
 * Lollipop, the app's lowest version, the platform has it on, so the builder is left as it is.
 */
public final class SslSocketFactoryPatch {

    private SslSocketFactoryPatch() {
    }

    public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder builder) {
        return builder;
    }
}
