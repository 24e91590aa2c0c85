/*
 * Picasso listener that hides the episode image view whenever its image fails to load, so a broken
 * image leaves no empty frame behind.
 */
package com.evrerel.flagship.features.sections

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.evrerel.flagship.features.sections.model.HomepageStory

class EpisodeImageLoadListener(private val episodeImageView: ImageView, holder: PodcastEpisodeViewHolder, story: HomepageStory) : Picasso.Listener {
    override fun onImageLoadFailed(picasso: Picasso, uri: Uri, e: Exception) {
        episodeImageView.visibility = View.GONE
    }
}
