/*
 * Builds the section fronts pager once the host's page manager emits its list of sections,
 * creating each front through the host's section fragment factory. Three subjects publish the
 * section names, the section on screen and the scroll progress between pages, and each replays its
 * latest value to new subscribers. Podcast section paths, read from the sections bar config, are
 * computed once per view and decide which fronts show a podcast header. The subscription lives
 * from onViewCreated until onDestroyView.
 */
package com.evrerel.flagship.features.sections

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.selrator.IMainApp
import com.selrator.SectionsActivity
import com.selrator.config.Section
import com.selrator.config.SiteServiceConfig
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject

/**
 * The section fronts of the sections bar in a pager: the host's page manager gives the sections,
 * its section fragment factory makes each front. The host's tabs follow the sections and the
 * section on screen; a tapped tab turns the pager.
 */
class SectionFrontsFragment : Fragment(), SectionsFragment {

    private val sectionNames = BehaviorSubject.create<Collection<String>>()
    private val active = BehaviorSubject.create<String>()
    private val transit = BehaviorSubject.create<SectionsFragment.SectionTransitEvent>()
    private var onSectionChangedListener: OnSectionChangedListener? = null
    private var subscription: Subscription? = null
    /**
     * Set in onCreateView; reading it before that throws.
     */
    lateinit var pagerView: SectionsPagerView

    override val activeSection: Observable<String> get() = active
    override val sectionTransitProgress: Observable<SectionsFragment.SectionTransitEvent> get() = transit
    override val sections: Observable<Collection<String>> get() = sectionNames

    fun setOnSectionChangedListener(listener: OnSectionChangedListener?) {
        onSectionChangedListener = listener
    }

    fun getOnSectionChangedListener(): OnSectionChangedListener? = onSectionChangedListener

    fun setSectionsScrollOnTrackEventListener(listener: Any?) {
    }

    fun getPager(): SectionsPagerView = pagerView

    override fun onPageTapped(position: Int) {
        // Only a different page is selected, so a tap on the current tab does not set the item
        // again.
        if (position != pagerView.currentItem) pagerView.currentItem = position
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pagerView = SectionsPagerView(inflater.context).apply { id = View.generateViewId() }
        pagerView.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // getOrNull drops a position with no section in the list instead of throwing.
                pagerView.sections.getOrNull(position)?.let { active.onNext(it.name) }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // ViewPager reports the leftmost visible page and how far, from 0 to 1, it has
                // scrolled toward the next one.
                pagerView.sections.getOrNull(position)?.let { transit.onNext(SectionsFragment.SectionTransitEvent(it.name, positionOffset)) }
            }
        })
        return pagerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both casts throw when the host activity is not a SectionActivity and a SectionsActivity.
        val host = activity as SectionActivity
        val factory = (activity as SectionsActivity).getSectionFragmentFactory()
        // a section of type podcast shows the podcast's header above its front
        val podcastSections = ((requireContext().applicationContext as IMainApp).configManager.sectionsBarConfig as? SiteServiceConfig)
            ?.sections?.filter { it.linkType == Section.Type.PODCAST }?.map { it.sectionPath }.orEmpty()
        // take(1) keeps the first page manager, empty or null lists are skipped, an equal list
        // emitted again does not rebuild the pager, and results arrive on the main thread before
        // any view is touched.
        subscription = host.getPageManager()
            .take(1)
            .flatMap { it.getPages() }
            .filter { !it.isNullOrEmpty() }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pages ->
                pagerView.setSections(childFragmentManager, pages) { position, section ->
                    factory.createFragment(position, section.bundleName, section.name, podcastSections.contains(section.bundleName))
                }
                // Names are published after the pager has its fragments, so subscribers see
                // sections that exist.
                sectionNames.onNext(pages.map { it.name })
                // The current page is clamped to the new list, which the filter keeps non-empty:
                // with current item 5 and 3 sections, index 2 is reported.
                active.onNext(pages[pagerView.currentItem.coerceAtMost(pages.size - 1)].name)
            }, { e -> Log.e("SectionFrontsFragment", "Could not load section pages", e) })
    }

    override fun onDestroyView() {
        // Unsubscribing stops section updates from reaching a pager whose view is gone.
        subscription?.unsubscribe()
        subscription = null
        super.onDestroyView()
    }
}
