package ui.audioplayer

import analytics.AnalyticsTracker
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.analytics.AudioPlayerViewModel
import app.ui.theme.AppTypography
import app.article.mapper.AppCompositionLocals
import audio.PlayerState
import headliner.R
import media.MediaItem
import ui.compose.common.BottomSheetDialog

@Composable
internal fun BasicAudioPlayer(
    playerState: PlayerState,
    mediaItem: MediaItem,
    analyticsTracker: AnalyticsTracker,
    viewModel: AudioPlayerViewModel,
    modifier: Modifier = Modifier
) {
    var sliderPosition by remember { mutableFloatStateOf(0f) }
    var currentPosition by remember { mutableLongStateOf(playerState.player.currentPosition) }
    var duration by remember { mutableLongStateOf(playerState.player.duration) }

    BasicAudioPlayerSeekbar(
        playerState = playerState,
        mediaItem = mediaItem,
        analyticsTracker = analyticsTracker,
        viewModel = viewModel,
        modifier = modifier
    )
}

@Composable
fun BasicPlayerIcon(
    modifierSize: Dp = if (AppCompositionLocals.isTablet.current) 56.dp else 44.dp,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(modifierSize),
        enabled = enabled,
        content = { content() }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiDisclaimerDialog(
    showDisclaimer: Boolean,
    url: String,
    viewModel: AudioPlayerViewModel,
    onDismiss: () -> Unit,
    onLinkClick: (String) -> Unit
) {
    if (showDisclaimer) {
        // This state is created only while the disclaimer is shown, so each showing starts fresh.
        // Skipping the partial state makes the sheet open fully expanded.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )
        BottomSheetDialog(
            title = stringResource(R.string.ai_disclaimer),
            showDragHandle = false,
            onDismiss = remember(onDismiss) { { onDismiss.invoke() } },
            onClose = remember(onDismiss, viewModel) { { closeTools(onDismiss, viewModel) } },
            sheetState = sheetState
        ) {
            // The tag passed here must match the one queried in the click handler below, or no
            // click will ever find a link annotation.
            val linkText = aiDisclaimerMessage("audioAiDisclaimerUrl", url)
            val titleSmallStyle =
                AppTypography.googleSansRegularTitleSmall(MaterialTheme.colorScheme)

            ClickableText(
                text = linkText,
                modifier = Modifier.padding(16.dp),
                style = titleSmallStyle,
                onClick = remember(linkText, onLinkClick, url, viewModel) {
                    {
                        // Only react when the clicked offset lies on the annotated link.
                        linkText.getStringAnnotations("audioAiDisclaimerUrl", it, it)
                            .firstOrNull()?.let {
                                // Navigation and the analytics event both run only for clicks on
                                // the link, so taps elsewhere in the text are neither opened nor
                                // tracked.
                                onLinkClick(url)
                                viewModel.trackClickWithUrl(
                                    "audio-player:tools:ai",
                                    tag = "Learn More",
                                    url = url
                                )
                            }
                    }
                }
            )
        }
    }
}
