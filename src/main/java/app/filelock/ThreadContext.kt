/*
 * Provides a ThreadLocal-to-coroutine-context helper and a shortcut to the running thread's id.
 */
package app.filelock

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asContextElement

internal fun <T> ThreadLocal<T>.asContextElement(value: T): CoroutineContext.Element {
    return this.asContextElement(value)
}

internal inline val currentThreadId: Long get() = Thread.currentThread().id
