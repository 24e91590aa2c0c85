/*
 * Adapts an image download from the animated image loader into an Rx source: each subscription
 * starts one low-priority load, and a listener signals the subscriber when that load finishes or
 * fails.
 */
package com.selrator.content;

import com.android.volley.Request;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import rx.Observable;
import rx.Subscriber;

public class ImageOnSubscribe implements Observable.OnSubscribe<Object> {
    public final AnimatedImageLoader imageLoader;
    public final String imageUrl;
    public final int maxImageSize;

    public ImageOnSubscribe(AnimatedImageLoader imageLoader, String imageUrl, int maxImageSize) {
        this.imageLoader = imageLoader;
        this.imageUrl = imageUrl;
        this.maxImageSize = maxImageSize;
    }

    @Override
    public void call(Subscriber subscriber) {
        // The same maxImageSize is passed as both the maximum width and the maximum height.
        imageLoader.get(imageUrl, new ImageOnSubscribeListener(this, subscriber), maxImageSize, maxImageSize, Request.Priority.LOW);
    }
}
