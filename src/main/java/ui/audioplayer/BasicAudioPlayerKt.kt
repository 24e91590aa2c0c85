package ui.audioplayer

import a9.g0_2
import app.analytics.AudioPlayerViewModel
import android.content.Context
import android.text.format.DateUtils
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import audio.AudioPlayerHolder
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.headliner.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import l6.c0_2
import ui.moremenu.MoreMenuViewModel
import ui.compose.common.AppText
import ui.compose.common.VerticalSpacer
import ui.locals.LocalIsHighlighted
import ui.theme.Green
import ui.theme.Grey200
import ui.theme.grey500
import ui.theme.grey800
import ui.theme.highlightedLabel
import ui.theme.iconTint
import ui.theme.label
import ui.theme.timeLabel

/**
 * This is the top bar: close on the left, the "listening to" label in the middle, and more on the
 * right.
 */
@Composable
fun BasicAudioPlayerNavigation(
    article: Article,
    viewModel: MoreMenuViewModel,
    context: Context,
    modifier: Modifier = Modifier,
    isHighlighted: Boolean = LocalIsHighlighted.current,
    onClose: () -> Unit,
    onMore: () -> Unit,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        basicPlayerIcon(onClick = onClose) {
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
            )
        }

        val listeningTo = stringResource(R.string.listening_to)
        val listeningToTextStyle =
            when (isHighlighted) {
                // Highlighted players use the highlighted label style, and every other case uses
                // the normal label.
                true -> MaterialTheme.typography.highlightedLabel
                else -> MaterialTheme.typography.label
            }

        AppText(
            text = listeningTo,
            color = MaterialTheme.colorScheme.grey800,
            style = listeningToTextStyle,
        )

        basicPlayerIcon(onClick = onMore) {
            Icon(
                painter = painterResource(R.drawable.ic_more),
                contentDescription = "More",
                modifier = Modifier.size(width = 14.dp, height = 4.dp),
                tint = MaterialTheme.colorScheme.iconTint,
            )
            showArticleAudioPlayer(article, viewModel, context, onClose)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BasicAudioPlayerSeekbar(
    state: AudioPlayerHolder,
    content: c0_2,
    callbacks: g0_2?,
    viewModel: AudioPlayerViewModel,
    modifier: Modifier = Modifier,
) {
    // This holds the slider fraction, not a rate. It starts at 0 and takes a real value on the
    // first poll, which runs before any delay.
    var playbackSpeed by rememberSaveable { mutableFloatStateOf(0f) }

    // Both values are read from the player straight away, so the first frame shows real times.
    // Saving them keeps them across configuration changes.
    var playbackPosition by rememberSaveable { mutableLongStateOf(state.getPlayer().G()) }

    var duration by rememberSaveable { mutableLongStateOf(state.getPlayer().getDuration()) }

    // Poll the player once a second to refresh position, duration and the slider fraction
    LaunchedEffect(state, callbacks, content) {
        // The loop stops when the effect's coroutine is cancelled. That happens when this leaves
        // composition or when any key changes, and a key change starts a new loop.
        while (isActive) {
            val player = state.getPlayer()
            playbackPosition = player.G()
            duration = player.getDuration()
            // The slider value is the played fraction of the track, e.g. 30000 / 120000 gives
            // 0.25, which fits the Slider's default 0..1 range.
            playbackSpeed = playbackPosition.toFloat() / duration
            delay(1000)
        }
    }

    val interactionSource = remember { MutableInteractionSource() }
    val colors =
        SliderDefaults.colors(
            thumbColor = Green,
            activeTrackColor = Green,
            activeTickColor = Green,
            inactiveTrackColor = Grey200,
            inactiveTickColor = Grey200,
            disabledThumbColor = Green,
            disabledActiveTrackColor = Green,
            disabledActiveTickColor = Green,
            disabledInactiveTrackColor = Grey200,
            disabledInactiveTickColor = Grey200,
        )

    // Dragging only moves the local fraction. The player seeks once, when the drag ends.
    val onValueChange: (Float) -> Unit = { value -> playbackSpeed = value }
    // This turns the fraction back into a position, e.g. 0.25 * 120000 = 30000. With null
    // callbacks there is no seek and no event, so the next poll moves the thumb back to the
    // player's position.
    val onValueChangeFinished: () -> Unit = {
        val newPosition = (playbackSpeed * duration).toLong()
        if (callbacks != null) {
            callbacks.D(newPosition)
            viewModel.trackEvent("audio-player", "Audio Scrub")
        }
    }

    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // Setting this to zero drops the extra touch padding Material adds, so the slider sits
        // tight against the time labels.
        CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
            Slider(
                value = playbackSpeed,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth(),
                onValueChangeFinished = onValueChangeFinished,
                thumb = {
                    SliderDefaults.Thumb(
                        interactionSource = interactionSource,
                        colors = colors,
                    )
                },
                track = { sliderState ->
                    SliderDefaults.Track(
                        sliderState = sliderState,
                        colors = colors,
                    )
                },
            )
        }
        VerticalSpacer(height = 4.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Integer division cuts off the remainder, e.g. 61999 becomes 61, which formats as
            // "1:01".
            val playbackPositionInSeconds = playbackPosition / 1000
            AppText(
                text = DateUtils.formatElapsedTime(playbackPositionInSeconds),
                color = MaterialTheme.colorScheme.grey500,
                style = MaterialTheme.typography.timeLabel
            )

            // An unset duration is shown as zero
            val durationInSeconds = if (duration != -9223372036854775807L) duration / 1000 else 0L
            AppText(
                text = DateUtils.formatElapsedTime(durationInSeconds),
                color = MaterialTheme.colorScheme.grey500,
                style = MaterialTheme.typography.timeLabel
            )
        }
    }
}
