/*
 * A TextView that holds at most one CountDownTimer and can stop it and release it on demand.
 */
package com.lorvalor.android.androidlive.countdowntimer.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows a countdown; cancelTimer stops it.
 */
public class CountDownTimerTextView extends TextView {
    private CountDownTimer timer;

    public CountDownTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field turns a second cancel into a no-op.
            timer = null;
        }
    }
}
