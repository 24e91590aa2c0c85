/*
 * Maps a content manager to an observable of the fragment's blog page, calling shouldClearPage
 * first whenever the fragment already holds a page response.
 */
package com.evrerel.flagship.features.sections

import com.selrator.content.ContentManager

import rx.functions.Func1

internal class ContentRequestFunc(private val fragment: SingleSectionFrontFragment) : Func1<Any?, Any?> {

    override fun call(contentManager: Any?): Any {
        if (fragment.pageResponse != null) {
            (contentManager as ContentManager).shouldClearPage(fragment._blogName)
        }
        return (contentManager as ContentManager).listenToPage(fragment._blogName)
    }
}
