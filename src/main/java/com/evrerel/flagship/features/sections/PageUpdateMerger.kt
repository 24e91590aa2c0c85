/*
 * Rx combining function that takes a page response and an Optional second response and returns the
 * fragment's mergeContentAndPodcast result, delegating all merging to the fragment.
 */
package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import com.evrerel.flagship.features.sections.utils.Optional
import rx.functions.Func2

internal class PageUpdateMerger(private val fragment: SingleSectionFrontFragment) : Func2<PageBuilderAPIResponse, Optional<PageBuilderAPIResponse>, PageBuilderAPIResponse> {
    override fun call(pageBuilderAPIResponse: PageBuilderAPIResponse,
                      optional: Optional<PageBuilderAPIResponse>): PageBuilderAPIResponse {
        return fragment.mergeContentAndPodcast(pageBuilderAPIResponse, optional)
    }
}
