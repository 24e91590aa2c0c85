/*
 * Maps a PageManager to an observable of the podcast page. When podcast loading is off or no
 * podcast config exists, it emits a single empty Optional. Otherwise it loads the podcast's site
 * path through updatePage and wraps each response with PageToOptionalMapper.
 */
package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import com.evrerel.flagship.features.sections.model.Podcast
import com.evrerel.flagship.features.sections.utils.Optional
import rx.Observable
import rx.functions.Func1

internal class RefreshPodcastFunc(private val fragment: SingleSectionFrontFragment) : Func1<PageManager, Observable<Optional<PageBuilderAPIResponse>>> {
    override fun call(pageManager: PageManager): Observable<Optional<PageBuilderAPIResponse>> {
        val podcast: Podcast? = fragment.podcastConfig
        return if (!fragment.shouldLoadPodcast || podcast == null) {
            Observable.just(Optional<PageBuilderAPIResponse>(null))
        } else {
            pageManager.updatePage(podcast.sitePath, true).map(PageToOptionalMapper)
        }
    }
}
