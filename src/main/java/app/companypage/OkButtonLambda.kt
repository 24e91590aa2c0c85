/*
 * Provides a RowScope composable that renders the uppercase OK string in grey800 with the spaced
 * subhead style, shaped to fit a button's content slot.
 */
package app.companypage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telravex.headliner.R
import app.app.theme.AppTypography
import app.ui.theme.grey800

internal val okButtonLambda: @Composable (RowScope.() -> Unit) =
    { Text(text = stringResource(R.string.text_general_ok_uppercase), color = MaterialTheme.colorScheme.grey800, style = AppTypography.subheadFontSpaced) }
