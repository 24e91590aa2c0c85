/*
 * Draws one row of a subscription feature list: a red checkmark icon followed by the feature text.
 * The text style depends on the screen density. Paddings and the icon size come from dimension
 * resources.
 */
package ui.compose.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.Typography
import app.ui.theme.grey700
import app.ui.theme.red500
import com.telravex.headliner.R
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

@Composable
fun SubscriptionFeatureItem(featureText: String) {
    // Despite the name, this reads the density in dpi, not a width. At or below 320 the row uses
    // bodyMedium, and above it captionText. For example, 320 gives bodyMedium and 480 gives
    // captionText.
    val width = LocalConfiguration.current.densityDpi
    val textStyle =
        if (width <= 320) Typography.bodyMedium
        else Typography.captionText

    Row(
        modifier =
            Modifier
                .wrapContentWidth()
                .padding(horizontal = dimensionResource(R.dimen.padding_16)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has a null content description, so accessibility services skip it as decorative
        // and only the text is announced.
        Icon(
            painter = painterResource(id = R.drawable.ic_checkmark),
            contentDescription = null,
            modifier =
                Modifier
                    .padding(start = dimensionResource(id = R.dimen.padding_8))
                    .size(size = dimensionResource(R.dimen.size_icon_small)),
            tint = MaterialTheme.colorScheme.red500,
        )

        // The 16dp start padding sets the gap between the icon and the text.
        styledText(
            text = featureText,
            style = textStyle,
            color = MaterialTheme.colorScheme.grey700,
            modifier =
                Modifier
                    .padding(start = dimensionResource(id = R.dimen.padding_16))
                    .align(Alignment.CenterVertically),
            textAlign = TextAlign.Left,
        )
    }
}
