/*
 * Has the same body as PageUpdateMerger: it combines a page response with an Optional second
 * response by delegating to the fragment's mergeContentAndPodcast and returning its result.
 */
package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import com.evrerel.flagship.features.sections.utils.Optional
import rx.functions.Func2

internal class RefreshContentPodcastMerger(private val fragment: SingleSectionFrontFragment) : Func2<PageBuilderAPIResponse, Optional<PageBuilderAPIResponse>, PageBuilderAPIResponse> {
    override fun call(pageBuilderAPIResponse: PageBuilderAPIResponse,
                      optional: Optional<PageBuilderAPIResponse>): PageBuilderAPIResponse {
        return fragment.mergeContentAndPodcast(pageBuilderAPIResponse, optional)
    }
}
