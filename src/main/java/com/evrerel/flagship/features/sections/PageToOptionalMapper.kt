/*
 * Wraps a possibly null page response in an Optional, so the podcast load in RefreshPodcastFunc
 * matches the Optional type it returns when no podcast is configured.
 */
package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import com.evrerel.flagship.features.sections.utils.Optional
import rx.functions.Func1

internal object PageToOptionalMapper : Func1<PageBuilderAPIResponse?, Optional<PageBuilderAPIResponse>> {
    override fun call(pageBuilderAPIResponse: PageBuilderAPIResponse?): Optional<PageBuilderAPIResponse> {
        return Optional(pageBuilderAPIResponse)
    }

}
