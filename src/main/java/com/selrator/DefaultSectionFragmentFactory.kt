/*
 * Chooses the fragment for a section. A path whose configured link type is WEB gets a web fragment
 * carrying the path and name. Any other path gets a single-section front fragment that also
 * receives the podcast config converted from the app config.
 */
package com.selrator

import android.content.Context
import com.selrator.config.AppConfig
import com.selrator.config.Section
import com.selrator.config.SiteServiceConfig
import com.selrator.config.toSectionsPodcast
import com.evrerel.flagship.features.sections.BaseSectionFragment
import com.evrerel.flagship.features.sections.SingleSectionFrontFragment

/**
 * Factory used for creating Fragment to show content for a given section
 */
open class DefaultSectionFragmentFactory(context: Context) {
    /**
     * Keeps only the application context, which the casts below require to implement IMainApp.
     */
    val context = context.applicationContext

    open fun createFragment(position: Int, path: String?, name: String?, hasEssential: Boolean?): BaseSectionFragment {

        // Convert Podcast config to Sections Podcast config
        val appConfig = (context as IMainApp).configManager.appConfig as AppConfig
        val podcast = appConfig.podcast?.toSectionsPodcast()

        // Uses the sections bar config when it is a SiteServiceConfig, and otherwise falls back to
        // the site service config.
        val sectionConfig =
                (context.applicationContext as IMainApp).configManager.sectionsBarConfig as? SiteServiceConfig
                        ?: (context.applicationContext as IMainApp).configManager.siteServiceConfig as? SiteServiceConfig

        // False when no config exists or when no section has this exact path.
        val isWebSection =
                sectionConfig != null && sectionConfig.sections.find { it.sectionPath == path }?.linkType == Section.Type.WEB

        if (isWebSection)
            return WebSectionFragment().withUrlAndName(path, name)

        // hasEssential!! throws on null, and only non-web sections reach this line.
        return SingleSectionFrontFragment.create(path, name, hasEssential!!, podcast)
    }
}
