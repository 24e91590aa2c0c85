/*
 * Reads the exp claim from a JWT payload and decides whether the token has expired; isExpired
 * calls parseExpiry, so any parse failure counts as expired.
 */
package app.util

import android.annotation.SuppressLint
import android.os.Build

import java.nio.charset.Charset
import java.time.Instant
import java.util.Base64
import java.util.Date

import org.json.JSONObject

@SuppressLint("NewApi")
fun String.parseExpiry(): Date {
  val splitToken = split(".")
  if (splitToken.size != 3) {
    throw IllegalStateException("JWT token is in wrong format")
  }

  val charset = Charset.forName("UTF-8")
  val urlDecoder = Base64.getUrlDecoder()
  // Only the middle payload segment is URL-safe Base64 decoded; the signature segment is never
  // checked.
  val tokenJson = String(urlDecoder.decode(splitToken[1].toByteArray(charset)), charset)

  return Date.from(Instant.ofEpochSecond(JSONObject(tokenJson).getLong("exp")))
}

fun String.isExpired(): Boolean {
  return try {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Below API 26 the token is reported as not expired.
      Date.from(Instant.now()) >= parseExpiry()
    } else false
  } catch (e: Exception) {
    AppLogger.e(e, message = "Wrong JWT format")
    true
  }
}
