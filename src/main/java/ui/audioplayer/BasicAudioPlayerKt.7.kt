package ui.audioplayer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import app.analytics.AudioPlayerViewModel
import audio.PlayerState
import audio.togglePlayback
import session.AudioPlayerSession
import playback.forwardTarget
import playback.rewindTarget
import com.telravex.android.ui.state.audioplayer.PlaybackSpeedItem
import com.telravex.android.ui.state.moremenu.MoreMenuUiState
import ui.compose.common.AppText
import ui.compose.common.BottomSheetDialog
import ui.compose.common.PrimaryButton
import ui.compose.common.WheelPicker
import app.ui.theme.googleSansRegularHeadlineSmall
import app.ui.theme.grey200
import app.ui.theme.grey800
import com.telravex.headliner.R

/**
 * Starts hidden. The state is not remembered here, so callers must keep it across recompositions.
 */
fun createSpeedDialogState(): androidx.compose.runtime.MutableState<Boolean> {
    return mutableStateOf(false)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaybackSpeedSelectorDialog(
    showDialog: Boolean,
    player: ExoPlayer?,
    viewModel: app.analytics.AudioPlayerViewModel,
    onDismiss: () -> Unit
) {
    // The sheet state and the saveable speed below exist only while the dialog is shown, so each
    // opening starts again from the player's current speed.
    if (showDialog) {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        BottomSheetDialog(
            title = stringResource(id = R.string.playback_speed),
            onDismiss = { onDismiss() },
            onBackIconPressed = {
                onDismiss()
                viewModel.trackClick("audio-player:tools:speed", "Close Tools")
            },
            bottomSheetState = sheetState
        ) {
            // Starts from the player's current speed, or normal speed when there is no player
            var selectedSpeed by rememberSaveable { mutableStateOf(player?.playbackParameters?.speed ?: 1f) }
            val speedItems = rememberSaveable { PlaybackSpeedItem.entries.toList() }

            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // indexOfFirst gives -1 when the current speed matches no item by exact float
                    // equality, so the wheel then starts at the first item.
                    val speedIndex = speedItems.indexOfFirst { it.value == selectedSpeed }.coerceAtLeast(0)

                    WheelPicker(
                        items = speedItems,
                        modifier = Modifier,
                        startIndex = speedIndex,
                        textStyle = MaterialTheme.typography.googleSansRegularHeadlineSmall(),
                        onItemSelected = { item ->
                            selectedSpeed = item.value
                        }
                    )

                    // Drawn 70dp right of the centre so it sits beside the selected speed.
                    AppText(
                        text = "X",
                        style = MaterialTheme.typography.googleSansRegularHeadlineSmall(),
                        color = MaterialTheme.colorScheme.grey800,
                        modifier = Modifier.offset(x = 70.dp)
                    )
                }

                HorizontalDivider(
                    modifier = Modifier,
                    color = MaterialTheme.colorScheme.grey200
                )

                // With no player, Confirm does nothing and the dialog stays open. Otherwise the
                // speed is applied before either event is tracked, and the chosen-speed event is
                // sent ahead of "Confirm".
                PrimaryButton(
                    onClick = {
                        if (player != null) {
                            player.setPlaybackSpeed(selectedSpeed)
                            viewModel.trackClick("audio-player:tools:speed", "Audio Speed $selectedSpeed")
                            viewModel.trackClick("audio-player:tools:speed", "Confirm")
                            onDismiss()
                        }
                    },
                    text = stringResource(id = R.string.text_general_confirm_uppercase),
                    modifier = Modifier.padding(vertical = 16.dp).fillMaxWidth()
                )
            }
        }
    }
}

fun writeSpeedDialogState(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Starts hidden, and as with the speed dialog the caller must remember it.
 */
fun createToolsState(): androidx.compose.runtime.MutableState<Boolean> {
    return mutableStateOf(false)
}

fun readToolsState(state: androidx.compose.runtime.MutableState<Boolean>): Boolean {
    return state.value
}

fun writeToolsState(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readSpeedDialogState(state: androidx.compose.runtime.MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * With no player this neither seeks nor tracks. The target comes from playerState.player, not from
 * the ExoPlayer passed in.
 */
fun rewindAudio(player: ExoPlayer?, playerState: PlayerState, viewModel: app.analytics.AudioPlayerViewModel) {
    player?.let {
        it.seekTo(rewindTarget(playerState.player))
        viewModel.trackClick("audio-player", "Audio Rewind")
    }
}

fun dismissSpeedDialog(state: androidx.compose.runtime.MutableState<Boolean>) {
    writeSpeedDialogState(state, false)
}

/**
 * The full player is opened before the toggle, even when player is null.
 */
fun playPause(player: ExoPlayer?, playerState: PlayerState, viewModel: app.analytics.AudioPlayerViewModel) {
    AudioPlayerSession.openFullPlayer("audio_full_player")
    // The click is tracked from the callback with the flag togglePlayback reports, so it is
    // labelled by that flag rather than by the state before the tap.
    togglePlayback(player, playerState) { playing ->
        onPlayToggled(viewModel, playing)
    }
}

fun onPlayToggled(viewModel: app.analytics.AudioPlayerViewModel, isPlaying: Boolean) {
    viewModel.trackClick("audio-player", if (isPlaying) "Audio Play" else "Audio Pause")
}

/**
 * Like rewindAudio, this is a no-op with no player, and the target comes from playerState.player.
 */
fun forwardAudio(player: ExoPlayer?, playerState: PlayerState, viewModel: app.analytics.AudioPlayerViewModel) {
    player?.let {
        it.seekTo(forwardTarget(playerState.player))
        viewModel.trackClick("audio-player", "Audio Forward")
    }
}

fun dismissTools(state: androidx.compose.runtime.MutableState<Boolean>) {
    writeToolsState(state, false)
}

fun noOp() { }

/**
 * The tools are shown before the "Info" click is tracked.
 */
fun showInfoTools(viewModel: app.analytics.AudioPlayerViewModel, state: androidx.compose.runtime.MutableState<Boolean>) {
    writeToolsState(state, true)
    viewModel.trackClick("audio-player", "Info")
}

/**
 * The cast throws ClassCastException unless the state holds a MoreMenuUiState.
 */
fun readMoreMenuUiState(state: androidx.compose.runtime.State<*>): MoreMenuUiState {
    return state.value as MoreMenuUiState
}
