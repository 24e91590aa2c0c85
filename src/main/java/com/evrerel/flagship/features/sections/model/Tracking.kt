/*
 * Holds a flat set of optional text values that Gson fills from JSON. @SerializedName maps
 * snake_case or run-together keys such as page_type or columnname onto camelCase properties, and
 * unannotated properties read the key that matches their own name. All 24 properties are nullable
 * Strings defaulting to null, so a missing key leaves null instead of failing. equals, hashCode
 * and toString walk the same properties in the same order, giving value semantics, and
 * Serializable lets instances go through Java serialization.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Tracking : Serializable {
    /**
     * Parsing reads the JSON key page_name through the annotation, so this property can be renamed
     * freely; renaming an unannotated one such as platform changes the key Gson looks for.
     */
    @SerializedName("page_name") var pageName: String? = null
    var platform: String? = null
    var site: String? = null
    @SerializedName("page_type") var pageType: String? = null
    var section: String? = null
    var channel: String? = null
    var subsection: String? = null
    var hierarchy: String? = null
    @SerializedName("content_type") var contentType: String? = null
    @SerializedName("story_type") var storyType: String? = null
    var headline: String? = null
    var author: String? = null
    var source: String? = null
    @SerializedName("content_id") var contentID: String? = null
    /**
     * pageNum, opRanking and trackScrolling are typed String, so their values stay as text and any
     * check on them is a string comparison.
     */
    @SerializedName("page_num") var pageNum: String? = null
    @SerializedName("op_ranking") var opRanking: String? = null
    @SerializedName("columnname") var columnName: String? = null
    @SerializedName("blogname") var blogName: String? = null
    var published: String? = null
    @SerializedName("news_or_commercial") var newsOrCommercial: String? = null
    @SerializedName("commercial_node") var commercialNode: String? = null
    @SerializedName("content_category") var contentCategory: String? = null
    @SerializedName("sectionfront") var sectionFront: String? = null
    @SerializedName("track_scrolling") var trackScrolling: String? = null

    /**
     * Two instances are equal only when every one of the 24 properties matches under ==, where two
     * nulls count as equal. A property added to the class must be added here and in hashCode, in
     * the same order, to keep the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tracking) return false

        return pageName == other.pageName &&
                platform == other.platform &&
                site == other.site &&
                pageType == other.pageType &&
                section == other.section &&
                channel == other.channel &&
                subsection == other.subsection &&
                hierarchy == other.hierarchy &&
                contentType == other.contentType &&
                storyType == other.storyType &&
                headline == other.headline &&
                author == other.author &&
                source == other.source &&
                contentID == other.contentID &&
                pageNum == other.pageNum &&
                opRanking == other.opRanking &&
                columnName == other.columnName &&
                blogName == other.blogName &&
                published == other.published &&
                newsOrCommercial == other.newsOrCommercial &&
                commercialNode == other.commercialNode &&
                contentCategory == other.contentCategory &&
                sectionFront == other.sectionFront &&
                trackScrolling == other.trackScrolling

    }

    /**
     * Folds the properties in equals' order as result = 31 * result + hash, with null adding 0,
     * and Int overflow wraps. For example, with only trackScrolling set the result is just its
     * hash, while only pageName set with hash h gives h times 31 twenty-three times, wrapped to
     * Int. The hash is recomputed from the vars on each call, so an instance must stay unchanged
     * while it is a key in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = pageName?.hashCode() ?: 0
        result = 31 * result + (platform?.hashCode() ?: 0)
        result = 31 * result + (site?.hashCode() ?: 0)
        result = 31 * result + (pageType?.hashCode() ?: 0)
        result = 31 * result + (section?.hashCode() ?: 0)
        result = 31 * result + (channel?.hashCode() ?: 0)
        result = 31 * result + (subsection?.hashCode() ?: 0)
        result = 31 * result + (hierarchy?.hashCode() ?: 0)
        result = 31 * result + (contentType?.hashCode() ?: 0)
        result = 31 * result + (storyType?.hashCode() ?: 0)
        result = 31 * result + (headline?.hashCode() ?: 0)
        result = 31 * result + (author?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (contentID?.hashCode() ?: 0)
        result = 31 * result + (pageNum?.hashCode() ?: 0)
        result = 31 * result + (opRanking?.hashCode() ?: 0)
        result = 31 * result + (columnName?.hashCode() ?: 0)
        result = 31 * result + (blogName?.hashCode() ?: 0)
        result = 31 * result + (published?.hashCode() ?: 0)
        result = 31 * result + (newsOrCommercial?.hashCode() ?: 0)
        result = 31 * result + (commercialNode?.hashCode() ?: 0)
        result = 31 * result + (contentCategory?.hashCode() ?: 0)
        result = 31 * result + (sectionFront?.hashCode() ?: 0)
        result = 31 * result + (trackScrolling?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property in declaration order, with null ones shown as the text null.
     */
    override fun toString(): String {
        return "Tracking(pageName=$pageName, platform=$platform, site=$site, pageType=$pageType, section=$section, channel=$channel, subsection=$subsection, hierarchy=$hierarchy, contentType=$contentType, storyType=$storyType, headline=$headline, author=$author, source=$source, contentID=$contentID, pageNum=$pageNum, opRanking=$opRanking, columnName=$columnName, blogName=$blogName, published=$published, newsOrCommercial=$newsOrCommercial, commercialNode=$commercialNode, contentCategory=$contentCategory, sectionFront=$sectionFront, trackScrolling=$trackScrolling)"
    }
}
