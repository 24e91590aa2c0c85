package app.support

/**
 * Defaults for values a response may leave out.
 */
object CollectionUtils {
    fun orDefault(value: Int?, default: Int): Int = value ?: default

    fun valueOrDefault(value: Int?): Int = value ?: 0
}
