/*
 * Draws the horizontal logo centered in a box filling all space offered, picking the tablet or
 * phone drawable from a boolean resource and tinting it with the theme's red top app bar content
 * color.
 */
package app.topbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.ui.theme.redTopAppBarContent
import com.telravex.headliner.R

internal object LogoContent {
    @Composable
    fun render() {
        // The flag is read from resources, so its value follows the resource qualifiers of the
        // current device configuration.
        val hasTablet = LocalContext.current.resources.getBoolean(R.bool.isTablet)
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            val logoId = when (hasTablet) {
                true -> R.drawable.ic_tgam_horizontal_white_tablet
                false -> R.drawable.ic_tgam_horizontal_white_phone
            }
            // A null content description marks the logo as decorative for accessibility.
            Icon(
                painter = painterResource(id = logoId),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.redTopAppBarContent
            )
        }
    }
}
