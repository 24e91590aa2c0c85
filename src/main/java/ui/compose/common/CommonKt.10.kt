package ui.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.res.stringResource
import com.telravex.headliner.R

@Composable
fun ForceAppRestartDialog(
    restartCallback: () -> Unit
) {
    // Both onCallback and onAction run restartCallback, so neither handler skips the restart.
    informationWarningDialog(
        title = stringResource(R.string.force_restart_dialog_title),
        subtitle = stringResource(R.string.force_restart_dialog_subtitle),
        button = stringResource(R.string.force_restart_dialog_button),
        flag = false,
        onCallback = { restartCallback() },
        onAction = { restartCallback() }
    )
}

// Draws the content first, then each optional brush over it with the same blend mode.
fun ContentDrawScope.drawOverlays(
    first: Brush?,
    second: Brush?
) {
    // Content goes first so both overlays paint on top of it.
    drawContent()
    first?.let {
        drawRect(it, blendMode = BlendMode.i)
    }
    // Drawn after the first brush, so it lies over it where they overlap.
    second?.let {
        drawRect(it, blendMode = BlendMode.i)
    }
}
