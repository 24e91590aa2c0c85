/*
 * Gson fills this data class by reflection using the @SerializedName keys, so Kotlin names such as
 * contentRestions, websiteIds and id differ from their JSON keys. Every property is nullable, so a
 * missing key leaves null instead of failing the parse, and nested objects decode into their own
 * model classes.
 */
package com.selrator.savearticle.network

import com.google.gson.annotations.SerializedName

/**
 * Dates, version and language stay raw strings with no parsing here. websiteIds and websiteUrls
 * may be null or hold null elements. The val properties cannot be reassigned after decoding, and
 * the generated equals compares every nested object too.
 */
data class BodyContent (
    @SerializedName("type")
    var type: String?,

    @SerializedName("version")
    var version: String?,

    @SerializedName("created_date")
    var createdDate: String?,

    @SerializedName("revision")
    var revision: RevisionContent?,

    @SerializedName("last_updated_content")
    var lastUpdatedContent: String?,

    @SerializedName("canonical_url")
    val canonicalUrl: String?,

    @SerializedName("headlines")
    var headlines: HeadlinesContent?,

    @SerializedName("owner")
    var owner: OwnerContent?,

    @SerializedName("content_restrictions")
    var contentRestions: ContentRestrictionsContent?,

    @SerializedName("workflow")
    var workflow: WorkflowContent?,

    @SerializedName("syndication")
    var syndication: SyndicationContent?,

    @SerializedName("subheadlines")
    val subheadlines: SubheadlinesContent?,

    @SerializedName("description")
    var description: DescriptionContent?,

    @SerializedName("language")
    var language: String?,

    @SerializedName("source")
    var source: SourceContent?,

    @SerializedName("distributor")
    var distributor: DistributorContent?,

    @SerializedName("canonical_website")
    var canonicalWebsite: String?,

    @SerializedName("planning")
    var planning: PlanningContent?,

    @SerializedName("display_date")
    val displayDate: String?,

    @SerializedName("credits")
    val credits: CreditsContent?,

    @SerializedName("subtype")
    var subtype: String?,

    @SerializedName("first_published_date")
    var firstPublishedDate: String?,

    @SerializedName("websites")
    var websites: WebsitesContent?,

    @SerializedName("location")
    var location: String?,

    @SerializedName("additional_properties")
    var additionalProperties: TaxonomyAdditionalPropertiesContent?,

    @SerializedName("publish_date")
    var publishDate: String?,

    @SerializedName("slug")
    var slug: String?,

    @SerializedName("_website_ids")
    var websiteIds: List<String?>?,

    @SerializedName("_website_urls")
    var websiteUrls: List<String?>?,

    @SerializedName("publishing")
    var publishing: PublishingContent?,

    @SerializedName("_id")
    var id: String?
)
