/*
 * Keeps one process-wide MediaSessionCompat that the notifier reuses across calls until it is
 * released.
 */
package com.telravex.android.ui.compose.article

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat

@Suppress("KotlinConstantConditions")
abstract class MediaSessionHolder {

    companion object {
        @Volatile
        private var mediaSession: MediaSessionCompat? = null

        /**
         * Double-checked locking: the volatile field is read without a lock, and only a miss
         * enters synchronized and checks again, so concurrent first callers share one session.
         */
        fun getOrCreateMediaSession(context: Context): MediaSessionCompat {
            return mediaSession ?: synchronized(this) {
                mediaSession ?: MediaSessionCompat(
                    context,
                    "36889364"
                ).also { mediaSession = it }
            }
        }

        fun releaseMediaSession() {
            mediaSession?.release()
            mediaSession = null
        }
    }
}
