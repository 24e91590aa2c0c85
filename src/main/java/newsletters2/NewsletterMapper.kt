package newsletters2

import com.google.gson.k_2
import com.telravex.android.data.extensions.getBooleanOrNull
import com.telravex.android.data.extensions.getStringOrEmpty
import com.telravex.android.data.extensions.getStringOrNull
import com.telravex.android.data.model.newsletters.NewslettersResponse
import com.telravex.android.domain.model.newsletters.Newsletter
import com.telravex.android.domain.model.newsletters.NewsletterHeader

/**
 * Only subsRequired and fragmentId get defaults: a missing or non-boolean subsRequired becomes
 * false, and fragmentId is never null. All other fields stay null when absent.
 */
fun parseNewsletter(json: k_2): Newsletter {
    return Newsletter(
        promoImage = json.K("promoImage").getStringOrNull(),
        promoImageAlt = json.K("promoImageAlt").getStringOrNull(),
        newsletterCode = json.K("newsletterCode").getStringOrNull(),
        subsRequired = json.K("subsRequired")?.getBooleanOrNull() ?: false,
        newsletterName = json.K("newsletterName").getStringOrNull(),
        description = json.K("description").getStringOrNull(),
        requiredProducts = json.K("requiredProducts").getStringOrNull(),
        sampleUrl = json.K("sampleUrl").getStringOrNull(),
        frequency = json.K("frequency").getStringOrNull(),
        fragmentId = json.K("fragmentId").getStringOrEmpty()
    )
}

fun parseHeader(json: k_2): NewsletterHeader {
    return NewsletterHeader(
        heading = json.K("heading").getStringOrNull(),
        headingType = when (json.K("headingType").getStringOrNull()) {
            "Editorial Heading 1" -> NewsletterHeader.HeadingType.EDITORIAL_HEADING
            "Package Title" -> NewsletterHeader.HeadingType.PACKAGE_TITLE
            else -> null
        },
        element = json.K("element").getStringOrNull()
    )
}

/**
 * Items with an unknown or missing item_type are dropped, and the rest keep their order. A null
 * response or any missing level yields an empty list.
 */
fun NewslettersResponse?.parseItems(): List<Any> {
    return this?.regions?.mainContent?.items?.mapNotNull { item ->
        when (item.K("item_type").getStringOrEmpty()) {
            "newsletter/card" -> parseNewsletter(item)
            "global/heading" -> parseHeader(item)
            else -> null
        }
    } ?: emptyList()
}
