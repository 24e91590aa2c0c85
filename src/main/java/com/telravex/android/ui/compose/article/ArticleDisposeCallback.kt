package com.telravex.android.ui.compose.article

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleEventObserver
import app.article6.ArticleViewModel
import articlescreen.PlaybackHolder
import androidx.compose.runtime.DisposableEffectResult

class ArticleDisposeCallback(
    private val viewModel: ArticleViewModel,
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
): DisposableEffectResult {

    override fun dispose() {
        PlaybackHolder.arcPlayer?.pause()

        // The audio player is PlaybackService's: listening goes on after the article (the bottom bar's
        // mini player) and the service releases it. Positions are saved before release. A missing
        // player saves 0.
        viewModel.updatePlaybackPosition(
            PlaybackHolder.exoPlayer?.currentPosition ?: 0,
            PlaybackHolder.arcPlayer?.playerPosition ?: 0
        )

        // Release the video player
        PlaybackHolder.arcPlayer?.finish()

        // Clean up notification and callbacks
        NotificationActionService.setController(null)
        // Detach the callbacks and the lifecycle observer so nothing reaches the released players.
        PlaybackHolder.playbackCallback = null
        owner.lifecycle.removeObserver(observer)
    }
}
