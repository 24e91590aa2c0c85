/*
 * Feeds a FragmentStatePagerAdapter from one list of fragment and title pairs. The page count, the
 * fragment for a position and the tab title for that position all come from the same list index.
 */
package com.evrerel.flagship.features.pagebuilder.scoreboards.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerAdapter(mManager: FragmentManager) : FragmentStatePagerAdapter(mManager) {
    private val mList: MutableList<Pair<Fragment, String>> = mutableListOf()

    override fun getItem(position: Int): Fragment {
        return mList[position].first
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mList[position].second
    }
}
