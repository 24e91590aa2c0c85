/*
 * A section request that reports results through stored state instead of Volley listeners. Each
 * delivered response or error is put in an atomic reference and replaces the previous one. This
 * happens only while hasFinished is false and the subscriber is still subscribed, so lastValue and
 * lastError hold the latest result from before completion or unsubscription.
 */
package com.selrator.content;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscriber;

public class CustomSectionRequest extends SectionRequest {

	public final Subscriber<? super PageBuilderAPIResponse> subscriber;
	public final boolean forceUpdate;
	public final AtomicBoolean hasFinished = new AtomicBoolean(false);
	public final AtomicReference<PageBuilderAPIResponse> lastValue =  new AtomicReference<>(null);
	public final AtomicReference<VolleyError> lastError =  new AtomicReference<>(null);

	public CustomSectionRequest(String sectionUrl, String section, Subscriber<? super PageBuilderAPIResponse> subscriber, boolean forceUpdate) {
		// Null listeners: results reach the caller only through lastValue and lastError.
		super(sectionUrl, section, null, null);
		this.subscriber = subscriber;
		this.forceUpdate = forceUpdate;
	}

	@Override
	public void deliverError(VolleyError error) {
		boolean done = hasFinished.get();
		boolean unsubscribed = subscriber.isUnsubscribed();
		if (!done && !unsubscribed) {
			lastError.set(error);
		}
	}

	/**
	 * Keeps the parsed response as the last value while still subscribed.
	 */
	@Override
	public void deliverResponse(PageBuilderAPIResponse response) {
		boolean done = hasFinished.get();
		boolean unsubscribed = subscriber.isUnsubscribed();
		if (!done && !unsubscribed) {
			lastValue.set(response);
		}
	}
}
