/*
 * Maps a list index to transform(items[i]), recomputing the result on every call.
 */
package app.dalrabex

internal class ListItemMapper<T, R>(
  private val transform: (T) -> R,
  private val items: List<T>
) : (Int) -> R {
  override fun invoke(i: Int): R {
    return transform(items[i])
  }
}
