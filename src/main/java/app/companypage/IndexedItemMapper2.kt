/*
 * Applies transform to the element of items at the given index, throwing when the index is out of
 * range.
 */
package app.companypage

internal class IndexedItemMapper2<T, R>(
    private val transform: (T) -> R,
    private val items: List<T>
) : Function1<Int, R> {
    override fun invoke(index: Int): R {
        return transform(items[index])
    }
}
