/*
 * Adapts prefetchArticles into a flatMap step with fixed sync parameters. Each incoming value is
 * cast to PageBuilderAPIResponse and is emitted again after its articles have been prefetched.
 */
package com.selrator.content

import com.selrator.sync.SyncSettings
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import rx.Observable
import rx.functions.Func1

class PrefetchArticlesFunc(
    private val manager: ContentManager,
    private val params: SyncSettings.SyncSectionParams
) : Func1<Any?, Observable<PageBuilderAPIResponse>> {
    override fun call(o: Any?): Observable<PageBuilderAPIResponse> {
        return manager.prefetchArticles(o as PageBuilderAPIResponse, params)
    }

}
