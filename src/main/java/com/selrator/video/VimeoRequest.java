/*
 * Fetches a Vimeo configuration address with a GET through Volley and parses the JSON body into
 * VimeoMeta with Gson. A successful parse goes to the supplied listener, while any parsing failure
 * becomes a Volley error for the error listener.
 */
package com.selrator.video;

import com.google.gson.Gson;
import com.evrerel.flagship.json.VimeoMeta;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public class VimeoRequest extends Request<VimeoMeta> {

    public final Response.Listener<VimeoMeta> listener;
    public final Gson gson = new Gson();

    public VimeoRequest(String url, Response.Listener<VimeoMeta> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    public void deliverResponse(VimeoMeta response) {
        listener.onResponse(response);
    }

    @Override
    public Response<VimeoMeta> parseNetworkResponse(NetworkResponse response) {
        try {
            // Runs on a Volley worker thread; the reader uses the platform default charset, and
            // caching follows the response's HTTP headers.
            VimeoMeta vimeoMeta = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(response.data)), VimeoMeta.class);
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(vimeoMeta, cacheEntry);
        } catch (Throwable e) {
            return Response.error(new VolleyError(e));
        }
    }

}
