/*
 * Turns relative image paths into size-limited URLs on the configured image host; absolute URLs
 * pass through unchanged and null yields null.
 */
package com.selrator;

import android.net.Uri;

import com.selrator.config.Config;

public class ImageUrlResolver {
    public final Config config;
    public final int maxImageWidth;
    public final int maxImageHeight;

    public ImageUrlResolver(Config config, int maxImageWidth, int maxImageHeight) {
        this.config = config;
        this.maxImageWidth = maxImageWidth;
        this.maxImageHeight = maxImageHeight;
    }

    public String resolveUrl(String url) {
        String resultUrl = null;
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri.isRelative()) {
                // The height limit comes before the width limit. With base B, width 600 and height
                // 800, either "pics/a.jpg" or "/pics/a.jpg" becomes
                // "B/image/800maxh/600maxw/pics/a.jpg".
                resultUrl = config.getImageUrlBase() + "/image/" + maxImageHeight + "maxh/" + maxImageWidth + "maxw" +
                        (url.startsWith("/") ? "" : "/") + url;
            } else {
                resultUrl = url;
            }
        }
        return resultUrl;
    }
}
