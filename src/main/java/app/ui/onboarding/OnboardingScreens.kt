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
import app.ui.theme.AppTypography
import app.ui.theme.getBlack100
import app.ui.theme.getGrey800
import app.ui.theme.getPrimaryNextButtonColor
import app.ui.theme.getRedTopAppBarContainer
import app.ui.theme.getButtonBackgroundRedWhite
import app.ui.theme.getWhite100
import com.telravex.headliner.R
import ui.compose.common.CommercialButton
import ui.compose.common.HaveAnAccountLoginCta
import ui.compose.common.PrimaryButton
import ui.compose.common.TextComposables

/**
 * Onboarding screen that explains alerts and moves on through the Next button.
 */
@Composable
fun AlertingScreen(
    onNextButtonClick: () -> Unit
) {
    val isTablet = LocalIsTablet.current
    val colorScheme = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    // On tablets the screen takes 70% of the width and 60% of the height. SpaceBetween places the
    // text at the top and the button at the bottom.
    Column(
        modifier = Modifier
            .fillMaxWidth(if (isTablet) 0.7f else 1.0f)
            .fillMaxHeight(if (isTablet) 0.6f else 1.0f)
            .background(getWhite100(colorScheme))
            .padding(vertical = 70.dp, horizontal = 0.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // wrapContentHeight keeps the text block only as tall as its content, so the outer
        // SpaceBetween arrangement can push the button down.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TextComposables.StyledText(
                stringResource(id = R.string.alerting_header),
                AppTypography.prattNovaBoldHeadlineMedium(typography),
                getBlack100(colorScheme),
                modifier = Modifier.padding(top = 40.dp))
            TextComposables.StyledText(
                stringResource(id = R.string.alerting_description),
                AppTypography.googleSansRegularTitleMedium(typography),
                getGrey800(colorScheme),
                modifier = Modifier.padding(top = 40.dp),
                textAlign = TextAlign.Center
            )
        }

        PrimaryButton(
            onNextButtonClick,
            stringResource(id = R.string.onboarding_next_button_label),
            buttonTextColor = getWhite100(colorScheme),
            color = getPrimaryNextButtonColor(colorScheme)
        )
    }
}

/**
 * First onboarding screen, with a start button and a login link for existing accounts.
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
            .background(getWhite100(colorScheme)),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Modifier order matters here. The top padding sits outside the box, and the size sets the
        // red square to 140 dp on phones and 195 dp on tablets. The inner 6 dp padding insets the
        // logo, leaving 128 dp or 183 dp.
        Image(
            modifier = Modifier
                .padding(top = if(isTablet) 185.dp else 318.dp)
                .size(if(isTablet) 195.dp else 140.dp)
                .background(getRedTopAppBarContainer(colorScheme))
                .padding(6.dp),
            painter = painterResource(id = R.drawable.ic_tgam_square_no_padding),
            contentDescription = "Welcome Screen Logo",
            contentScale = ContentScale.FillBounds
        )

        // fillMaxSize takes the height left below the logo, and Arrangement.Bottom keeps the
        // buttons 70 dp above the bottom edge.
        Column(
            modifier = Modifier
                .padding(bottom = 70.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The border uses the same color as the background, so no separate outline shows.
            CommercialButton(
                onStartingButtonClick,
                stringResource(id = R.string.welcoming_start_button_label),
                modifier = Modifier.padding(bottom = 16.dp),
                backgroundColor = getButtonBackgroundRedWhite(colorScheme),
                borderColor = getButtonBackgroundRedWhite(colorScheme),
                color = getWhite100(colorScheme)
            )

            HaveAnAccountLoginCta(
                stringResource(id = R.string.welcoming_label_already_have_account_question),
                stringResource(id = R.string.welcoming_label_already_have_account_question_login),
                onLoginButtonClick = onLoginClick
            )
        }
    }
}
