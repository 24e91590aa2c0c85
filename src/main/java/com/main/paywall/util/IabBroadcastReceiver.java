package com.main.paywall.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that notifies its listener whenever a broadcast is received.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    /**
     * Listener for the broadcasts observed by this BroadcastReceiver
     */
    public interface IabBroadcastListener {
        /**
         * Signals the receiving of a broadcast.
         */
        void receivedBroadcast();
    }

    public final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    /**
     * The intent's contents are ignored. Every broadcast only notifies the listener, and with a
     * null listener it is dropped.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(mListener != null) {
            mListener.receivedBroadcast();
        }
    }
}
