/*
 * Episode row that turns a tap into an article click carrying the bound story's link.
 */
package com.evrerel.flagship.features.sections

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView
import com.evrerel.flagship.features.sections.model.HomepageStory
import com.evrerel.flagship.features.sections.model.LinkType

class PodcastEpisodeViewHolder(val episodeClickListener: SectionLayoutView.OnArticleClickedListener?, view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Must be bound before the first tap, or the click handler throws.
     */
    lateinit var item: HomepageStory

    init {
        view.setOnClickListener {
            // If the story has no link, or there is no listener, the tap does nothing.
            item.getLink()?.let { link ->
                episodeClickListener?.onArticleClicked(link.url, link.type, null, LinkType.NONE, link.accessLevel)
            }
        }
    }
}
