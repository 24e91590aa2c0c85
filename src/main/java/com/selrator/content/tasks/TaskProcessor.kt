/*
 * Holds tasks in a priority queue and drains them one at a time. start hands the processor to a
 * TaskProcessorThread, which calls processTasks. That loop blocks on the queue and runs each task
 * whose canRun is true. It then reports the task's tag to trackingListener.onFinish, whether the
 * task ran, was skipped or threw.
 */
package com.selrator.content.tasks

import com.selrator.content.TrackingOperator
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicReference

class TaskProcessor(val trackingListener: TrackingOperator.TrackListener) {

    /**
     * Only the first start installs a thread, since compareAndSet succeeds only from null.
     */
    val tasksThread = AtomicReference<Thread?>(null)
    val tasksQueue = PriorityBlockingQueue<Task?>()

    @SuppressWarnings("UnusedDeclaration")
    abstract class Task : Runnable, Comparable<Task> {

        // Lower values leave tasksQueue first, because compareTo sorts by ascending priority.
        var priority: Int = 0
        var tag: String? = null

        override fun equals(other: Any?): Boolean {
            // Tasks count as equal when their tags match and are non-null and their priorities
            // match; otherwise identity equality applies.
            if (other is Task && this.tag != null && this.tag == other.tag && this.priority == other.priority) {
                return true
            }
            return super.equals(other)
        }

        abstract fun canRun(): Boolean

        override fun compareTo(other: Task): Int {
            val priorityNumber = priority
            val otherPriorityNumber = other.priority
            return if (priorityNumber < otherPriorityNumber) -1 else if (priorityNumber == otherPriorityNumber) 0 else 1
        }
    }

    /** Runs the queued tasks one by one on a background thread of their own. */
    fun start() {
        val thread = TaskProcessorThread(this)
        // A repeated start builds a thread object but never starts it.
        if (tasksThread.compareAndSet(null, thread)) {
            thread.start()
        }
    }

    fun processTasks() {
        var task: Task?
        while (!Thread.currentThread().isInterrupted) {
            try {
                task = tasksQueue.take()
                if (task != null) {
                    try {
                        if (task.canRun()) {
                            task.run()
                        }
                    } finally {
                        // Being in finally, onFinish also fires for skipped or failing tasks,
                        // possibly with a null tag.
                        trackingListener.onFinish(task.tag)
                    }
                }
            } catch (e: InterruptedException) {
                // take clears the interrupt flag when it throws, so setting it again lets the
                // while check end the loop.
                Thread.currentThread().interrupt()
            } catch (throwable: Throwable) {
                // a failing task must not stop the processing loop
            }
        }
    }
}
