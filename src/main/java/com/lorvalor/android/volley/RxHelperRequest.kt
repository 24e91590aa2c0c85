package com.lorvalor.android.volley

import com.android.volley.Request
import com.android.volley.Response
import com.selrator.content.CustomSectionRequest
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse

abstract class RxHelperRequest<T>(method: Int, url: String, listener: Response.ErrorListener?) :
    Request<T>(method, url, listener) {
    /**
     * Set from Volley markers and read in finish to decide what to emit.
     */
    var isCacheHit = false
    var isNotModified = false

    override fun addMarker(tag: String?) {
        if ("cache-hit" == tag) {
            isCacheHit = true
        }
        super.addMarker(tag)
    }

    override fun finish(tag: String?) {
        // Reassigned on every finish; true only when the tag is "not-modified".
        isNotModified = "not-modified" == tag
        super.finish(tag)
        // Every subclass must be a CustomSectionRequest, which holds the subscriber, the last
        // value and the last error.
        with(this as CustomSectionRequest) {
            // compareAndSet ensures the subscriber is signalled at most once.
            if (hasFinished.compareAndSet(false, true)) {
                if (!subscriber.isUnsubscribed()) {
                    val value: PageBuilderAPIResponse? = lastValue.get()
                    val error = lastError.get()
                    if (error == null) {

                        // With forceUpdate, a cached or unchanged result is not emitted, though
                        // onCompleted still fires.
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
                        // Despite the error, an earlier value is delivered unless forceUpdate asks
                        // for fresh data.
                        subscriber.onNext(value)
                        subscriber.onCompleted()
                    } else {
                        subscriber.onError(error)
                    }
                }

            }
        }
    }

}
