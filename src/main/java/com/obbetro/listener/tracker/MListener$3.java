/*
 * Starts a heartbeat on the listener's own scheduler field, which must be set before this runs.
 */
package com.obbetro.listener.tracker;

public class MListener$3 implements Runnable {
    public final MListener listener;

    public MListener$3(MListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        MListener.runHeartbeat(this.listener, this.listener.scheduler);
    }
}
