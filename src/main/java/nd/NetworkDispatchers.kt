package nd

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher that network and disk work runs on.
 */
object NetworkDispatchers {
    val IO: CoroutineDispatcher = Dispatchers.IO
}
