/*
 * Holds a tweet video's renditions. getVideoVariant returns the first whose content type equals
 * video/mp4 ignoring case, or null.
 */
package com.evrerel.flagship.json;

public class VideoInfo {
    public Variant[] variants;

    public Variant getVideoVariant() {
        if (variants != null) {
            for (Variant variant : variants) {
                if (variant.getContentType().equalsIgnoreCase("video/mp4")) {
                    return variant;
                }
            }
        }
        return null;
    }
}
