/*
 * Wraps a page builder response in an Optional, matching the empty Optional emitted when no
 * podcast page is requested.
 */
package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import com.evrerel.flagship.features.sections.utils.Optional

import rx.functions.Func1

internal object PodcastOptionalMapper : Func1<Any?, Any?> {

    override fun call(pageBuilderAPIResponse: Any?): Any {
        return Optional(pageBuilderAPIResponse as PageBuilderAPIResponse)
    }
}
