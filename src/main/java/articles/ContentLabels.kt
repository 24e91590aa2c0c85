package articles

import com.google.gson.JsonObject
import com.telravex.android.domain.model.ArticleAccessLevelTypes
import com.telravex.android.domain.model.LabelStyle

/**
 * A content item's access colour: "green" is free, "yellow" metered, "red" paid only; anything else,
 * or none, is UNKNOWN.
 */
fun String?.parseAccessLevel(): ArticleAccessLevelTypes = when (this) {
    "green" -> ArticleAccessLevelTypes.FreeForAll
    "yellow" -> ArticleAccessLevelTypes.MeteredThenPaid
    "red" -> ArticleAccessLevelTypes.PaidOnly
    else -> ArticleAccessLevelTypes.UNKNOWN
}

/**
 * The style a label's basic object names ("style", any case); a kicker when it names none we know.
 */
fun JsonObject.parseLabelStyle(): LabelStyle {
    val style = get("style")?.takeIf { it.isJsonPrimitive }?.asString
    return LabelStyle.entries.firstOrNull { it.name.equals(style, ignoreCase = true) } ?: LabelStyle.KICKER
}
