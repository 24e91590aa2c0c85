/*
 * A Volley GET request that fetches an article as JSON, parses it into NativeContent and stores it
 * in Volley's cache under a key the caller supplies instead of the URL. Successful responses get
 * cache lifetimes adjusted so entries are refreshed after a few minutes but stay usable for days.
 * Error responses with status 415 or 206 become an Article415Error carrying the content URL from
 * the error body, and any other error passes through unchanged. A priority set before queueing
 * overrides the default.
 */
package com.selrator.content;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evrerel.flagship.features.articles.Article415Error;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.flagship.json.NativeFourFifteen;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ArticleRequest extends JsonRequest<NativeContent> {

    public final static String TAG = ArticleRequest.class.getSimpleName();
    public Request.Priority priority;
    /**
     * Key used for cache lookup and storage, returned by getCacheKey.
     */
    public final String cahceKey;

    public ArticleRequest(String url, String cahceKey,
                          Response.Listener<NativeContent> listener,
                          Response.ErrorListener errorListener) {
        // No request body; the listeners receive the parsed content or the error.
        super(Request.Method.GET, url, null, listener, errorListener);
        this.cahceKey = cahceKey;
    }

    @Override
    public String getCacheKey() {
        return cahceKey;
    }

    @Override
    public Response<NativeContent> parseNetworkResponse(NetworkResponse response) {
        Response<NativeContent> result;
        try {
            // The body is always decoded as UTF-8, whatever the response headers say.
            String jsonString = new String(response.data, "UTF-8");
            final NativeContent content = NativeContent.parse(jsonString);
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            if (cacheEntry != null) {
                // When the headers give no soft expiry, the entry is marked for refresh 5 minutes
                // from now: parsed at time t, it is refreshed after t + 300,000 ms.
                if (cacheEntry.softTtl <= 0L) {
                    cacheEntry.softTtl = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5L); // default
                }
                // The hard expiry is always 72 hours from now and replaces any header value, so a
                // stale copy can still be served for up to three days.
                cacheEntry.ttl = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(72L);
            }
            result = Response.success(content, cacheEntry);
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            // Wraps the syntax error with the request URL so the failing article can be identified
            // in logs.
            result = Response.error(new ParseError(new Exception("error while processing: " + getUrl(), e)));
        }

        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Only the User-agent header is sent, taken from the http.agent system property.
        headers.put("User-agent", System.getProperty("http.agent"));
        return headers;
    }

    public void setPriority(Request.Priority priority) {
        this.priority = priority;
    }

    @Override
    public Request.Priority getPriority() {
        // Falls back to Volley's default priority until setPriority is called.
        return priority == null ? super.getPriority() : priority;
    }


    /**
     * Logs the error body and turns 415/206 responses into an {@link Article415Error}
     * carrying the content url; any other error is returned as is.
     *
     * @param volleyError the error retrieved from the network
     * @return the resulting error
     */
    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        // The error body is logged only on API 19 and later, and only when a response body exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT  && volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            String message = "Volley Error: " + new String(volleyError.networkResponse.data, StandardCharsets.UTF_8) + " when calling " + getUrl();
            Log.d(TAG, message);
        }
        if (volleyError.networkResponse != null) {
            // Only these two statuses are read for a content URL; every other status goes straight
            // to the default handling.
            if (volleyError.networkResponse.statusCode == 415 || volleyError.networkResponse.statusCode == 206) {

                try {
                    String json = new String(volleyError.networkResponse.data, "UTF-8");
                    Gson gson = new Gson();
                    NativeFourFifteen nativeFourFifteen = gson.fromJson(json, NativeFourFifteen.class);
                    String contentUrl = nativeFourFifteen.getContentUrl();
                    return new Article415Error(contentUrl);

                } catch (Exception e) {
                    // nothing to do here, continue to the super with original error
                }
            }
        }

        // The original error is passed to the superclass and then returned as it is.
        super.parseNetworkError(volleyError);
        return volleyError;
    }
}
