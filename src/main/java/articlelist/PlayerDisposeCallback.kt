package articlelist

import androidx.compose.runtime.DisposableEffectResult
import app.home.ArticleListViewModel
import articlescreen.PlaybackHolder

/**
 * Runs when the owning disposable effect leaves composition.
 */
internal class PlayerDisposeCallback(
    private val viewModel: ArticleListViewModel
) : DisposableEffectResult {

    // Resets playback and releases the shared player, if any
    override fun dispose() {
        viewModel.resetPlaybackState()
        // Playback state is reset before the player is finished.
        PlaybackHolder.arcPlayer?.finish()
    }
}
