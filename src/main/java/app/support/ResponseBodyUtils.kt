package app.support

import app.util.AppLogger
import com.braze.support.getOptionalString
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Reads one property, "error" by default, from a JSON body. string() consumes the body, and any
 * failure is logged and returns null.
 */
fun ResponseBody.getJsonString(propertyName: String = "error"): String? {
    return try {
        JSONObject(string()).getOptionalString(propertyName)
    } catch (ex: Exception) {
        AppLogger.d(ex, "ResponseBody.getErrorString", "Unable to get the error message from the service failure")
        return null
    }
}
