/*
 * Helpers that slide a view off the right edge of the screen and back, plus a main-thread check.
 * hideFab measures how far the view's left edge is from the screen's right edge and animates
 * translationX by that amount; showFab animates translationX back to zero. The static location and
 * metrics buffers are reused on every call, so these calls are meant for the main thread.
 */
package com.selrator.articles;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class ArticleUtils {

    public static final int[] location = new int[2];
    public static final DisplayMetrics dm = new DisplayMetrics();
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void hideFab(final View fab, final ViewPropertyAnimatorListener listener) {
        if(fab == null) {
            return;
        }

        fab.getLocationOnScreen(location);
        ((WindowManager) fab.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        // For example, with a screen width of 1080 and the view's left edge at 950, distance is
        // 130 and translationX grows by 130, which puts the left edge on the screen edge.
        int distance = dm.widthPixels - location[0];

        // If the view is already at or past the edge, no animation starts and the listener is
        // never called.
        if(distance <= 0) return;

        ViewPropertyAnimatorCompat animator = ViewCompat.animate(fab)
                .translationX(fab.getTranslationX() + distance);
        animator.setListener(listener);
        animator.start();
    }

    public static boolean isMainThread() {
        // Compares the ids of the main looper's thread and the current thread.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    public static void showFab(final View fab, final ViewPropertyAnimatorListener listener) {
        // A view already at rest, or a null view, starts no animation, so the listener gets no
        // callbacks.
        if(fab != null && fab.getTranslationX() != 0) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(fab)
                    .translationX(0f);
            animator.setListener(listener);
            animator.start();
        }
    }
}
