/*
 * Provides two stateless Compose onboarding screens. The first explains alerts and offers a Next
 * button; the second shows the logo, a start button and a login prompt. Each screen only reports
 * clicks through the callbacks it receives. Both read LocalIsTablet: on a tablet they take 70% of
 * the width and 60% of the height, and on a phone they fill the available space.
 */
package app.ui.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.locals.LocalIsTablet
import app.ui.theme.googleSansRegularTitleMedium
import app.ui.theme.prattNovaBoldHeadlineMedium
import app.ui.theme.black100
import app.ui.theme.grey800
import app.ui.theme.primaryNextButtonColor
import app.ui.theme.redTopAppBarContainer
import app.ui.theme.buttonBackgroundRedWhite
import app.ui.theme.white100
import com.telravex.headliner.R
import ui.compose.common.CommercialButton
import ui.compose.common.HaveAnAccountLoginCta
import ui.compose.common.PrimaryButton
import ui.compose.common.styledText

/**
 * Places the header and description at the top and the Next button at the bottom. SpaceBetween
 * puts all leftover height between them.
 */
@Composable
fun AlertingScreen(
    onNextButtonClick: () -> Unit
) {
    val isTablet = LocalIsTablet.current
    val colorScheme = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    // The 70dp vertical padding is applied inside the sized, white area. For example, a tablet
    // with 1000dp of height gets a 600dp column, which leaves 460dp for content.
    Column(
        modifier = Modifier
            .fillMaxWidth(if (isTablet) 0.7f else 1.0f)
            .fillMaxHeight(if (isTablet) 0.6f else 1.0f)
            .background(colorScheme.white100)
            .padding(vertical = 70.dp, horizontal = 0.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // wrapContentHeight keeps this text block only as tall as its text, so SpaceBetween can
        // push the button to the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            styledText(
                stringResource(id = R.string.alerting_header),
                typography.prattNovaBoldHeadlineMedium(),
                colorScheme.black100,
                modifier = Modifier.padding(top = 40.dp))
            styledText(
                stringResource(id = R.string.alerting_description),
                typography.googleSansRegularTitleMedium(),
                colorScheme.grey800,
                modifier = Modifier.padding(top = 40.dp),
                textAlign = TextAlign.Center
            )
        }

        // The button only calls onNextButtonClick; where to go next is decided by the caller.
        PrimaryButton(
            onNextButtonClick,
            stringResource(id = R.string.onboarding_next_button_label),
            contentColor = colorScheme.white100,
            backgroundColor = colorScheme.primaryNextButtonColor
        )
    }
}

/**
 * Shows the logo in the upper part and groups the start and login actions at the bottom. The logo
 * offset and size switch on tablets.
 */
@Composable
fun WelcomingScreen(
    onStartingButtonClick: () -> Unit,
    onLoginClick: () -> Unit
) {
    val isTablet = LocalIsTablet.current
    val colorScheme = MaterialTheme.colorScheme

    Column(
        modifier = Modifier
            .fillMaxWidth(if (isTablet) 0.7f else 1.0f)
            .fillMaxHeight(if (isTablet) 0.6f else 1.0f)
            .background(colorScheme.white100),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The logo sits 318dp from the top on phones and 185dp on tablets, where it is larger
        // (195dp instead of 140dp). The background is drawn before the 6dp inner padding, which
        // leaves a 6dp frame in the redTopAppBarContainer color around the image.
        Image(
            modifier = Modifier
                .padding(top = if(isTablet) 185.dp else 318.dp)
                .size(if(isTablet) 195.dp else 140.dp)
                .background(colorScheme.redTopAppBarContainer)
                .padding(6.dp),
            painter = painterResource(id = R.drawable.ic_tgam_square_no_padding),
            contentDescription = "Welcome Screen Logo",
            contentScale = ContentScale.FillBounds
        )

        // fillMaxSize lets this column take the height left below the logo. Arrangement.Bottom
        // then stacks the buttons at its bottom, above 70dp of padding.
        Column(
            modifier = Modifier
                .padding(bottom = 70.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 16dp bottom padding separates the start button from the login prompt.
            CommercialButton(
                onStartingButtonClick,
                stringResource(id = R.string.welcoming_start_button_label),
                modifier = Modifier.padding(bottom = 16.dp),
                backgroundColor = colorScheme.buttonBackgroundRedWhite,
                textColor = colorScheme.white100
            )

            // The question text and its login link text are passed as separate strings, and
            // onLoginClick is given as the login handler.
            HaveAnAccountLoginCta(
                stringResource(id = R.string.welcoming_label_already_have_account_question),
                stringResource(id = R.string.welcoming_label_already_have_account_question_login),
                onLoginClicked = onLoginClick
            )
        }
    }
}
