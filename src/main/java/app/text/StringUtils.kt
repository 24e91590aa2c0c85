/*
 * Text helpers for hashing and key normalizing.
 */
package app.text

import java.security.MessageDigest

fun String?.sha256Hex(): String {
    // A null receiver's toString gives "null", so null is hashed as that text.
    val raw = MessageDigest.getInstance("SHA-256").digest(this.toString().toByteArray(Charsets.UTF_8))
    // %02x turns a signed byte into two lowercase digits, so -1 becomes ff.
    return raw.fold("") { string, byte -> string + "%02x".format(byte) }
}

/**
 * "/a-b/c" becomes ":a-b:c", then ":ab:c", then "ab:c", and only one leading colon is dropped.
 */
fun String.normalizeKey(): String =
    replace("/", ":")
        .replace("-", "")
        .removePrefix(":")
