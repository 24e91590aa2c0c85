/*
 * Syncs one Section as a flatMap step. It resolves the page id from the bundle name and asks
 * syncSettings whether this section may sync now. If it may, it refreshes the page, then
 * prefetches its articles and images according to the returned parameters. An unknown page id or a
 * refused sync gives an empty observable, so that section adds nothing downstream.
 */
package com.selrator.content

import com.evrerel.flagship.features.sections.model.Section
import rx.Observable
import rx.functions.Func1

class SectionSyncFunc(val manager : ContentManager) : Func1<Any, Observable<*>> {
    override fun call(o: Any?): Observable<*> {
        val section = o as Section
        val id = manager.pageFactory.getPageId(section.bundleName) ?: return Observable.empty<Any?>()
        val params = manager.syncSettings
            .canSyncSection(id, manager.context, manager.contentManagerEnvironment)
        return if (!params.canSyncSection) {
            Observable.empty<Any?>()
        } else manager.updatePage(section.bundleName, false)
            .flatMap(PrefetchArticlesFunc( manager, params))
            .flatMap(PrefetchImagesFunc( manager, params))
    }

}
