/*
 * Returns null for any input, null included, as a function value.
 */
package articlelist

internal object NullSubSectionMapper : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
