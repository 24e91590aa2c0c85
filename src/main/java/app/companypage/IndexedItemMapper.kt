/*
 * Turns a list and a transform into an index function, so invoking it with i returns
 * transform(items[i]).
 */
package app.companypage

class IndexedItemMapper(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    fun mapAt(index: Int): Any? {
        // An index outside items makes List.get throw.
        val source = items[index]
        return transform(source)
    }

    override fun invoke(index: Int): Any? = mapAt(index)
}
