package com.telravex.android.data.model.home

import fp.c_2

/**
 * Every property is a nullable String defaulting to null, so Kotlin also generates a no-argument
 * constructor, and any key left unset stays null. Values that look numeric, such as page_num and
 * op_ranking, are still held as text. The c_2 annotations sit on the backing fields.
 */
data class Tracking(


        @field:c_2("author") var author: String? = null,
        @field:c_2("blogname") var blogname: String? = null,
        @field:c_2("channel") var channel: String? = null,
        @field:c_2("columnname") var columnname: String? = null,
        @field:c_2("commercial_node") var commercialNode: String? = null,
        @field:c_2("content_category") var contentCategory: String? = null,
        @field:c_2("content_id") var contentId: String? = null,
        @field:c_2("content_type") var contentType: String? = null,
        @field:c_2("headline") var headline: String? = null,
        @field:c_2("hierarchy") var hierarchy: String? = null,
        @field:c_2("news_or_commercial") var newsOrCommercial: String? = null,
        @field:c_2("op_ranking") var opRanking: String? = null,
        @field:c_2("page_name") var pageName: String? = null,
        @field:c_2("page_num") var pageNum: String? = null,
        @field:c_2("page_type") var pageType: String? = null,
        @field:c_2("platform") var platform: String? = null,
        @field:c_2("published") var published: String? = null,
        @field:c_2("section") var section: String? = null,
        @field:c_2("sectionfront") var sectionfront: String? = null,
        @field:c_2("site") var site: String? = null,
        @field:c_2("source") var source: String? = null,
        @field:c_2("story_type") var storyType: String? = null,
        @field:c_2("subsection") var subsection: String? = null,
        @field:c_2("track_scrolling") var trackScrolling: String? = null


)
