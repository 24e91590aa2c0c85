/*
 * Turns the image loader's callbacks into Rx signals. On success it emits a single null item and
 * then completes; on failure it passes the Volley error on. Both are skipped once the subscriber
 * has unsubscribed.
 */
package com.selrator.content;

import com.android.volley.VolleyError;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import rx.Subscriber;

public class ImageOnSubscribeListener implements AnimatedImageLoader.AnimatedImageListener {
    public final Subscriber subscriber;

    public ImageOnSubscribeListener(ImageOnSubscribe imageOnSubscribe, Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onError(error);
        }
    }

    @Override
    public void onResponse(AnimatedImageLoader.AnimatedImageContainer response, boolean isImmediate) {
        // An immediate callback with no data is ignored. The later non-immediate callback
        // completes the stream even if its data is null.
        if (response.data != null || !isImmediate) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }
    }
}
