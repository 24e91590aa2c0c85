/*
 * Diff rules for homepage story lists: stories are matched by feature name and their contents are
 * compared by full equality.
 */
package com.evrerel.flagship.features.sections

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.evrerel.flagship.features.sections.model.HomepageStory

object HomepageStoryDiffUtil : DiffUtil.ItemCallback<HomepageStory>() {
    override fun areItemsTheSame(oldItem: HomepageStory, newItem: HomepageStory): Boolean {
        // Stories that share a feature name count as the same row, so changed contents rebind that
        // row in place.
        return oldItem.featureName == newItem.featureName
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: HomepageStory, newItem: HomepageStory): Boolean {
        return oldItem == newItem
    }
}
