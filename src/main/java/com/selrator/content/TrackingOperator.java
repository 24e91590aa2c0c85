/*
 * Rx operator that reports the start and end of a subscription to a TrackListener under a fixed
 * tag, passing items through unchanged. The wrapper reports onStart when Rx starts it. onFinish
 * runs when the wrapper is unsubscribed, which includes the downstream subscriber unsubscribing.
 */
package com.selrator.content;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Keep track of on subscribe/unsubscribe actions.
 */
public class TrackingOperator<T> implements Observable.Operator<T, T> {
    public final String tag;
    public final TrackListener trackListener;

    public TrackingOperator(String tag, TrackListener trackListener) {
        this.tag = tag;
        this.trackListener = trackListener;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> t) {
        final TrackSubscriber<T> subscriber = new TrackSubscriber<>(t, tag, trackListener);

        //Treat following unsubscribing events.
        t.add(subscriber);
        // onFinish is tied to the wrapper's own unsubscription, which downstream now triggers
        // through the link added above.
        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                subscriber.trackListener.onFinish(subscriber.tag);
            }
        }));

        return subscriber;
    }

    public interface TrackListener {
        void onStart(String tag);

        void onFinish(String tag);
    }

    /**
     * Created with the no-argument Subscriber constructor, so it keeps a subscription list
     * separate from actual's; the operator links the two.
     */
    public static final class TrackSubscriber<T> extends Subscriber<T> {
        public final Subscriber<? super T> actual;
        public final String tag;
        public final TrackListener trackListener;

        /**
         * Set after the first terminal event, so a later onCompleted or onError is not forwarded.
         */
        public volatile boolean done;

        public TrackSubscriber(Subscriber<? super T> actual, String tag, TrackListener trackListener) {
            this.actual = actual;
            this.tag = tag;
            this.trackListener = trackListener;
        }

        @Override
        public void onCompleted() {
            if (!done) {
                actual.onCompleted();
                done = true;
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!done) {
                actual.onError(e);
                done = true;
            }
        }

        @Override
        public void onNext(T t) {
            actual.onNext(t);
        }

        @Override
        public void setProducer(Producer p) {
            actual.setProducer(p);
        }

        @Override
        public void onStart() {
            trackListener.onStart(tag);
        }
    }
}
