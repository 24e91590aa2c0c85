/*
 * Renders a full-width, vertically scrollable error screen with a tinted offline icon, a message
 * and a retry button that calls reloadAction. The caller supplies the message; when it is null, a
 * general connection error string is shown instead. The screen keeps no state of its own, so what
 * reloading does is left to the caller.
 */
package ui.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.Typography
import com.telravex.headliner.R

@Composable
fun DefaultErrorScreen(
    modifier: Modifier = Modifier,
    errorMessage: String? = null,
    reloadAction: () -> Unit
) {
    // Because verticalScroll comes before padding, the 24dp padding scrolls along with the
    // content. spacedBy with CenterVertically puts 24dp gaps between the three children and
    // centers them as a group when there is spare height.
    Column(
        modifier = modifier
            .height(IntrinsicSize.Max)
            .background(MaterialTheme.colorScheme.background)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(all = 24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The drawable is tinted with onSurface, so the icon follows the theme's color. Its size
        // comes from a dimension resource rather than a fixed dp value.
        Image(
            painter = painterResource(id = R.drawable.ic_baseline_wifi_off_24_white),
            contentDescription = stringResource(id = R.string.error_screen_no_wifi_image),
            modifier = Modifier.size(size = dimensionResource(id = R.dimen.height_default_error_image)),
            colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onSurface),
        )

        // Only a null errorMessage falls back to the generic connection error text. Any non-null
        // message, whatever its content, is shown exactly as given.
        styledText(
            text = errorMessage ?: stringResource(id = R.string.text_general_connection_error),
            style = Typography.titleFramed.copy(fontWeight = FontWeight.Bold),
            color = MaterialTheme.colorScheme.onBackground,
            modifier = Modifier,
            textAlign = TextAlign.Center
        )

        // Each click invokes reloadAction directly. Nothing disables the button between clicks, so
        // repeated taps call it repeatedly.
        Button(
            onClick = { reloadAction() },
            modifier = Modifier
        ) {
            Text(
                text = stringResource(id = R.string.button_try_again),
                style = Typography.titleFramed,
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(start = 28.dp, end = 36.dp)
            )
        }
    }
}
