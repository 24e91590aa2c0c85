/*
 * Builds article observables backed by Volley. Each subscription creates a fresh ArticleRequest,
 * ties the request's cancellation to the subscriber, and queues it. The request's listeners
 * deliver at most one outcome: either the parsed content followed by completion, or the Volley
 * error.
 */
package com.selrator.content;

import com.evrerel.flagship.json.NativeContent;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;

public abstract class VolleyArticleFactory implements ArticleFactory {
    public final RequestQueue requestQueue;

    public VolleyArticleFactory(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public Observable<NativeContent> createArticleRequest(final String url,
                                                          final boolean byPassCache) {
        return Observable.create(new Observable.OnSubscribe<NativeContent>() {
            @Override
            public void call(final Subscriber<? super NativeContent> subscriber) {
                // A new flag for each subscription, shared by both listeners, so only the first
                // callback, response or error, reaches the subscriber.
                AtomicBoolean reported = new AtomicBoolean(false);
                ArticleRequest request = createVolleyRequest(subscriber, reported, url);
                // Unsubscribing cancels the Volley request through UnsubscribeListener.
                subscriber.add(new UnsubscribeListener(request));
                if (byPassCache) {
                    // With caching off, the request neither reads from nor writes to the Volley
                    // cache.
                    request.setShouldCache(false);
                }
                requestQueue.add(request);
            }
        });
    }

    public ArticleRequest createVolleyRequest(final Subscriber<? super NativeContent> subscriber,
                                              final AtomicBoolean reported,
                                              String articleRequestUrl) {
        // The request URL comes from the config's getArticleRequestUrl for the given URL, and the
        // unchanged URL is passed as the second argument.
        return new ArticleRequest(((TgamArticleFactory) this).config.getArticleRequestUrl(articleRequestUrl), articleRequestUrl, new Response.Listener<NativeContent>() {
            @Override
            public void onResponse(NativeContent response) {
                if (reported.compareAndSet(false, true)) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (reported.compareAndSet(false, true)) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(error);
                    }
                }
            }
        });
    }

}
