package com.telravex.android.ui.compose.article

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.o_2
import app.article6.ArticleViewModel
import articlescreen.PlaybackHolder
import g1.k0_2

class ArticleDisposeCallback(
    private val viewModel: ArticleViewModel,
    private val owner: LifecycleOwner,
    private val observer: o_2
): k0_2 {

    override fun b() {
        PlaybackHolder.arcPlayer?.pause()

        PlaybackHolder.exoPlayer?.stop()
        // Positions are saved after stopping but before release, while both players still exist. A
        // missing player saves 0.
        viewModel.updatePlaybackPosition(
            PlaybackHolder.exoPlayer?.G() ?: 0,
            PlaybackHolder.arcPlayer?.playerPosition ?: 0
        )

        // Release the players
        PlaybackHolder.exoPlayer?.release()
        PlaybackHolder.arcPlayer?.finish()

        // Clean up notification and callbacks
        NotificationActionService.setController(null)
        // Detach the callbacks and the lifecycle observer so nothing reaches the released players.
        PlaybackHolder.playbackCallback = null
        owner.lifecycle.c(observer)
    }
}
