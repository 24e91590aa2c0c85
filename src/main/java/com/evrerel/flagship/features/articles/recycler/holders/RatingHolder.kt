/*
 * Shows an article rating as a star bar or as a number, depending on the model's max. A max of 5
 * or less uses the RatingBar with half-star steps. Larger scales hide the bar and show the rounded
 * number, with a title that ends in the scale's max. Both paths style the title with the helper's
 * rating title style, and the all-caps setting comes from that same style.
 */
package com.evrerel.flagship.features.articles.recycler.holders

import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.evrerel.flagship.features.articles.models.RatingModel
import com.evrerel.flagship.features.articles.recycler.AdapterHelper
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder
import com.evrerel.text.WpTextAppearanceSpan
import com.lorvalor.android.articles.R
import kotlin.math.roundToInt

class RatingHolder(view: View) : ArticleContentHolder(view) {
  val rating: RatingBar = view.findViewById(R.id.rating)
  val ratingText: TextView = view.findViewById(R.id.rating_text)
  val ratingTitle: TextView = view.findViewById(R.id.rating_title)

  /**
   * Scales up to 5 are drawn as icons, for example max 5 gives stars while max 10 gives a number.
   */
  private fun isIcons(data: RatingModel): Boolean {
    return data.max <= 5
  }

  override fun bind(item: Any, position: Int, helper: AdapterHelper) {
    super.bind(item, position, helper)
    if (item is RatingModel) {
      ratingTitle.isAllCaps = helper.isAllCaps(helper.ratingTitleStyle)
      rating.stepSize = 0.5f
      if (isIcons(item)) {
        // The bar's max counts half steps: with max 4 it has 8 steps over 4 stars, so a rating of
        // 2.5 fills five of them.
        rating.max = item.max * 2
        rating.numStars = item.max
        rating.rating = item.numericRating
        rating.visibility = View.VISIBLE
        ratingText.visibility = View.GONE
        val s = itemView.context.getString(R.string.article_rating_bar_title)

        val ss = SpannableString(s)
        ss.setSpan(
            WpTextAppearanceSpan(itemView.context, helper.ratingTitleStyle),
            0,
            ss.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ratingTitle.text = ss
      } else {

        rating.visibility = View.GONE
        ratingText.visibility = View.VISIBLE

        // roundToInt rounds ties upward, so 7.5 shows 8 and 7.4 shows 7; a NaN rating throws here.
        val s = item.numericRating.roundToInt().toString()

        val ss = SpannableString(s)
        ss.setSpan(
            WpTextAppearanceSpan(itemView.context, helper.ratingTextStyle), 0, ss.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ratingText.text = ss

        // The scale's max is appended after a space, so max 10 yields the extended title string
        // followed by " 10".
        val title = "${itemView.context.getString(R.string.article_rating_bar_title_ext)} ${item.max}"
        val ssTitle = SpannableString(title)
        ssTitle.setSpan(
            WpTextAppearanceSpan(itemView.context, helper.ratingTitleStyle),
            0,
            ssTitle.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ratingTitle.text = ssTitle
      }
    }
  }

}
