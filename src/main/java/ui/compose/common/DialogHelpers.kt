package ui.compose.common

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telravex.headliner.R

/** A bordered login button, for signed-out users in the subscribe dialogs. */
@Composable
fun GoogleButtonWithBorder(onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, text = stringResource(R.string.button_paywall_login))
}

/** A TextButton's label in the accent colour: its default, the theme's primary, is white, unreadable on the light theme. */
@Composable
fun textActionColors() = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.secondary)

/** Whether a bottom sheet may move to [value]: a sheet that is not dismissible never hides. */
@OptIn(ExperimentalMaterial3Api::class)
internal fun returnFlag(isDismissible: Boolean, value: SheetValue): Boolean =
    isDismissible || value != SheetValue.Hidden
