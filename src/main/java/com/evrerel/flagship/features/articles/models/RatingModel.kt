/*
 * Article rating item whose defaults give a rating of 0 on a 0 to 10 scale with empty units.
 */
package com.evrerel.flagship.features.articles.models

class RatingModel (
    var numericRating: Float = 0f,
    var min: Int = 0,
    var max: Int = 10,
    var units: String = ""
): ArticleModelItem() {
    companion object {
        /**
         * Value of units that marks a thumbs-style rating.
         */
        const val RATING_UNITS_THUMBS = "thumbs"
    }
}
