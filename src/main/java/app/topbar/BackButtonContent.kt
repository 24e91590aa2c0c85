/*
 * Draws the back chevron as a 24 dp icon, labelled with the top bar back string for accessibility
 * and tagged general_back_button for UI tests.
 */
package app.topbar

import androidx.compose.material3.Icon
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telravex.headliner.R

internal object BackButtonContent {
    @Composable
    fun render() {
        // Size comes before padding, so the padding sits inside the 24 dp box and the chevron is
        // drawn in 24 - 14 = 10 by 24 - 8 = 16 dp.
        Icon(
            painter = painterResource(R.drawable.ic_chevron_back_button),
            contentDescription = stringResource(R.string.label_top_bar_back),
            modifier = Modifier
                .size(24.dp)
                .padding(horizontal = 7.dp, vertical = 4.dp)
                .testTag("general_back_button")
        )
    }
}
