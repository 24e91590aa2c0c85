package com.telravex.android.data.model.home

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String defaulting to null, so Kotlin also generates a no-argument
 * constructor, and any key left unset stays null. Values that look numeric, such as page_num and
 * op_ranking, are still held as text. The SerializedName annotations sit on the backing fields.
 */
data class Tracking(


        @field:SerializedName("author") var author: String? = null,
        @field:SerializedName("blogname") var blogname: String? = null,
        @field:SerializedName("channel") var channel: String? = null,
        @field:SerializedName("columnname") var columnname: String? = null,
        @field:SerializedName("commercial_node") var commercialNode: String? = null,
        @field:SerializedName("content_category") var contentCategory: String? = null,
        @field:SerializedName("content_id") var contentId: String? = null,
        @field:SerializedName("content_type") var contentType: String? = null,
        @field:SerializedName("headline") var headline: String? = null,
        @field:SerializedName("hierarchy") var hierarchy: String? = null,
        @field:SerializedName("news_or_commercial") var newsOrCommercial: String? = null,
        @field:SerializedName("op_ranking") var opRanking: String? = null,
        @field:SerializedName("page_name") var pageName: String? = null,
        @field:SerializedName("page_num") var pageNum: String? = null,
        @field:SerializedName("page_type") var pageType: String? = null,
        @field:SerializedName("platform") var platform: String? = null,
        @field:SerializedName("published") var published: String? = null,
        @field:SerializedName("section") var section: String? = null,
        @field:SerializedName("sectionfront") var sectionfront: String? = null,
        @field:SerializedName("site") var site: String? = null,
        @field:SerializedName("source") var source: String? = null,
        @field:SerializedName("story_type") var storyType: String? = null,
        @field:SerializedName("subsection") var subsection: String? = null,
        @field:SerializedName("track_scrolling") var trackScrolling: String? = null


)
