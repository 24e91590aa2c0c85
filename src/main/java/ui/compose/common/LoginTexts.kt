/*
 * Two composables render the "have an account" prompt with bold underlined link text. The
 * single-link version makes the whole padded row one click target that calls onLoginClicked. The
 * two-link version tags each link's span inside the annotated string. On a tap it maps the tapped
 * character offset back to whichever tag covers it, so only taps on the link words fire a
 * callback.
 */
package ui.compose.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.telravex.android.ui.navigation.Destination
import com.telravex.headliner.R
import app.ui.theme.Typography
import app.ui.theme.grey800

/**
 * The default texts read string resources, which works because default arguments of a composable
 * are evaluated in composable context.
 */
@Composable
internal fun HaveAnAccountLoginCta(
    prefix: String = stringResource(R.string.label_have_account_question),
    labelLogin: String = stringResource(R.string.label_have_account_question_login),
    modifier: Modifier = Modifier,
    onLoginClicked: () -> Unit
) {
    val loginCta = buildAnnotatedString {
        append(prefix)
        append(" ")
        // Only the login label gets the bold underline; the prefix and the separating space keep
        // the plain style.
        withStyle(
            SpanStyle(
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(labelLogin)
        }
    }

    // Because clickable comes before padding in the chain, the padded area also takes taps, and
    // since the row fills the width, a tap anywhere across it counts as login.
    annotatedStyledText(
        text = loginCta,
        style = Typography.titleStyle,
        color = MaterialTheme.colorScheme.grey800,
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                onLoginClicked()
            }
            .padding(
                horizontal = dimensionResource(R.dimen.padding_16),
                vertical = dimensionResource(R.dimen.padding_12)
            ),
        textAlign = TextAlign.Center
    )
}

@Composable
internal fun HaveAnAccountLoginOrRegisterCta(
    onLoginClicked: () -> Unit,
    onRegisterClicked: () -> Unit
) {
    val screenCta = buildAnnotatedString {
        append(stringResource(R.string.label_have_account_question))
        append(" ")

        val loginTag = "login-tag"
        // The route stored as the annotation value is never read back; onClick looks annotations
        // up by tag alone.
        pushStringAnnotation(tag = loginTag, annotation = Destination.Login.route())
        withStyle(
            SpanStyle(
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(stringResource(R.string.button_paywall_login))
        }
        // pop ends the annotation, so the separator appended next carries no tag and a tap on it
        // calls nothing.
        pop()

        // The uppercase "or" resource is lowercased and given a space on each side.
        append(" ${stringResource(R.string.text_general_or_uppercase).lowercase()} ")

        val registerTag = "register-tag"
        pushStringAnnotation(tag = registerTag, annotation = Destination.Register.route())
        withStyle(
            SpanStyle(
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(stringResource(R.string.button_paywall_register))
        }
        pop()
    }

    // Both values must equal the tags pushed while building, because lookups compare tags as plain
    // strings; the first one holds the login tag.
    val loginOrRegisterTag = "login-tag"
    val registerTag = "register-tag"

    // Suppresses the deprecation warning for ClickableText; colour and centring are folded into
    // the text style.
    @Suppress("DEPRECATION")
    ClickableText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
            horizontal = dimensionResource(R.dimen.padding_16),
            vertical = dimensionResource(R.dimen.padding_12)
        ),
        style = Typography.titleStyle.copy(
            color = MaterialTheme.colorScheme.grey800,
            textAlign = TextAlign.Center
        ),
        text = screenCta,
        onClick = { offset ->
            screenCta.getStringAnnotations(tag = loginOrRegisterTag, start = offset, end = offset)
               .firstOrNull()
               ?.let {
                   // A zero-width range at the offset returns annotations whose span contains that
                   // character. For example, with a prefix of length 10 the space sits at offset
                   // 10, so the login-tag span starts at offset 11 and a tap there logs in.
                   onLoginClicked()
               }
            screenCta.getStringAnnotations(tag = registerTag, start = offset, end = offset)
                .firstOrNull()
                ?.let {
                    // Both lookups run on every tap, but the two spans are disjoint, so at most
                    // one callback fires.
                    onRegisterClicked()
                }
        }
    )
}
