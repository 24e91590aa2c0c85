/*
 * Thread that drops to background priority and then runs the processor's task loop.
 */
package com.selrator.content.tasks

import android.os.Process

class TaskProcessorThread(private val processor: TaskProcessor) : Thread() {
    override fun run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        processor.processTasks()
    }
}
