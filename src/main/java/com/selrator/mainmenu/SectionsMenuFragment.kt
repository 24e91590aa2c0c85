/*
 * Shows the sections menu and handles taps on it. While the fragment is resumed, it loads the menu
 * sections and the recent sections in parallel on the content manager's scheduler and passes both
 * lists to the menu view on the main thread. Pausing cancels that load. A tap finds the matching
 * configured Section and either opens it as a custom section or opens it by id and records it as
 * recent in the background.
 */
package com.selrator.mainmenu

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selrator.IMainApp
import com.selrator.SectionsActivity
import com.selrator.config.Section
import com.selrator.config.SiteServiceConfig
import com.selrator.content.ContentManager
import com.selrator.content.RecentSectionsLoader
import com.selrator.content.RecentSectionsUpdate
import com.selrator.maincontroller.R
import com.evrerel.view.menu.HierarchyMenuView
import com.evrerel.view.menu.MenuItem
import com.evrerel.view.menu.SectionClickListener
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class SectionsMenuFragment : Fragment() {

    /**
     * Kept from onResume until onPause so that unsubscribing stops a pending load from reaching
     * setItems.
     */
    var subscription: Subscription? = null

    /**
     * Assigned in onViewCreated, which runs before onResume delivers items to it.
     */
    lateinit var menu: HierarchyMenuView

    override fun onAttach(context: Context) {
        // Both onAttach overloads reject any host that is not a SectionsActivity.
        if (context !is SectionsActivity) {
            throw IllegalStateException("${SectionsActivity::class} instance is expected")
        }
        super.onAttach(context)
    }

    override fun onAttach(activity: Activity) {
        if (activity !is SectionsActivity) {
            throw IllegalStateException("${SectionsActivity::class} instance is expected")
        }
        super.onAttach(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sections_menu, container, false)
    }

    override fun onPause() {
        super.onPause()
        subscription?.unsubscribe()
        subscription = null
    }

    override fun onResume() {
        super.onResume()
        // The manager is cast to ContentManager inside flatMap. A failing cast or load becomes an
        // error that onErrorResumeNext turns into an empty stream, leaving the menu unchanged.
        subscription = Observable.just(getSectionMenuManager()).filter { sm -> sm != null }?.take(1)?.flatMap {
            val contentManager = it as ContentManager
            // zip emits a single pair once both sources have emitted; the recent list comes from
            // invoking RecentSectionsLoader as a callable.
            Observable.zip(contentManager.menuFactory.menuSections.subscribeOn(contentManager.scheduler),
                    Observable.fromCallable(RecentSectionsLoader(contentManager)).subscribeOn(contentManager.scheduler)) { menuSections: List<MenuItem?>, recentSections: List<MenuItem?> ->
                Pair(menuSections, recentSections)
            }
        }?.onBackpressureBuffer()?.observeOn(AndroidSchedulers.mainThread())?.onErrorResumeNext(Observable.empty())?.subscribe {
            // first is the full menu and second is the recent sections.
            menu.setItems(it.first, it.second)
        }
    }

    fun getSectionMenuManager(): SectionsMenuManager {
        // Throws when the context does not implement SectionsMenuManagerProvider, including when
        // called from onResume or a tap.
        if (context !is SectionsMenuManagerProvider) {
            throw IllegalStateException("Activity must implement SectionMenuManagerProvider");
        }
        return (context as SectionsMenuManagerProvider).sectionsMenuManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        menu = view.findViewById(R.id.menu)
        menu.setSectionClickListener(object : SectionClickListener {
            override fun onSectionClick(item: MenuItem, position: Int) {
                // Taps on items with no matching configured Section do nothing.
                val section = findSectionOf(item) ?: return
                // A linkType other than PAGE_BUILDER goes to openCustomSection, while a null
                // linkType or PAGE_BUILDER opens the section by id and name and records it as
                // recent.
                if (section.linkType != null && section.linkType != Section.Type.PAGE_BUILDER) {
                    (activity as? SectionsActivity)?.openCustomSection(section)
                } else {
                    (activity as? SectionsActivity)?.openSection(item.id, item.name.toString())

                    // The returned subscription is not stored, so onPause does not cancel this
                    // update, and errors are dropped by onErrorResumeNext.
                    Observable.just(getSectionMenuManager()).filter { sm -> sm != null }
                            ?.take(1)
                            ?.flatMap { manager ->
                                manager?.let {
                                    val contentManager = it as ContentManager
                                    Observable.fromCallable(RecentSectionsUpdate(contentManager, item))
                                            .subscribeOn(contentManager.scheduler)
                                }
                            }
                            ?.onErrorResumeNext(Observable.empty())
                            ?.subscribe()
                }
            }
        })
    }

    private fun findSectionOf(item: MenuItem): Section? {
        // Yields null when the app is not an IMainApp, it has no config manager, or both configs
        // are null.
        val app = context?.applicationContext as? IMainApp
        var results: Section? = null
        if (app != null) {
            val configManager = app.getConfigManager()
            if (configManager != null) {
                // siteServiceConfig takes precedence over sectionsMenuConfig, and whichever is
                // chosen is cast to SiteServiceConfig to read its sections.
                val sectionsMenuConfig = configManager.siteServiceConfig ?: configManager.sectionsMenuConfig
                results = if (sectionsMenuConfig != null) findSectionInSections(item, (sectionsMenuConfig as SiteServiceConfig).sections) else null
            }
        }
        return results
    }

    /**
     * Depth-first search that checks each section's sectionPath against item.id before searching
     * its children. For [A with child B, C], where both B and C match, the result is B.
     */
    fun findSectionInSections(item: MenuItem, sections: List<Section>?): Section? {
        var results: Section? = null
        if (sections != null) {
            for (s in sections) {
                results = if (s.sectionPath == item.id) {
                    s
                } else {
                    findSectionInSections(item, s.sections)
                }
                // Stops at the first hit, since a later sibling would otherwise overwrite the
                // result, possibly with null.
                if (results != null) break
            }
        }
        return results
    }
}
