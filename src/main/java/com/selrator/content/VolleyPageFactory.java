/*
 * Builds page observables backed by Volley. Each subscription creates a CustomSectionRequest, lets
 * unsubscribing cancel it, and adds it to the queue.
 */
package com.selrator.content;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.android.volley.RequestQueue;

import rx.Observable;
import rx.Subscriber;

public abstract class VolleyPageFactory extends BasePageFactory {
    public final RequestQueue requestQueue;

    public VolleyPageFactory(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public Observable<PageBuilderAPIResponse> createPageRequest(final String url,
                                                                 final String sectionPath,
                                                                 final boolean forceUpdate) {
        return Observable.create(new Observable.OnSubscribe<PageBuilderAPIResponse>() {
            @Override
            public void call(Subscriber<? super PageBuilderAPIResponse> subscriber) {
                // The url argument is resolved through getPageUrl as a section path and is also
                // passed on unchanged. The subscriber and forceUpdate are handed to the request as
                // well.
                CustomSectionRequest request = new CustomSectionRequest(getPageUrl(url), url, subscriber, forceUpdate);
                subscriber.add(new UnsubscribeListener(request));
                requestQueue.add(request);
            }
        });
    }
}
