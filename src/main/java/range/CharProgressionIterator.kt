/*
 * Iterates chars from first toward last by step; when the step's sign points away from last,
 * nothing is produced.
 */
package range

internal class CharProgressionIterator(first: Char, last: Char, val step: Int) : CharIterator() {
    private val last = last.toInt()

    private var more = if (step > 0) first <= last else first >= last
    private var next = if (more) first.code else last.toInt()

    override fun hasNext(): Boolean = more

    override fun nextChar(): Char {
        val value = next
        // Reaching last ends iteration: the first call returns it and clears more, and any later
        // call throws.
        if (value == last) {
            if (!more) throw kotlin.NoSuchElementException()
            more = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
