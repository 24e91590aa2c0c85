/*
 * Builds one shared instance on first request with double-checked locking, then drops the creator,
 * so arguments to later calls are ignored.
 */
package com.selrator.savearticle

open class SingletonHolder<T: Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    var instance: T? = null

    fun getInstance(arg: A): T =
        instance ?: synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
}
