/*
 * Gathers standalone helpers: string extensions that rewrite article URLs by adding query
 * parameters or an appview path segment, Retrofit construction with a Gson converter, navigation
 * to the article detail route, and a Wi-Fi check. The helpers share no state. The tracking helper
 * reads the session and device identifiers from AnalyticsTracker on every call.
 */
package app.article.mapper

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import articles.isNotNullOrEmpty
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.navigation.Destination
import app.analytics3.AnalyticsTracker
import app.support.encodeUrlComponent
import androidx.navigation.NavController
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URI
import java.net.URISyntaxException

// Appends device and session identifiers as query parameters unless already present.
fun String.addTrackingParams(): String {
    val session = AnalyticsTracker.getSessionId()
    val deviceId = AnalyticsTracker.sessionUserId

    // Each presence test is a case-sensitive substring match anywhere in the URL, so a path or
    // value containing the name also skips the append.
    val urlWithDeviceId = if (!this.contains("deviceId")) {
        // The separator is recomputed at each step because an earlier step may have added the
        // first '?'.
        val separator = if (this.contains("?")) "&" else "?"
        "$this${separator}deviceId=$deviceId"
    } else {
        this
    }

    val urlWithAmpDeviceId = if (!urlWithDeviceId.contains("ampDeviceId")) {
        val separator = if (urlWithDeviceId.contains("?")) "&" else "?"
        "$urlWithDeviceId${separator}ampDeviceId=$deviceId"
    } else {
        urlWithDeviceId
    }

    val urlWithSessionId = if (!urlWithAmpDeviceId.contains("sessionId")) {
        val separator = if (urlWithAmpDeviceId.contains("?")) "&" else "?"
        "$urlWithAmpDeviceId${separator}sessionId=$session"
    } else {
        urlWithAmpDeviceId
    }

    val finalUrl = if (!urlWithSessionId.contains("ampSessionId")) {
        val separator = if (urlWithSessionId.contains("?")) "&" else "?"
        "$urlWithSessionId${separator}ampSessionId=$session"
    } else {
        urlWithSessionId
    }

    return finalUrl
}

fun String.toAppviewUrl(): String {
    // Returning URLs that already hold /appview/ unchanged keeps repeated calls from inserting the
    // segment twice.
    if (this.contains("/appview/")) return this
    return try {
        this.replace("newsapp.example", "newsapp.example/appview")
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

fun String.appendQueryParam(key: String, value: String?): String {
    // The append is skipped when the key text already appears anywhere in the URL or the value
    // fails isNotNullOrEmpty. The value is inserted without encoding.
    return if (!this.contains(key) && value.isNotNullOrEmpty()) {
        val param = "$key=$value"
        if (this.contains("?")) "$this&$param"
        else "$this?$param"
    } else {
        this
    }
}

// Rebuilds the URL without its query string.
@Throws(URISyntaxException::class)
fun normalizeUrl(url: String): String {
    val uri = URI(url)
    return URI(uri.scheme, uri.authority, uri.path, null, uri.fragment).toString()
}

fun createRetrofit(baseUrl: HttpUrl): Retrofit {
    return Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(baseUrl)
        .build()
}

fun createDefaultRetrofit(): Retrofit = createRetrofit(
    baseUrl = "https://www.newsapp.example/".toHttpUrl(),
)

fun openArticle(article: Article, context: Context, navController: NavController) {
    vibrate(context)
    val restRoute = Destination.HomeNewsDetailArticle
    // Route arguments are positional: the encoded URL, the id, the timestamp text and the access
    // level. A null URL or access level is sent as an empty string.
    navController.navigate(
        restRoute.route(
            listOf(
                (article.url ?: "").encodeUrlComponent(),
                article.id,
                article.timestamp.toString(),
                article.accessLevel ?: ""
            )
        )
    )
}

fun Context.isWifiConnected(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val networkInfo = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
    // A missing connectivity service or missing Wi-Fi info yields false.
    return networkInfo?.isConnected ?: false
}
