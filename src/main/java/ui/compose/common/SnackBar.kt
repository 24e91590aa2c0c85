/*
 * Draws a colored notice row and wraps it so it can be dismissed in three ways: the close icon, a
 * horizontal swipe, or a timer. SnackBar lays out the icon, text and close icon, choosing the
 * color and icon from the SnackBarType subclass. SwipeToDismissSnackBar adds the swipe state and
 * the auto-dismiss timer around it. Every dismissal path calls the same onDismissClick, so the
 * caller is responsible for removing the bar.
 */
package ui.compose.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.article.mapper.noRippleClickable
import app.ui.theme.ColorPalette
import app.ui.theme.grey500
import app.ui.theme.googleSansRegularTitleSmall
import com.telravex.headliner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SnackBar(
    snackBarType: SnackBarType,
    modifier: Modifier = Modifier,
    onDismissClick: () -> Unit,
) {
    // Success gets the success color here and the confirmation icon below; Error gets the error
    // color and the critical icon.
    Surface(
        modifier = modifier,
        color = if(snackBarType is SnackBarType.Success) ColorPalette.success else ColorPalette.error
    ) {
        Row(
            modifier = Modifier.padding(top = 16.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = if (snackBarType is SnackBarType.Success) painterResource(R.drawable.ic_confirmation) else painterResource(
                    R.drawable.ic_critical
                ),
                contentDescription = null
            )

            // The when is exhaustive over the sealed class. weight(1f) lets the text take the
            // leftover width, which keeps the close icon at the end of the row.
            styledText(
                text = when(snackBarType){
                    is SnackBarType.Success -> snackBarType.text
                    is SnackBarType.Error -> snackBarType.text
                },
                style = MaterialTheme.typography.googleSansRegularTitleSmall(),
                color = ColorPalette.snackBarText,
                modifier = Modifier.weight(1f)
            )
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = "Dismiss",
                modifier = Modifier.noRippleClickable(onDismissClick),
                tint = MaterialTheme.colorScheme.grey500
            )
        }
    }
}

@Composable
fun SwipeToDismissSnackBar(
    snackBarType: SnackBarType,
    modifier: Modifier = Modifier,
    dismissible: Boolean = true,
    durationMillis: Long = 6000L,
    scope: CoroutineScope = rememberCoroutineScope(),
    onDismissClick: () -> Unit
) {
    // When dismissible is false, only the timer is skipped; swiping and the close icon still
    // dismiss the bar.
    if(dismissible) {
        // Dismisses the snack bar automatically once the duration has elapsed
        ConfigChangeSafeLaunchedEffect(keys = arrayOf(Unit)) {
            // The delay runs in scope rather than in the effect's own coroutine. With the default
            // remembered scope, it is cancelled when this composable leaves composition. A
            // caller-supplied scope keeps it running until durationMillis, 6000 ms by default, has
            // passed.
            scope.launch {
                delay(durationMillis)
                onDismissClick()
            }
        }
    }
    // A change to StartToEnd or EndToStart calls onDismissClick and is accepted. A change to
    // Settled is rejected by returning false.
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = {
            if (it != SwipeToDismissBoxValue.Settled) {
                onDismissClick()
                true
            } else false
        }
    )
    // The passed modifier is applied to the inner SnackBar, while the swipe box itself always
    // fills the width. The background content is empty, so nothing shows behind the bar while it
    // is being swiped.
    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = {},
        modifier = Modifier.fillMaxWidth(),
        content = {
            SnackBar(
                snackBarType = snackBarType,
                modifier = modifier,
                onDismissClick = onDismissClick
            )
        }
    )
}
