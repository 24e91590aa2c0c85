/*
 * Serialises work on one file name across threads and, optionally, across processes. A per-name
 * ReentrantLock excludes threads in this JVM, because OS file locks are held for the whole JVM.
 * Inside that lock, each instance's own FileLock then excludes other processes.
 */
package app.filelock

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class SharedFileLock(
    filename: String,
    useFileLock: Boolean) {

    companion object {

        // One thread lock per file name, shared by all instances.
        private val lockMap: MutableMap<String, ReentrantLock> = mutableMapOf()

        private fun getFileLock(filename: String): FileLock = FileLock(filename)

        private fun getThreadLockFor(filename: String): ReentrantLock {
            // The companion's monitor makes lookup and insertion atomic, so two threads never
            // create separate locks for one name. Names are matched as exact strings, so "a" and
            // "./a" get different locks.
            synchronized(this) {
                val lock = lockMap.getOrPut(filename) {
                    ReentrantLock()
                }
                return lock
            }
        }
    }

    private val fileLock: FileLock? = if (useFileLock) getFileLock(filename) else null
    private val threadLock: ReentrantLock = getThreadLockFor(filename)

    // Failures while taking the file lock go to onLockError; failures of onLocked propagate.
    fun <T> withLock(onLocked: () -> T, onLockError: (Throwable) -> Nothing): T {
        return threadLock.withLock {
            try {
                fileLock?.acquire()
            } catch (e: Throwable) {
                // onLockError must throw. The thread lock is still released when it does.
                onLockError(e)
            }
            try {
                onLocked()
            } finally {
                // The file lock is released before the thread lock, even when onLocked throws.
                fileLock?.release()
            }
        }
    }
}
