/*
 * Converts Gson objects from a newsletters response into domain models. parseItems walks
 * regions.mainContent.items and dispatches each item on its item_type to parseNewsletter or
 * parseHeader, dropping every other type. The result therefore mixes Newsletter and
 * NewsletterHeader values, typed only as Any.
 */
package newsletters2

import com.google.gson.JsonObject
import com.telravex.android.data.extensions.getBooleanOrNull
import com.telravex.android.data.extensions.getStringOrEmpty
import com.telravex.android.data.extensions.getStringOrNull
import com.telravex.android.data.model.newsletters.NewslettersResponse
import com.telravex.android.domain.model.newsletters.Newsletter
import com.telravex.android.domain.model.newsletters.NewsletterHeader

/**
 * Absent fields become null, except that subscriptionRequired falls back to false when missing or
 * non-boolean and fragmentId is read with getStringOrEmpty.
 */
fun parseNewsletter(json: JsonObject): Newsletter {
    return Newsletter(
        image = json.get("promoImage").getStringOrNull(),
        imageAlt = json.get("promoImageAlt").getStringOrNull(),
        code = json.get("newsletterCode").getStringOrNull(),
        subscriptionRequired = json.get("subsRequired")?.getBooleanOrNull() ?: false,
        name = json.get("newsletterName").getStringOrNull(),
        description = json.get("description").getStringOrNull(),
        requiredProducts = json.get("requiredProducts").getStringOrNull(),
        sampleUrl = json.get("sampleUrl").getStringOrNull(),
        frequency = json.get("frequency").getStringOrNull(),
        fragmentId = json.get("fragmentId").getStringOrEmpty()
    )
}

fun parseHeader(json: JsonObject): NewsletterHeader {
    // headingType must match one of the two labels exactly; any other label or a missing field
    // gives a null headingType.
    return NewsletterHeader(
        heading = json.get("heading").getStringOrNull(),
        headingType = when (json.get("headingType").getStringOrNull()) {
            "Editorial Heading 1" -> NewsletterHeader.HeadingType.EDITORIAL_HEADING
            "Package Title" -> NewsletterHeader.HeadingType.PACKAGE_TITLE
            else -> null
        },
        element = json.get("element").getStringOrNull()
    )
}

fun NewslettersResponse?.parseItems(): List<Any> {
    // A null response, or a null regions, mainContent or items, yields an empty list rather than
    // null.
    return this?.regions?.mainContent?.items?.mapNotNull { item ->
        when (item.get("item_type").getStringOrEmpty()) {
            "newsletter/card" -> parseNewsletter(item)
            "global/heading" -> parseHeader(item)
            else -> null
        }
    } ?: emptyList()
}
