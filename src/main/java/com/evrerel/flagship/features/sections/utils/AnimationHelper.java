/*
 * Fades a view with a 300 ms AlphaAnimation and sets its final visibility once the animation ends.
 * Both public methods go through fade, which stops the view's running animation, makes it VISIBLE
 * and starts the new one. The caller's listener, when given, hears each event after the helper's
 * own handling.
 */
package com.evrerel.flagship.features.sections.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades views in and out.
 */
public final class AnimationHelper {
    private static final long DURATION_MS = 300;

    private AnimationHelper() {
    }

    /** Shows the view, fading it in; a null view does nothing. */
    public static void fadeIn(View view, Animation.AnimationListener listener) {
        fade(view, 0f, 1f, View.VISIBLE, listener);
    }

    /** Fades the view out and then hides it (GONE); a null view does nothing. */
    public static void fadeOut(View view, Animation.AnimationListener listener) {
        fade(view, 1f, 0f, View.GONE, listener);
    }

    private static void fade(final View view, float from, float to, final int endVisibility,
            final Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }
        // Stops whatever animation the view is running before this one begins.
        view.clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(DURATION_MS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (listener != null) {
                    listener.onAnimationStart(a);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // Visibility is set first, so the listener already sees the view GONE or VISIBLE.
                view.setVisibility(endVisibility);
                if (listener != null) {
                    listener.onAnimationEnd(a);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
                if (listener != null) {
                    listener.onAnimationRepeat(a);
                }
            }
        });
        // A GONE view draws nothing, so the view is shown before fading, even for a fade out.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
