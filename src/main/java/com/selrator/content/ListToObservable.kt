/*
 * Turns a list of sections into a stream that emits each Section on its own, for use as a flatMap
 * step.
 */
package com.selrator.content

import com.evrerel.flagship.features.sections.model.Section
import rx.Observable
import rx.functions.Func1

class ListToObservable(manager: ContentManager) : Func1<Any?, Observable<*>?> {
    override fun call(o: Any?): Observable<*>? {
        return Observable.from(o as List<Section>)
    }

}
