/*
 * Wraps a media array; getMedia returns null when the key is absent.
 */
package com.evrerel.flagship.json;

public class Entities {
    public TMediaItem[] media;

    public TMediaItem[] getMedia() {
        return media;
    }
}
