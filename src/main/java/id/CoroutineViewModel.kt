/*
 * Gives view models two coroutine scopes, one on the main dispatcher and one on the IO dispatcher.
 * Both share one SupervisorJob, so a failing child does not cancel its siblings, and the single
 * cancel in onCleared stops coroutines launched from either scope.
 */
package id

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import nd.NetworkDispatchers

open class CoroutineViewModel(
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main, ioDispatcher: CoroutineDispatcher = NetworkDispatchers.IO
) : ViewModel() {

    // 创建一个SupervisorJob，它是一个特殊的Job，允许子协程的失败不会影响其他子协程
    private val job = SupervisorJob()

    // 主协程作用域，使用主线程的Dispatcher，并包含了上述SupervisorJob
    val mainScope = CoroutineScope(mainDispatcher + job)

    // IO协程作用域，使用IO线程的Dispatcher，并包含了同一个SupervisorJob
    val ioScope = CoroutineScope(ioDispatcher + job)

    override fun onCleared() {
        super.onCleared()
        // 当ViewModel被清理时，取消所有的协程
        job.cancel()
    }
}
