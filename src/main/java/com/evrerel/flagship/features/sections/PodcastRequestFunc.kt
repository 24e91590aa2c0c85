/*
 * Turns a content manager into a podcast page stream: when the fragment wants a podcast and has a
 * podcast config, it listens to that config's site path and wraps each response; otherwise it
 * emits a single empty Optional.
 */
package com.evrerel.flagship.features.sections

import com.selrator.content.ContentManager
import com.evrerel.flagship.features.sections.utils.Optional

import rx.functions.Func1
import rx.internal.util.ScalarSynchronousObservable

internal class PodcastRequestFunc(private val fragment: SingleSectionFrontFragment) : Func1<Any?, Any?> {
    override fun call(contentManager: Any?): Any {
        return if (fragment.shouldLoadPodcast && fragment.podcastConfig != null) {
            (contentManager as ContentManager)
                    .listenToPage(fragment.podcastConfig!!
                            .sitePath)
                    .map(PodcastOptionalMapper)
        } else ScalarSynchronousObservable.create<Any>(Optional(null))
    }
}
