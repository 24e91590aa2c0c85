/*
 * Binds a media item into an article list row, showing an image slot sized to the image's
 * proportions with a click handler and an optional styled caption, or hiding the slot when there
 * is no usable image URL. Each bind first hides and clears the caption, so a recycled row never
 * keeps an earlier caption. Aspect ratio, image loading and click routing all come from the
 * AdapterHelper, and unbind drops the image's click listener.
 */
package com.evrerel.flagship.features.articles.recycler.holders

import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.evrerel.flagship.features.articles.MediaOnClickListener
import com.evrerel.flagship.features.articles.models.MediaItem
import com.evrerel.flagship.features.articles.recycler.AdapterHelper
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder
import com.evrerel.text.GlobalFontAdjustmentSpan
import com.evrerel.text.WpTextAppearanceSpan
import com.evrerel.view.ProportionalLayout
import com.lorvalor.android.articles.R
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView

class GalleryItemHolder(view: View) : ArticleContentHolder(view) {
  val frame = itemView.findViewById<View>(R.id.article_media_slot) as ProportionalLayout
  val image: NetworkAnimatedImageView = frame.findViewById(R.id.article_media_image)
  val captionView = itemView.findViewById<TextView>(R.id.article_media_caption)

  /**
   * Holds the last bound item, or null when bind received something that is not a MediaItem; only
   * bind can set it.
   */
  var mediaItem: MediaItem? = null
      private set

  override fun bind(item: Any?, position: Int, helper: AdapterHelper?) {
    super.bind(item, position, helper)

    mediaItem = item as? MediaItem

    val url = mediaItem?.surfaceUrl
    // The caption is reset before branching, so a row whose item has no caption or no image shows
    // nothing stale.
    captionView?.text = null
    captionView?.visibility = View.GONE
    if (mediaItem == null || url == null || TextUtils.isEmpty(url)) {
      frame.visibility = View.GONE
    } else {
      frame.visibility = View.VISIBLE
      // The slot's ratio comes from the item's image width and height; with a null helper no ratio
      // is applied here.
      helper?.setMediaSlotAspectRatio(mediaItem!!.imageWidth, mediaItem!!.imageHeight, frame)
      image.setImageUrl(url, helper?.imageLoader)

      image.setOnClickListener(MediaOnClickListener(mediaItem!!, helper?.articleItemsClickProvider))

      val caption = mediaItem!!.imageCaption
      if (!caption.isNullOrEmpty()) {
        val spannable = SpannableStringBuilder(caption)
        // The style span needs the helper's caption style, so without a helper only the font
        // adjustment span is applied.
        if (helper != null) {
          spannable.setSpan(
              WpTextAppearanceSpan(itemView.context, helper.imageCaptionStyle),
              0,
              caption.length,
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          )
        }
        // Both spans cover the whole caption, from 0 to its length, and being exclusive at both
        // ends they do not spread to text inserted at either end.
        spannable.setSpan(
            GlobalFontAdjustmentSpan(), 0, caption.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        captionView?.text = spannable
        captionView?.visibility = View.VISIBLE
      }
    }
  }

  override fun unbind() {
    super.unbind()
    // The listener holds the bound item, so clearing it keeps a recycled view from acting on an
    // old item.
    image.setOnClickListener(null)
  }

}
