package articles

import com.google.gson.JsonObject
import com.telravex.android.domain.model.ArticleListItemTagModel
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.ContentAlignment
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs one Retrofit call: a success code with a body gives Success, any other answer a Failure with
 * the HTTP code and message, and a thrown exception (other than cancellation) a Failure that carries it.
 */
suspend fun <T> safeApiCall(call: suspend () -> Response<T>): Result<T> =
    try {
        val response = call()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            Result.Success(body)
        } else {
            Result.Failure(response.code(), response.message())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Failure(msg = e.message, cause = e)
    }

/**
 * Maps the value of a Success; every other result passes through unchanged.
 */
inline fun <T, R> Result<T>.mapSuccess(transform: (T) -> R): Result<R> =
    when (this) {
        is Result.Success -> Result.Success(transform(value))
        // every other result is a Result<Nothing>
        else -> @Suppress("UNCHECKED_CAST") (this as Result<R>)
    }

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/** A time or count that is set and above zero (the audio player's publish date). */
fun Long?.isPositive(): Boolean = this != null && this > 0

fun Collection<*>?.isNonEmptyCollection(): Boolean = !isNullOrEmpty()

/** A missing time counts as zero (no date given). */
fun Long?.isZero(): Boolean = this == null || this == 0L

/**
 * Replaces each element with what transform returns for it, in place.
 */
inline fun <T> MutableList<T>.mapInPlace(transform: (T) -> T) {
    for (i in indices) {
        this[i] = transform(this[i])
    }
}

/**
 * Parses an ISO-8601 UTC time such as "2024-05-01T12:30:00.000Z"; null or an unreadable text gives
 * null.
 */
fun String?.parseIsoToEpochMillis(): Long? {
    if (this.isNullOrEmpty()) return null
    val patterns = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss")
    for (pattern in patterns) {
        val format = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        try {
            return format.parse(this)?.time
        } catch (_: Exception) {
        }
    }
    return null
}

/**
 * Resolves a site-relative path against this base URL; an absolute URL is kept as it is.
 */
fun String.absoluteUrl(path: String): String =
    if (path.startsWith("http://") || path.startsWith("https://")) path
    else trimEnd('/') + "/" + path.trimStart('/')

/**
 * The story label of a content item ({"basic": {"text", "url", "display"}}) as a tag; none when it
 * has no text or is not to be displayed.
 */
fun JsonObject?.parseLabel(): ArticleListItemTagModel? {
    val basic = this?.get("basic")?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
    val text = basic.get("text")?.takeIf { it.isJsonPrimitive }?.asString
    if (text.isNullOrEmpty() || basic.get("display")?.asBoolean == false) return null
    return ArticleListItemTagModel(null, text, ContentAlignment.Left, basic.get("url")?.takeIf { it.isJsonPrimitive }?.asString)
}
