/*
 * Scroll callback that counts scroll events into the listener's scrollCount. runHeartbeat reads
 * that count and resets it on each beat.
 */
package com.obbetro.listener.tracker;

import android.view.ViewTreeObserver;

public class MListener$2 implements ViewTreeObserver.OnScrollChangedListener {
    public final MListener listener;

    public MListener$2(MListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onScrollChanged()
    {
        this.listener.scrollCount = this.listener.scrollCount + 1;
    }
}
