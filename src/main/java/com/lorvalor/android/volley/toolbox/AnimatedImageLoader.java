package com.lorvalor.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;

/**
 * Loads images through a Volley queue like Volley's ImageLoader, but a GIF comes back as an
 * android.graphics.Movie (so that it can animate) and any other image as a Bitmap. Bitmaps go
 * through the given cache; the listener is called on the main thread.
 */
public class AnimatedImageLoader {
    public final RequestQueue requestQueue;
    public final ImageLoader.ImageCache cache;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public interface AnimatedImageListener extends Response.ErrorListener {
        void onResponse(AnimatedImageContainer container, boolean isImmediate);
    }

    /** One request: data is the Bitmap or Movie once loaded, null before. */
    public class AnimatedImageContainer {
        public Object data;
        public final String mRequestUrl;
        public Request<?> request;

        public AnimatedImageContainer(Object data, String requestUrl) {
            this.data = data;
            this.mRequestUrl = requestUrl;
        }

        public void cancelRequest() {
            if (request != null) {
                request.cancel();
            }
        }
    }

    public AnimatedImageLoader(RequestQueue requestQueue, ImageLoader.ImageCache cache) {
        this.requestQueue = requestQueue;
        this.cache = cache;
    }

    /** Images are decoded at full size: the two bounds are taken for Volley's signature. */
    public AnimatedImageContainer get(String requestUrl, final AnimatedImageListener listener, int maxWidth, int maxHeight) {
        return get(requestUrl, listener, maxWidth, maxHeight, Request.Priority.NORMAL);
    }

    /** As above, the request queued at the given priority. */
    public AnimatedImageContainer get(String requestUrl, final AnimatedImageListener listener, int maxWidth, int maxHeight,
                                      final Request.Priority priority) {
        Bitmap cached = cache.getBitmap(requestUrl);
        final AnimatedImageContainer container = new AnimatedImageContainer(cached, requestUrl);
        if (cached != null) {
            listener.onResponse(container, true);
            return container;
        }
        listener.onResponse(container, true);
        final String url = requestUrl;
        container.request = new Request<Object>(Request.Method.GET, requestUrl, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                listener.onErrorResponse(error);
            }
        }) {
            @Override
            public Priority getPriority() {
                return priority;
            }

            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse response) {
                Object image = decode(response.data);
                if (image == null) {
                    return Response.error(new VolleyError("Undecodable image: " + url));
                }
                return Response.success(image, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(Object image) {
                if (image instanceof Bitmap) {
                    cache.putBitmap(url, (Bitmap) image);
                }
                container.data = image;
                listener.onResponse(container, false);
            }
        };
        requestQueue.add(container.request);
        return container;
    }

    public AnimatedImageContainer get(String requestUrl, AnimatedImageListener listener) {
        return get(requestUrl, listener, 0, 0);
    }

    /** A GIF (by its "GIF8" signature) becomes a Movie, anything else a Bitmap; null if neither. */
    public static Object decode(byte[] data) {
        if (data == null) {
            return null;
        }
        if (data.length > 4 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8') {
            Movie movie = Movie.decodeByteArray(data, 0, data.length);
            if (movie != null) {
                return movie;
            }
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
