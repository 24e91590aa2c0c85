package com.evrerel.flagship.features.sections;

import android.util.Log;

import rx.Subscriber;

/**
 * A subscriber whose callbacks do nothing but log errors; subclasses handle what they need.
 */
public abstract class AppSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.w("AppSubscriber", "request failed", e);
    }

    @Override
    public void onNext(T t) {
    }
}
