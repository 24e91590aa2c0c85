/*
 * Routes Volley requests between two HurlStacks. A request whose class carries ImageRequestMarker
 * gets a custom User-Agent header and goes through a stack whose URL rewriter turns the image URL
 * into a resized Thumbor URL. Every other request goes to the wrapped stack unchanged. The
 * rewriter is an inner class so it can read the proxy's config, which every use casts to
 * DefaultImageResizerConfig, and share its lazily created Thumbor instance.
 */
package com.selrator.network;

import android.util.Log;

import com.squareup.pollexor.Thumbor;
import com.squareup.pollexor.ThumborUrlBuilder;
import com.selrator.config.ImageConfig;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.lorvalor.android.volley.toolbox.ImageRequestMarker;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Wraps the original HurlStack and handles urls that point to images
 */
public class ImageResizerProxy implements HttpStack {

    public final HurlStack origin;
    public final ImageRewriterConfig config;
    public final HurlStack hurlStackImgRedirect;
    public Thumbor thumbor;

    public ImageResizerProxy(HurlStack origin, ImageRewriterConfig config) {
        this.origin = origin;
        this.config = config;
        this.hurlStackImgRedirect = new HurlStack(new ImageResizerRewriter());
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The annotation is looked up on the request's runtime class, so it must be on the
        // concrete request type.
        if (request.getClass().getAnnotation(ImageRequestMarker.class) != null) {
            // Adds to the caller's header map before passing it on, so the header goes out with
            // the rewritten request.
            additionalHeaders.put("User-Agent", ((DefaultImageResizerConfig) config).getUserAgent());
            return hurlStackImgRedirect.performRequest(request, additionalHeaders);
        }
        return origin.performRequest(request, additionalHeaders);
    }

    public interface ImageRewriterConfig {}

    /**
     * Rewrites an image url to a resized Thumbor url
     */
    public class ImageResizerRewriter implements HurlStack.UrlRewriter {

        @Override
        public String rewriteUrl(String originalUrl) {
            String newUrl = originalUrl;
            Log.d("ImageService", "Rewriting Image URL");

            try {
                // Thumbor is created on the first rewrite and then reused; a blank key throws
                // here, and the URL is left unchanged.
                if (thumbor == null) {
                    thumbor = initThumbor();
                }

                // Thumbor takes the image as host plus path, with no scheme; for example, host h
                // with path /a.jpg and query w=5 gives h/a.jpg%3Fw=5.
                URL url = new URL(originalUrl);
                String imageLocation;
                String query = url.getQuery();
                if (query != null) {
                    // The '?' cannot be directly embedded in the path; it must be encoded as %3F
                    imageLocation = String.format("%s%s?%s", url.getHost(), url.getPath(), query);
                    imageLocation = imageLocation.replace("?", "%3F");
                }
                else {
                    imageLocation = url.getHost() + url.getPath();
                }
                // Without an image config the image is fitted inside a 1000 by 1000 box; fitIn
                // keeps the aspect ratio within the box, and toUrlSafe signs the URL with the key.
                newUrl = thumbor.buildImage(imageLocation).resize(
                        ((DefaultImageResizerConfig) config).getImageServiceConfig() != null ? ((DefaultImageResizerConfig) config).getImageServiceConfig().imgWidth : 1000,
                        ((DefaultImageResizerConfig) config).getImageServiceConfig() != null ? ((DefaultImageResizerConfig) config).getImageServiceConfig().imgHeight : 1000
                ).fitIn().toUrlSafe();
            } catch (Throwable ex) {
                // Any Throwable is logged, and the original URL is returned, so the request still
                // goes out unresized.
                Log.e("ImageService", "Error with imageURL " + newUrl, ex);
            }
            return newUrl;
        }

        public final Thumbor initThumbor() {
            String host = ((DefaultImageResizerConfig) config).getAppConfig().getImageServiceUrl();
            String imageServiceKey = ((DefaultImageResizerConfig) config).getAppConfig().getImageServiceKey();
            // Only the key is checked, because Thumbor.create needs it to sign URLs.
            if (imageServiceKey == null || imageServiceKey.length() == 0) {
                throw new IllegalArgumentException("Key must not be blank.");
            }
            return Thumbor.create(host, imageServiceKey);
        }
    }
}
