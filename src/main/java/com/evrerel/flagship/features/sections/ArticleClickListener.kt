/*
 * Forwards a story tap from the section layout to the hosting SectionActivity. It first records
 * the click with the section tracker, then passes along the fragment's current page response, blog
 * title and ad key.
 */
package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView
import com.evrerel.flagship.features.sections.model.LinkType
import com.evrerel.flagship.features.sections.tracking.SectionTrackerFactory

internal class ArticleClickListener(private val fragment: SingleSectionFrontFragment) : SectionLayoutView.OnArticleClickedListener {
    override fun onArticleClicked(url: String?, urlType: LinkType?, headline: String?, headlineType: LinkType?, state: String?) {
        SectionTrackerFactory.get(fragment.context).trackStoryClicked()
        val sectionActivity: SectionActivity? = fragment.activity as SectionActivity?
        sectionActivity?.openArticle(url, urlType, headline, headlineType, fragment.pageResponse, fragment._blogTitle, state, fragment.adKey)
    }
}
