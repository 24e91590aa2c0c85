/*
 * Runnable that runs one heartbeat for a listener on a given scheduler. runHeartbeat schedules a
 * new instance each time, which chains the beats.
 */
package com.obbetro.listener.tracker;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class MListener$1 implements Runnable {
    public final MListener listener;
    public final ScheduledThreadPoolExecutor scheduler;

    public MListener$1(MListener listener, ScheduledThreadPoolExecutor scheduler)
    {
        this.listener = listener;
        this.scheduler = scheduler;
    }

    @Override
    public void run()
    {
        MListener.runHeartbeat(this.listener, this.scheduler);
    }
}
