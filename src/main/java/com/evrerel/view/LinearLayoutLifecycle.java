package com.evrerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that follows a small lifecycle of its own: created and resumed when it is
 * attached to a window, paused and destroyed when it is detached.
 */
public abstract class LinearLayoutLifecycle extends LinearLayout {

    public LinearLayoutLifecycle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onCreate();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onCreate();
        onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        onPause();
        onDestroy();
        super.onDetachedFromWindow();
    }
}
