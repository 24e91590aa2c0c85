package ui.audioplayer

import a9.AnalyticsTracker
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.analytics.AudioPlayerViewModel
import com.telravex.android.domain.model.ArticleModel
import com.telravex.headliner.R
import audio.PlayerState
import ui.compose.common.Text
import app.ui.theme.OswaldTextStyles
import app.ui.theme.PlayerButtonIconColor
import app.ui.theme.playerButtonBackgroundColor
import app.ui.theme.playerControlColor
import app.ui.theme.playerControlDisabledColor
import app.article.mapper.AppCompositionLocals

/**
 * Compact player row of speed, rewind 10, play/pause, forward 10 and info, with the speed and
 * disclaimer dialogs it opens. The tablet flag only enlarges the controls and the label style.
 */
@Composable
internal fun BasicAudioPlayerControls(
    model: ArticleModel,
    playerState: PlayerState,
    speedState: AnalyticsTracker?,
    disclaimer: String,
    viewModel: AudioPlayerViewModel,
    modifier: Modifier = Modifier,
    tablet: Boolean = AppCompositionLocals.tablet.current,
    onDisclaimerResult: (Boolean) -> Unit,
) {
    // rememberSaveable keeps both dialogs open across configuration changes such as rotation.
    val showSpeedDialog = rememberSaveable { mutableStateOf(false) }
    val showTools = rememberSaveable { mutableStateOf(false) }

    // Each dialog is shown only while its flag is true, and its dismiss callback clears the flag,
    // so the flag is the single source of visibility.
    updatePlaybackSpeedSelectorDialog(
        showSpeedDialog.value,
        speedState,
        viewModel,
        { showSpeedDialog.value = false },
    )
    aiDisclaimerDialog(
        showTools.value,
        disclaimer,
        viewModel,
        { showTools.value = false },
        onDisclaimerResult,
    )

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // The Box lets the speed label sit on top of the Row. CenterStart pins the label over the
        // disabled leading slot.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Disabled leading slot; the speed label is drawn over it
                basicPlayerIcon(enabled = false, onClick = {}) {}
                basicPlayerIcon(onClick = { rewindAudio(speedState, playerState, viewModel) }) {
                    Icon(
                        painter = painterResource(R.drawable.ic_basic_player_rewind_10),
                        contentDescription = stringResource(R.string.rewind_by_10),
                        modifier = Modifier.size(if (tablet) 40.dp else 32.dp),
                        tint = MaterialTheme.colorScheme.playerControlColor,
                    )
                }
                // The button size matches the play/pause icon size below, so the background fills
                // the whole button.
                basicPlayerIcon(
                    size = if (tablet) 64.dp else 56.dp,
                    onClick = { openFullPlayer(speedState, playerState, viewModel) },
                ) {
                    // Icon and content description both follow isPlaying, so screen readers
                    // announce the same action that is drawn.
                    Icon(
                        painter = if (playerState.isPlaying) {
                            painterResource(R.drawable.ic_basic_player_pause)
                        } else {
                            painterResource(R.drawable.ic_basic_player_play)
                        },
                        contentDescription = if (playerState.isPlaying) {
                            stringResource(R.string.text_general_pause)
                        } else {
                            stringResource(R.string.text_general_play)
                        },
                        modifier = Modifier
                            .size(if (tablet) 64.dp else 56.dp)
                            .background(MaterialTheme.colorScheme.playerButtonBackgroundColor),
                        tint = PlayerButtonIconColor,
                    )
                }
                basicPlayerIcon(onClick = { forwardAudio(speedState, playerState, viewModel) }) {
                    Icon(
                        painter = painterResource(R.drawable.ic_basic_player_forward_10),
                        contentDescription = stringResource(R.string.forward_by_10),
                        modifier = Modifier.size(if (tablet) 40.dp else 32.dp),
                        tint = MaterialTheme.colorScheme.playerControlColor,
                    )
                }
                // The info button is disabled for podcasts, and the tint below uses the disabled
                // colour in that case too.
                basicPlayerIcon(
                    onClick = { showInfoTools(viewModel, showTools) },
                    enabled = !model.isPodcast(),
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_basic_player_info),
                        contentDescription = stringResource(R.string.cd_more),
                        modifier = Modifier.size(if (tablet) 32.dp else 24.dp),
                        tint = if (model.isPodcast()) {
                            MaterialTheme.colorScheme.playerControlDisabledColor
                        } else {
                            MaterialTheme.colorScheme.playerControlColor
                        },
                    )
                }
            }

            // Declared after the Row so it draws above it and takes the taps over the placeholder
            // slot.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable {
                        // The click is logged before the dialog flag is set.
                        logAudioSpeedClick(viewModel, showSpeedDialog)
                        showSpeedDialog.value = true
                    }
                    .padding(8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The speed is matched as an exact float. A null speed or any unlisted value, such
                // as 1.1f, shows "1x", and 0.5f shows "0.50x".
                val speedText = when (speedState?.playbackParameters?.speed) {
                    1.0f -> "1x"
                    0.75f -> "0.75x"
                    0.5f -> "0.50x"
                    1.25f -> "1.25x"
                    1.5f -> "1.5x"
                    1.75f -> "1.75x"
                    2.0f -> "2x"
                    else -> "1x"
                }
                Text(
                    speedText,
                    if (tablet) {
                        OswaldTextStyles.labelMediumSmall(MaterialTheme.typography)
                    } else {
                        OswaldTextStyles.labelSmall(MaterialTheme.typography)
                    },
                    MaterialTheme.colorScheme.playerControlColor,
                )
            }
        }
    }
}
