/*
 * Binds a podcast header item: subtitle text with a mic drawable appended, an optional image, and
 * a click that tracks and opens the podcast section. The companion keeps one lazily built Picasso
 * shared by all holders and a weak map from each ImageView to the URL last requested for it. When
 * a load fails, Picasso's listener hides every view still mapped to the failed URL. bind therefore
 * updates the map before loading, or drops the entry when there is no image, so that a recycled
 * view is not hidden by a failure for an image it no longer shows.
 */
package com.evrerel.flagship.features.pagebuilder.holders

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.transition.ViewGroupUtilsApi14
import com.squareup.picasso.Picasso
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.DefaultEnvironment
import com.evrerel.flagship.features.sections.SectionActivity
import com.evrerel.flagship.features.sections.PodcastHeaderClickListener
import com.evrerel.flagship.features.sections.tracking.SectionTrackerFactory
import com.evrerel.flagship.features.sections.model.Item
import com.evrerel.flagship.features.sections.model.PodcastItem
import com.lorvalor.android.sections.R
import java.util.WeakHashMap

class PodcastHomeViewHolder(view: View) : SectionLayoutView.VH(view) {

    companion object {
        /**
         * Weak keys let the map drop views that are no longer referenced elsewhere.
         */
        private val imageUrls = WeakHashMap<ImageView, String>()
        private var picasso: Picasso? = null

        /**
         * Built once from the application context and then cached, so later calls return the same
         * instance whatever context they pass.
         */
        private fun picasso(context: Context): Picasso = picasso ?: Picasso.Builder(context.applicationContext).listener(object : Picasso.Listener {
            override fun onImageLoadFailed(picasso: Picasso?, uri: Uri?, exception: Exception?) {
                // Matches by string, so two views mapped to the same URL are both hidden.
                imageUrls.filterValues { url -> url == uri?.toString() }.keys.forEach { view -> view.visibility = View.GONE }
            }
        }).build().also { picasso = it }
    }

    override fun bind(item: Item?, layoutPosition: Int) {
        (item as? PodcastItem)?.let {
            itemView.findViewById<TextView>(R.id.textview_podcast_subtitle).text = ViewGroupUtilsApi14.appendDrawable(it.subtitle, itemView.context, R.drawable.ic_mic, 12, 20)
            itemView.findViewById<ImageView>(R.id.imageview_podcast).also { imageView->
                if (it.imageURL.isNotEmpty()) {
                    // Made visible again because a recycled view may have been hidden by an
                    // earlier failure or by an empty URL.
                    imageView.visibility = View.VISIBLE
                    // A shared Picasso instance is used; its failure listener hides the
                    // ImageViews currently bound to the failed URL.
                    imageUrls[imageView] = it.imageURL
                    picasso(itemView.context).load(it.imageURL).into(imageView)
                } else {
                    // Removing the entry keeps a late failure for the previous URL from hiding
                    // this view.
                    imageUrls.remove(imageView)
                    imageView.visibility = View.GONE
                }
            }
        }
        // The listener is set even when the item is not a PodcastItem.
        itemView.setOnClickListener {
            (environment as DefaultEnvironment).let {  defaultEnvironment->
                defaultEnvironment.sectionLayoutView.podcastHeaderClickedListener?.let {
                    // Tracking and navigation happen only when a header listener is set; the
                    // section opens only if its fragment's activity is a SectionActivity.
                    SectionTrackerFactory.get(itemView.context).onPodcastNavigationClicked()
                    ((it as PodcastHeaderClickListener).fragment.activity as? SectionActivity)?.openPodcastSection()
                }
            }

        }
    }
}
