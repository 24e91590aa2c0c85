/*
 * Holds two composable card-content lambdas for the register account type screen, and each one
 * renders the same Google brand icon. Each lambda is a ColumnScope extension that passes its
 * receiver to a draw function in its own nested object. That function reads the painter,
 * description and padding from resources. Color.Unspecified leaves the icon's own colors untinted.
 */
package register

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.telravex.headliner.R

/**
 * Because the lambdas are vals on an object, each is created once on first access and the same
 * instance is reused afterwards.
 */
@Suppress("MagicNumber")
internal object RegisterAccountTypeSingletons {
    /**
     * Card content of the register account type screen showing the Google logo.
     */
    val lambda1: @Composable ColumnScope.() -> Unit =
        { GoogleIconLambda1.drawGoogleIcon(this) }

    /**
     * Second card content of the register account type screen showing the Google logo.
     */
    val lambda2: @Composable ColumnScope.() -> Unit =
        { GoogleIconLambda2.drawGoogleIcon(this) }

    /**
     * Backs lambda1.
     */
    @Suppress("MagicNumber")
    internal object GoogleIconLambda1 {

        /**
         * Padding comes before wrapContentSize, so the padding_12 space surrounds an icon sized by
         * its painter.
         */
        @Composable
        internal fun drawGoogleIcon(cardScope: ColumnScope) {
            // Element 1 // Google Logo
            Icon(
                painter = painterResource(R.drawable.ic_google_brand),
                contentDescription = stringResource(R.string.image_login_google_icon),
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.padding_12))
                    .wrapContentSize(),
                tint = Color.Unspecified
            )
        }
    }

    /**
     * Backs lambda2 with identical resources and modifier order, so both cards render the same
     * icon.
     */
    internal object GoogleIconLambda2 {

        @Composable
        internal fun drawGoogleIcon(cardScope: ColumnScope) {
            // Element 1 // Google Logo
            Icon(
                painter = painterResource(R.drawable.ic_google_brand),
                contentDescription = stringResource(R.string.image_login_google_icon),
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.padding_12))
                    .wrapContentSize(),
                tint = Color.Unspecified
            )
        }
    }
}
