/*
 * Handles notification button broadcasts by turning each action string into a call on the
 * PlaybackCallback held in the companion object. A controller must be set through setController or
 * updateController before broadcasts arrive. Until then, or after it is cleared with null, every
 * action does nothing. Player state and seek targets come from the player in PlaybackHolder. Null
 * or unrecognised actions are ignored.
 */
package com.telravex.android.ui.compose.article

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import articlescreen.PlaybackCallback
import articlescreen.PlaybackHolder
import app.article.mapper.forwardTarget
import app.article.mapper.rewindTarget

class NotificationActionService : BroadcastReceiver() {

    companion object {
        /**
         * Kept in the companion, not in the instance, so that every receiver instance sees the
         * same registered controller.
         */
        private var controller: PlaybackCallback? = null
        fun getController() = controller
        fun updateController(controller: PlaybackCallback?) = setController(controller)
        fun setController(controller: PlaybackCallback?) {
            NotificationActionService.controller = controller
        }
    }


    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            "action_play" -> {
                // Toggles playback depending on whether the player is currently playing
                if (PlaybackHolder.getExoPlayer()?.isPlaying == true)
                    controller?.pause()
                else if (PlaybackHolder.getExoPlayer()?.isPlaying == false)
                    controller?.play()
            }
            "action_rewind" -> {
                // Returns early when no player exists, so no seek is sent.
                val player = PlaybackHolder.getExoPlayer() ?: return
                controller?.seekTo(player.rewindTarget())
            }
            "action_forward" -> {
                val player = PlaybackHolder.getExoPlayer() ?: return
                controller?.seekTo(player.forwardTarget())
            }
        }
    }


}
