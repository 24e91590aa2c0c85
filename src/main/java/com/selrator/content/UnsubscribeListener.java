package com.selrator.content;

import com.android.volley.Request;

import rx.Subscription;

public class UnsubscribeListener implements Subscription {
    public final Request<?> request;
    public volatile boolean isUnsibscribed = false;

    public UnsubscribeListener(Request<?> request) {
        this.request = request;
    }

    @Override
    public boolean isUnsubscribed() {
        return isUnsibscribed;
    }

    /**
     * Cancels the request, which sets its cancel flag. The request is not removed from the queue
     * here.
     */
    @Override
    public void unsubscribe() {
        isUnsibscribed = true;
        request.cancel();
    }
}
