/*
 * Keeps slot content for the expanded audio player as composable lambdas, each built once inside
 * an object, so every caller passes the same lambda instance.
 */
package ui.audioplayer

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.getGrey600
import com.telravex.headliner.R

/**
 * The icon tint is read from MaterialTheme each time the lambda composes, so it follows the scheme
 * in effect where the slot is placed, not where it was created.
 */
object AudioPlayerComposables {

    /**
     * The expanded player's dismiss chevron, tinted grey 600 of the current scheme.
     */
    val dismissIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_chevron_down),
            contentDescription = "Dismiss",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            tint = MaterialTheme.colorScheme.getGrey600(),
        )
    }

    /**
     * This placeholder draws nothing.
     */
    val emptyLambda: @Composable () -> Unit = {}
}
