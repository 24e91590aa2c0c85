/*
 * Builds the request-side model for one recommended widget from the domain content, adding the
 * caller's visitor type.
 */
package app.mapping

import com.telravex.android.data.model.recommended.RecommendedSubRequestModel
import com.telravex.android.domain.model.recommended.RecommendedContent

/**
 * Map [RecommendedContent] to [RecommendedSubRequestModel].
 */
internal fun RecommendedContent.toSubRequestModel(
    visitorType: String,
): RecommendedSubRequestModel {
    // heading and requiresHashId are not copied into the request; visitorType is the only value
    // not taken from the receiver.
    return RecommendedSubRequestModel(
        context = this.context,
        widgetId = this.widgetId,
        includeRead = this.includeRead,
        includeContentTypes = this.includeContentTypes,
        lastContentIds = this.lastContentIds,
        limit = this.limit,
        maxContentAge = this.maxContentAge,
        minContentAge = this.minContentAge,
        platform = this.platform,
        rank = this.rank,
        visitorType = visitorType,
        section = this.section
    )
}
