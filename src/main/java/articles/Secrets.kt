package articles

/**
 * Stand-in for the app's decryption of the keys and secrets in its remote config. Those values
 * are hidden from a reader and are not decoded here: every value gives an empty key.
 */
@Suppress("UNUSED_PARAMETER")
fun decryptAes(value: String): String = ""
