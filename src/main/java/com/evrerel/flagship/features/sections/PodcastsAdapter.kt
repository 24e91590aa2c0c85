/*
 * Displays HomepageStory items as podcast episode rows, with list updates diffed by
 * HomepageStoryDiffUtil. Each row is inflated from viewholder_podcast_episode and wrapped in a
 * PodcastEpisodeViewHolder. Binding fills the title, date and image views from the item and stores
 * the item on the holder.
 */
package com.evrerel.flagship.features.sections

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.transition.ViewGroupUtilsApi14

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView
import com.evrerel.flagship.features.sections.model.HomepageStory
import com.lorvalor.android.androidlive.util.DateUtil
import com.lorvalor.android.sections.R

class PodcastsAdapter : ListAdapter<HomepageStory, PodcastEpisodeViewHolder>(HomepageStoryDiffUtil) {

  /**
   * Read only in onCreateViewHolder, so it must be set before rows are created; changing it later
   * does not reach holders that already exist.
   */
  var episodeClickListener: SectionLayoutView.OnArticleClickedListener? = null
  override fun onBindViewHolder(holder: PodcastEpisodeViewHolder, position: Int) {
    val item = getItem(position)
    holder.item = item
    // The ISO timestamp is parsed, then formatted with LONG_DATE_FORMAT, falling back to the
    // parsed value's toString if formatting throws. A missing signature or timestamp yields empty
    // text.
    val timestamp = item.getSignature()?.timestamp?.let {
      val dateFormat = DateUtil.getDateISOFormat(it)
      try {
        DateUtil.LONG_DATE_FORMAT.format(dateFormat)
      } catch (e: Exception) {
        dateFormat.toString()
      }
    } ?: ""
    // The mic icon is only appended when there is a headline text
    val title = item.getHeadline()?.text?.let {
      ViewGroupUtilsApi14.appendDrawable(it, holder.itemView.context, R.drawable.ic_mic, 12, 20)
    } ?: ""
    holder.itemView
            .findViewById<TextView>(R.id.textview_episode_title)
            .text = title
    holder.itemView
            .findViewById<TextView>(R.id.textview_episode_date)
            .text = timestamp

    val imageView = holder.itemView
                    .findViewById<ImageView>(R.id.imageview_episode)
    imageView.apply {
      val imageUrl = item.getMedia()?.url
      // Rows are recycled, so both branches set visibility: a view hidden for an earlier item is
      // shown again here. A failed Picasso load hides it later, and a null or empty URL hides it
      // at once.
      if (!imageUrl.isNullOrEmpty()) {
        if (imageUrl.isNotEmpty()) {
          Picasso.get().load(imageUrl).into(imageView, object : Callback {
            override fun onSuccess() {}
            override fun onError(e: Exception?) { imageView.isGone = true }
          })
          isVisible = true
        }
      } else {
        isGone = true
      }

    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastEpisodeViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)
    val podcastEpisodeView = layoutInflater.inflate(R.layout.viewholder_podcast_episode, parent, false)
    return PodcastEpisodeViewHolder(episodeClickListener, podcastEpisodeView)
  }
}
