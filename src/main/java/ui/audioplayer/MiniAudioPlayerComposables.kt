/*
 * Holds the mini audio player's close-button slot as a single stored composable lambda.
 */
package ui.audioplayer

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.theme.getGrey600
import com.telravex.headliner.R

/**
 * The content description comes from string resources on each composition, so it follows the
 * current locale.
 */
object MiniAudioPlayerComposables {

    /**
     * The mini player's close icon, tinted grey 600 of the current scheme.
     */
    val closeButtonLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.text_general_close),
            tint = MaterialTheme.colorScheme.getGrey600(),
        )
    }
}
