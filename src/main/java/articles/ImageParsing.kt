package articles

import com.google.gson.JsonObject
import com.telravex.android.data.extensions.getIntOrZero
import com.telravex.android.data.extensions.getObjectOrNull
import com.telravex.android.data.extensions.getStringOrNull
import com.telravex.android.domain.model.accelerator.FocalPoints

/** The image's focal point ("focal_point": x and y), or null when the image has none. */
fun JsonObject.parseFocalPoint(): FocalPoints? =
    get("focal_point").getObjectOrNull()?.let { FocalPoints(it.get("x").getIntOrZero(), it.get("y").getIntOrZero()) }

/** The token the image resizer needs for this image ("auth"), or null. */
fun JsonObject.parseAuthToken(): String? = get("auth").getStringOrNull()
