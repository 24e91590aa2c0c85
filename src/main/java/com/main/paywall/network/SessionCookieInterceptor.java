/*
 * OkHttp interceptor that replays a stored session cookie: setSessionCookie saves a response's
 * Set-Cookie value in private shared preferences, and intercept adds it as the Cookie header of
 * each later request. setContext must be called first, because reading and storing are both
 * skipped without a context.
 */
package com.main.paywall.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SessionCookieInterceptor implements Interceptor {

    public Context context;
    @Override
    public Response intercept(Chain chain) throws IOException {
        String cookie = retrieveSessionCookie();

        // Add session token to the request headers
        Request request = chain.request();
        // With no context or no stored value, nothing is added and the request goes out unchanged;
        // header() replaces any existing Cookie header.
        if (!TextUtils.isEmpty(cookie)) {
            request = chain.request().newBuilder()
                    .header("Cookie", cookie).build();
        }
        return chain.proceed(request);
    }

    public String retrieveSessionCookie() {
        String cookie = null;
        if(context != null) {
            SharedPreferences prefs = context.getSharedPreferences("prefs_name_cookie", Context.MODE_PRIVATE);
            cookie = prefs.getString("prefs_key_cookie", "");
        }
        new StringBuilder("Paywall: CookieInterceptor: retrieve: ").append
                (cookie != null ? "cookie - " + cookie : "cookie is null").toString();
        return cookie;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSessionCookie(Headers headers) {
        if(headers != null) {
            // OkHttp returns the last Set-Cookie value; when there is none, putString with null
            // removes the key, so later requests carry no cookie.
            String cookie = headers.get("Set-Cookie");
            if(context != null) {
                context.getSharedPreferences("prefs_name_cookie", Context.MODE_PRIVATE).edit().putString("prefs_key_cookie", cookie).commit();
            }
            new StringBuilder("Paywall: CookieInterceptor: store: cookie - ").append(cookie).toString();
        }
    }
}
