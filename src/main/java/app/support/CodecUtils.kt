/*
 * Shared GMT date formats, plus string codecs for URL components, URL-safe Base64 and JWT
 * payloads.
 */
package app.support

import android.os.Build
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone

val isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
    timeZone = TimeZone.getTimeZone("GMT")
}

val isoZonedDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).apply {
    timeZone = TimeZone.getTimeZone("GMT")
}

fun String.decodeUrlComponent(): String {
    // Undoes encodeUrlComponent: "50%" is encoded as "50%3Cpercentage%3E", which decodes to
    // "50<percentage>" and then back to "50%".
    return URLDecoder.decode(this, "UTF-8").replace("<percentage>", "%")
}

fun String.encodeUrlComponent(): String {
    return URLEncoder.encode(this.replace("%", "<percentage>"), "UTF-8")
}

fun String.encodeUrlSafeBase64(): String {
    // java.util.Base64 needs API 26, so older devices, and any encoding error, get the input back
    // unchanged.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        try {
            Base64.getUrlEncoder().encodeToString(this.toByteArray(Charsets.UTF_8))
        } catch (e: Exception){
            e.printStackTrace()
            this
        }
    } else {
        this
    }
}

fun String.decodeUrlSafeBase64(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        try {
            String(Base64.getUrlDecoder().decode(this), Charsets.UTF_8)
        } catch (e: Exception){
            e.printStackTrace()
            this
        }
    } else {
        this
    }
}

fun String.decodeJwtPayload(): String {
    // Maps the URL-safe alphabet to the standard one and returns the second dot-separated piece as
    // UTF-8 text; on failure it returns an error message instead of throwing.
    val pieces = this.split(".")
    return try {
        val header = String(android.util.Base64.decode(pieces[0].replace('-', '+').replace('_', '/'), android.util.Base64.DEFAULT), StandardCharsets.UTF_8)
        String(android.util.Base64.decode(pieces[1].replace('-', '+').replace('_', '/'), android.util.Base64.DEFAULT), StandardCharsets.UTF_8)
    } catch (ex: Exception) {
        "Error parsing JWT: $ex"
    }
}

fun String.parseIsoDate(): Date? {
    return try {
        isoDateFormat.parse(this.split("\\.")[0])
    } catch (e: ParseException) {
        null
    }
}
