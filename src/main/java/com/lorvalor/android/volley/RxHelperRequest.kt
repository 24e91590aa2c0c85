/*
 * Records cache-hit and not-modified outcomes on a Volley request and, when the request finishes,
 * sends the collected result to an Rx subscriber at most once. addMarker sets the cache-hit flag.
 * setRequestQueue registers one finished-listener per queue, which calls finish on every
 * RxHelperRequest that finishes. finish reads the subscriber, the stored value and error, and
 * forceUpdate through a cast to CustomSectionRequest, and uses hasFinished to make later calls do
 * nothing.
 */
package com.lorvalor.android.volley

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.selrator.content.CustomSectionRequest
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import java.util.Collections
import java.util.WeakHashMap

abstract class RxHelperRequest<T>(method: Int, url: String, listener: Response.ErrorListener?) :
    Request<T>(method, url, listener) {
    /**
     * Set only by the cache-hit marker and never reset in this class.
     */
    var isCacheHit = false
    var isNotModified = false

    override fun addMarker(tag: String?) {
        if ("cache-hit" == tag) {
            isCacheHit = true
        }
        super.addMarker(tag)
    }

    /**
     * Volley's own finish(tag) is package-private, so each queue tells its finished requests
     * through one finished-listener instead.
     */
    override fun setRequestQueue(requestQueue: RequestQueue?): Request<*> {
        if (requestQueue != null && listeningQueues.add(requestQueue)) {
            requestQueue.addRequestFinishedListener<Any?> { (it as? RxHelperRequest<*>)?.finish(null) }
        }
        return super.setRequestQueue(requestQueue)
    }

    fun finish(tag: String?) {
        // The queue's finished-listener passes null, so on that path this flag always ends up
        // false.
        isNotModified = "not-modified" == tag
        with(this as CustomSectionRequest) {
            if (hasFinished.compareAndSet(false, true)) {
                if (!subscriber.isUnsubscribed()) {
                    val value: PageBuilderAPIResponse? = lastValue.get()
                    val error = lastError.get()
                    if (error == null) {

                        // With no error, a cache hit and forceUpdate true, the subscriber
                        // completes without a value; with forceUpdate false, it first gets the
                        // cached value.
                        if (isCacheHit || isNotModified) {
                            if (forceUpdate) {
                                // Don't emit a value if the fetch requested came from cache
                            } else {
                                subscriber.onNext(value)
                            }
                        } else {
                            subscriber.onNext(value)
                        }
                        subscriber.onCompleted()

                    } else if ( value != null && !forceUpdate) {
                        // Even when there is an error, a stored value is still delivered as a
                        // success if the fetch was not forced.
                        subscriber.onNext(value)
                        subscriber.onCompleted()
                    } else {
                        subscriber.onError(error)
                    }
                }

            }
        }
    }

    companion object {
        /**
         * Weak keys let queues that are no longer referenced drop out of the set, and the
         * synchronized wrapper guards concurrent add calls.
         */
        private val listeningQueues: MutableSet<RequestQueue> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))
    }
}
