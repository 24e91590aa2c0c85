/*
 * A ViewPager with one fragment page per section: setSections stores the list and installs a new
 * adapter whose pages come from the caller's factory. The adapter records the page it makes
 * primary in current, which getCurrentFragment reads, while getSectionTitle looks up the name at
 * currentItem.
 */
package com.evrerel.flagship.features.sections

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evrerel.flagship.features.sections.model.Section

/**
 * The section fronts side by side, one page each, made by the given factory.
 */
class SectionsPagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    var sections: List<Section> = emptyList()
        private set
    /**
     * Not cleared when a new adapter is installed; it changes only when an adapter marks a page
     * primary.
     */
    private var current: Fragment? = null

    fun setSections(fragmentManager: FragmentManager, sections: List<Section>, factory: (Int, Section) -> Fragment) {
        this.sections = sections
        @Suppress("DEPRECATION")
        adapter = object : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = sections.size

            // Pages are built on demand, e.g. factory(2, sections[2]) for the third page.
            override fun getItem(position: Int) = factory(position, sections[position])

            override fun getPageTitle(position: Int) = sections[position].name

            override fun setPrimaryItem(container: android.view.ViewGroup, position: Int, item: Any) {
                super.setPrimaryItem(container, position, item)
                current = item as? Fragment
            }
        }
    }

    /** The name of the section on screen, or null before the sections are set. */
    fun getSectionTitle(): String? = sections.getOrNull(currentItem)?.name

    fun getCurrentFragment(): BaseSectionFragment? {
        return current as? BaseSectionFragment
    }
}
