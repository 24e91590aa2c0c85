/*
 * Runs tasks strictly one after another. Each enqueued task gets the queue as its listener, and
 * its completion starts the next pending task on a single-thread executor.
 */
package tasks;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements BaseTask.TaskListener {


    public final ArrayDeque pending = new ArrayDeque();
    public final BlockingQueue workQueue = new LinkedBlockingQueue();
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue);

    public BaseTask current = null;

    public void enqueue(BaseTask task) {
        task.setListener(this);
        pending.add(task);

        // A task added while another is running waits until onTaskComplete polls it.
        if (current == null) { // start right away
            runNext();
        }
    }

    @Override
    public void onTaskComplete(BaseTask task) {
        current = null;
        runNext();
    }


    public final void runNext() {
        current = (BaseTask) pending.poll(); // may return null
        if (current != null) {
            current.runOn(executor);
        }
    }
}
