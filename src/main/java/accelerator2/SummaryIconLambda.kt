/*
 * Draws the summary drawable as a 16 dp Icon, tinted with getGrey400 from the current Material
 * colour scheme. Its content description is a string resource, so it follows the device locale.
 * The summaryIcon lambda wraps this call.
 */
package accelerator2

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.getGrey400
import com.telravex.headliner.R

class SummaryIconLambda {
    companion object {
        @JvmStatic
        @Composable
        fun renderSummaryIcon() = Icon(
            painter = painterResource(id = R.drawable.ic_summary),
            contentDescription = stringResource(id = R.string.cd_summary),
            modifier = Modifier.size(size = 16.dp),
            tint = MaterialTheme.colorScheme.getGrey400(),
        )
    }
}
