/*
 * Converts the data-layer recommended content record into the domain model, defaulting null text
 * and collection fields to empty.
 */
package app.mapping

import com.telravex.android.data.model.recommended.ApiRecommendedContent
import com.telravex.android.domain.model.recommended.RecommendedContent

/**
 * Map [ApiRecommendedContent] to domain model [RecommendedContent].
 */
internal fun ApiRecommendedContent.toRecommendedContent(): RecommendedContent {
    // Only six fields get orEmpty defaults; the numeric, flag and section fields pass through
    // unchanged, and requiresHashId is kept here but dropped by the sub-request mapping.
    return RecommendedContent(
        context = context.orEmpty(),
        heading = this.heading.orEmpty(),
        includeRead = this.includeRead,
        includeContentTypes = this.includeContentTypes.orEmpty(),
        lastContentIds = lastContentIds.orEmpty(),
        limit = limit,
        minContentAge = minContentAge,
        maxContentAge = maxContentAge,
        platform = platform.orEmpty(),
        rank = rank,
        requiresHashId = requiresHashId,
        widgetId = widgetId.orEmpty(),
        section = section
    )
}
