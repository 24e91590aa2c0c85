/*
 * Renders the article alerts screen in Jetpack Compose. ArticleAlertsScreen observes the view
 * model's UI state through LiveData and uses the alertsPermission value to choose between the
 * alerts list and a prompt to turn alerts on. ArticleAlertsContent shows either an empty-state
 * message or a lazy list of TopicCard rows, and every row reports taps through one shared onClick
 * callback. A tap vibrates, opens the story, then asks the view model to delete that alert. The
 * loading screen and the permission dialog are each added alongside whichever branch is shown,
 * independently of each other.
 */
package ui.alerts.articles

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.alerts.ArticlesAlertsViewModel
import app.article.mapper.vibrate
import app.ui.theme.getGrey400
import app.ui.theme.getGrey800
import app.ui.theme.primaryText
import app.util2.IntentLauncher
import app.util2.formatTimeAgo
import components.OnLifecycleResume
import alerts.settings.AlertsDialog
import com.telravex.android.domain.model.alerts.AlertsModel
import com.telravex.android.ui.state.alerts.ArticlesAlertsUiState
import com.telravex.headliner.R
import deeplink.isGlobeUrl
import app.ui.theme.Typography
import ui.compose.common.LoadingScreen
import ui.compose.common.SecondaryButton
import ui.compose.common.styledText
import java.util.Date

/**
 * Draws one alert as its kicker line above a relative time; read alerts use the lighter grey 400
 * for the kicker, while the time always uses grey 400.
 */
@Composable
fun TopicCard(model: AlertsModel, onClick: (AlertsModel) -> Unit) {
    val context = LocalContext.current
    // The relative text is computed again on every recomposition rather than remembered, so it
    // only changes when the card recomposes.
    val timeAgo = Date(model.timestamp).formatTimeAgo(context)
    val textColor = if (model.isRead) MaterialTheme.colorScheme.getGrey400() else MaterialTheme.colorScheme.getGrey800()
    // Padding comes before clickable, so the top gap sits outside the tappable area and taps on
    // that gap do not fire onClick.
    val modifier = Modifier
        .padding(top = dimensionResource(R.dimen.padding_16))
        .clickable { onClick(model) }
    Column(modifier = modifier) {
        styledText(text = model.kicker, style = Typography.captionText, color = textColor)
        Row(
            modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_4)),
        ) {
            styledText(
                text = timeAgo, style = Typography.subheadFont, color = MaterialTheme.colorScheme.getGrey400(),
                modifier = Modifier.padding(
                    end = dimensionResource(R.dimen.padding_4)
                )
            )
        }
    }
}

@Composable
fun ArticleAlertsContent(
    alertsList: List<AlertsModel>,
    reverseList: Boolean,
    onClick: (AlertsModel) -> Unit,
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
            .padding(horizontal = dimensionResource(R.dimen.padding_16)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An empty list is replaced by a single message, which the Column's centre arrangement
        // places in the middle of the screen.
        if (alertsList.isEmpty()) {
            styledText(
                text = stringResource(R.string.label_alerts_empty),
                style = Typography.titleStyle,
                color = MaterialTheme.colorScheme.primaryText,
                textAlign = TextAlign.Center,
            )
        } else {
            // The scroll state is remembered only inside the non-empty branch, so it is dropped
            // and recreated whenever the list empties and then fills again.
            val lazyColumnListState = rememberLazyListState()
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                state = lazyColumnListState,
                contentPadding = PaddingValues(
                        start = dimensionResource(R.dimen.padding_16),
                        top = dimensionResource(R.dimen.padding_24),
                        end = dimensionResource(R.dimen.padding_16),
                        bottom = dimensionResource(R.dimen.padding_64)
                ),
            ) {
                // Header item, only shown when requested
                if (reverseList) {
                    // When reverseList is true, one gradient Box is inserted before the first
                    // card; it is given no size or content of its own.
                    item {
                        Box(
                            modifier = Modifier
                                .background(
                                    brush = Brush.verticalGradient(
                                        listOf(
                                            Color(0xFFEEEEEE),
                                            Color(0xFFDEDEDE)
                                        )
                                    )
                                )
                        )
                    }
                }
                // Items carry no key, so they are tracked by position, and deleting one alert
                // shifts the identity of every card after it.
                items(alertsList) { model ->
                    TopicCard(model, onClick)
                }

                // This trailing item adds extra room below the last card, on top of the bottom
                // content padding.
                item {
                    Box(modifier = Modifier.padding(bottom = dimensionResource(R.dimen.padding_24)))
                }
            }
        }
    }
}

/**
 * Shown when alertsPermission rules out the list; the button only forwards to
 * onEnableAlertsClicked, which ArticleAlertsScreen wires to showError.
 */
@Composable
fun PermissionWasRejected(onEnableAlertsClicked: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(horizontal = dimensionResource(R.dimen.padding_16), vertical = 0.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        styledText(
            text = stringResource(R.string.label_alerts_turn_on_alerts),
            style = Typography.titleStyle,
            color = MaterialTheme.colorScheme.primaryText,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
        )
        SecondaryButton(
            { onEnableAlertsClicked() },
            text = stringResource(R.string.label_alerts_enable_alerts_uppercase),
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen.padding_24)
                )
                .align(Alignment.CenterHorizontally)
        )
    }
}

@Composable
fun ArticleAlertsScreen(
    paddingValues: PaddingValues,
    navController: NavController,
    viewModel: ArticlesAlertsViewModel = hiltViewModel(),
) {
    val context: Context = LocalContext.current
    // Until the LiveData emits, a default ArticlesAlertsUiState is used, so the first frame
    // follows that default's permission, loading and dialog values.
    val uiState by viewModel.getUiStateLiveData().observeAsState(ArticlesAlertsUiState())

    // The block handed to OnLifecycleResume calls refreshAll on the view model.
    OnLifecycleResume { viewModel.refreshAll() }

    // Only the exact values -1 and 0 fall through to the prompt; every other permission value
    // shows the list.
    if (uiState.alertsPermission != -1 && uiState.alertsPermission != 0) {
        // reverseList is always true here, so the gradient header item is present whenever there
        // are alerts. deleteAlert runs after either opening branch, so a tapped alert is removed
        // once it has been opened.
        ArticleAlertsContent(
            alertsList = uiState.alertsList,
            reverseList = true,
            onClick = {
                vibrate(context)
                if (it.storyUrl.isGlobeUrl) {
                    // Story URLs that pass isGlobeUrl are parsed and handed to the NavController
                    // as a URI, while all other URLs go to the browser.
                    val parsedUri = Uri.parse(it.storyUrl)
                    navController.navigate(parsedUri)
                } else {
                    IntentLauncher.openInBrowser(context, it.storyUrl)
                }
                viewModel.deleteAlert(it)
            }
        )
    } else {
        PermissionWasRejected { viewModel.showError() }
    }

    // LoadingScreen is emitted after the content or the prompt rather than in place of it, so both
    // are composed while loading.
    if (uiState.isLoading) {
        LoadingScreen()
    }

    // Confirm enables the topic; the negative button and cancel both call setTopicEnabled(false),
    // so dismissing the dialog counts as declining.
    if (uiState.showPermissionDialog) {
        AlertsDialog(
            onDialogConfirmClicked = { viewModel.setTopicEnabled(true) },
            onNegativeButtonClicked = { viewModel.setTopicEnabled(false) },
            onDialogCancelClicked = { viewModel.setTopicEnabled(false) },
        )
    }
}
