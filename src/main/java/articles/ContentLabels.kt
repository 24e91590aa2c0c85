package articles

import com.google.gson.JsonObject
import com.telravex.android.domain.model.LabelStyle

/**
 * The style a label's basic object names ("style", any case); a kicker when it names none we know.
 */
fun JsonObject.parseLabelStyle(): LabelStyle {
    val style = get("style")?.takeIf { it.isJsonPrimitive }?.asString
    return LabelStyle.entries.firstOrNull { it.name.equals(style, ignoreCase = true) } ?: LabelStyle.KICKER
}
