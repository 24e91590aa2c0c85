package register

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.telravex.headliner.R

import theme.iconTint

/**
 * The container for the composable singleton lambdas of the register form screen.
 */
@Suppress("MagicNumber")
internal object RegisterFormSingletons {

    /**
     * Lambda drawing the privacy policy info icon.
     */
    val privacyPolicyIconLambda: @Composable (String) -> Unit =
        { PrivacyPolicyIconLambda.drawPrivacyPolicyIcon(it) }

    /**
     * The lambda for the privacy policy icon.
     */
    private object PrivacyPolicyIconLambda {

        /**
         * Draws the privacy policy icon.
         */
        @Composable
        fun drawPrivacyPolicyIcon(description: String) {
            // The modifier is applied as given, with no size or padding added here.
            val modifier = Modifier.wrapContentHeight().wrapContentWidth()

            // The label comes from a string resource rather than the description argument, and the
            // tint comes from the current color scheme, so the icon follows the active theme.
            Icon(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = stringResource(R.string.privacy_policy_key_description),
                modifier = modifier,
                tint = MaterialTheme.colorScheme.iconTint
            )
        }
    }
}
