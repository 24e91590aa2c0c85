/*
 * Gson model for planning data that nests scheduling and story-length objects beside two plain
 * strings; each field is mutable and stays null when its JSON key is absent.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

data class PlanningContent (
    @SerializedName("scheduling") var scheduling : SchedulingContent? = null,
    @SerializedName("budget_line") var budgetLine : String? = null,
    @SerializedName("story_length") var storyLength : StoryLengthContent? = null,
    @SerializedName("internal_note") var internalNote : String? = null
)
