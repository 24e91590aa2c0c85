package app.support

/** A short key for an image URL, used in the per-image view model and cache keys. */
fun String.toImageKey(): String = Integer.toHexString(hashCode())
