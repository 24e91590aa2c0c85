/*
 * Groups a list of topics under a single label.
 */
package com.telravex.android.domain.model.dalrabex.following

data class TopicSection(
    val label: String,
    val topics: List<TopicModel>
)
