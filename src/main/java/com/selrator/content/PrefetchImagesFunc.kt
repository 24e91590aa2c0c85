/*
 * Adapts prefetchImages into a flatMap step with fixed sync parameters. Each incoming value is
 * cast to PageBuilderAPIResponse and is emitted again after its images have been prefetched.
 */
package com.selrator.content

import com.selrator.sync.SyncSettings
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import rx.Observable
import rx.functions.Func1

class PrefetchImagesFunc(
    private val manager: ContentManager,
    private val params: SyncSettings.SyncSectionParams
) : Func1<Any, Observable<*>> {
    override fun call(o: Any?): Observable<*> {
        return manager.prefetchImages(o as PageBuilderAPIResponse, params)
    }

}
