package articlelist

internal class SectionItemMapper(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * transform runs again on every call, with no caching; index must lie within items.
     */
    override fun invoke(index: Int): Any? = transform(items[index])
}
