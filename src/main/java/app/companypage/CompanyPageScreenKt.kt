/*
 * Composes a company stock page from a CompanyPageUiState that the view model publishes as
 * LiveData. The page shows a summary card, a chart with a duration picker, volume and P/E rows,
 * news tabs with articles, a profile and an ad. A modal bottom sheet lets the user add the symbol
 * to watchlists, and a dialog chosen by dialogState can appear over the page. On entry the screen
 * first hands the login flag and chart width to the view model, then triggers the page load.
 * Resume reloads the quote, pause cancels the load job, and both back paths close an open sheet
 * before leaving the screen.
 */
package app.companypage

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import app.paywall2.CreateFreeAccountDialogCompose
import app.paywall2.SubscriptionFoundDialogCompose
import alerts.stocks.ui.CreateStockAlertDialog
import app.support.encodeUrlComponent
import app.util.orZero
import app.company.CompanyPageViewModel
import app.topbar.ActionsCompanyPage
import app.components.AppText
import ui.compose.common.BottomSheetDialogScaffold
import app.components.ErrorRetryScreen
import ui.compose.common.AdvertViewBanner
import ui.compose.common.ErrorScreen
import ui.compose.common.createAdView
import com.telravex.android.domain.model.GeneralAdModel
import app.components.LaunchedEffectOnce
import ui.compose.common.LoadingScreen
import app.components.OnLifecycleEvent
import ui.compose.common.PrimaryButton
import app.components.RemoteImage
import ui.compose.common.SomethingWentWrongDialog
import app.util2.formatDouble
import app.util2.setSavedValueAndUpdate
import app.util2.launchLogin
import components.QuoteDataRow
import articlelist.ArticleListContent
import app.theme.AppTextStyles
import app.ui.theme.cardBackground
import app.theme.chipBackground
import app.theme.chipBorder
import app.theme.chipSelectedBackground
import app.theme.chipSelectedText
import app.theme.disabledColor
import app.theme.errorText
import app.theme.linkText
import app.theme.mutedColor
import app.theme.priceDown
import app.theme.priceUp
import app.theme.primaryText
import app.theme.secondaryText
import app.theme.sheetBackground
import app.theme.snackbarAddedBackground
import app.theme.snackbarPendingBackground
import app.theme.strongText
import app.theme.tabBackground
import app.theme.tabSelectedBackground
import app.theme.tabSelectedText
import app.util.LocalNavHostController
import app.article.mapper.getPeRatioText
import app.article.mapper.getVolumeText
import com.telravex.android.domain.model.dalrabex.QuoteModel
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.android.domain.model.dalrabex.WatchlistModel
import com.telravex.android.ui.navigation.Destination
import com.telravex.android.ui.state.company.AdViewUiState
import com.telravex.android.ui.state.company.ChartContainerUiState
import com.telravex.android.ui.state.company.ChartDuration
import com.telravex.android.ui.state.company.CompanyPageDialogsState
import com.telravex.android.ui.state.company.CompanyPageUiState
import com.telravex.android.ui.state.company.StockNewsUiState
import com.telravex.android.ui.state.company.UiNewsSection
import com.telravex.headliner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CompanyPageScreen(
    section: String = "",
    subhead: String = "",
    symbol: String? = null,
    isPush: Boolean = false,
    navController: NavController? = null,
    isLoggedIn: Boolean = false,
    viewModel: CompanyPageViewModel = hiltViewModel()
) {
    // The graph's calls: a tgam and a Barchart symbol (the companyPage route), a market deep link's
    // symbol and its type (section and symbol), or a push's company (isPush).
    val barchartSymbol = subhead
    // Keyed on isLoggedIn, so this reruns whenever the flag changes and the view model sees every
    // change, not only the first value.
    LaunchedEffect(isLoggedIn) {
        viewModel.setLoggedIn(isLoggedIn)
    }
    // Until the LiveData emits, observeAsState yields a default CompanyPageUiState, so everything
    // below must cope with null or empty fields on the first frames.
    val uiState by viewModel.getPageStateLiveData().observeAsState(CompanyPageUiState())
    // A null price becomes zero through orZero, so the alert dialog always gets a formatted string
    // and never null.
    val lastPrice = formatDouble(uiState.lastPrice.orZero(), false)
    // With skipHalfExpanded the sheet is only ever Hidden or fully expanded, so show() in
    // toggleSheet opens it completely.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // Sheet animations launched from this scope are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // screenWidthDp is already whole dp, so a 360dp wide screen gives 360 here; it is used as the
    // chart width.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp.value.toInt()
    // An explicitly passed controller takes precedence; otherwise the one provided through the
    // composition local is used.
    val navHostController = navController ?: LocalNavHostController.current
    // Keyed on width, so a rotation or a window resize reports the new width to the view model
    // again.
    LaunchedEffect(screenWidth) {
        viewModel.onChartWidthChanged(screenWidth)
    }
    // The retry button further down calls this same load with the same three route values, so both
    // paths must stay in step.
    LaunchedEffectOnce(Unit) {
        viewModel.loadCompanyPage(section, barchartSymbol, symbol)
    }
    // System back takes the same path as the toolbar arrow. A currentAddSymbol above zero counts
    // as a modified watchlist, so a result is handed back instead of a plain pop.
    BackHandler {
        scope.launch {
            closeSheetOrNavigateBack(navHostController, uiState.currentAddSymbol > 0, true, sheetState)
        }
    }
    // On resume the quote is reloaded only once the company quote and its symbol name are known;
    // before the first load the chain is null and nothing happens. On pause the running load job
    // is cancelled.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> uiState.company?.quote?.symbolName?.let { viewModel.loadCompanyQuote(it) }
            Lifecycle.Event.ON_PAUSE -> viewModel.cancelLoadJob()
            else -> {}
        }
    }
    // The Add button commits the selection and then toggles the sheet. The sheet is visible at
    // that moment, so the toggle closes it.
    BottomSheetDialogScaffold(
        sheetState = sheetState,
        dialogContent = {
            AddSymbolBottomSheet(
                listOfWatchList = uiState.listOfWatchList,
                addClicked = {
                    viewModel.addSymbolToSelectedWatchlists()
                    scope.toggleSheet(sheetState)
                },
                onCancelCallback = { scope.toggleSheet(sheetState) },
                onWatchListClicked = { viewModel.toggleWatchlistSelection(it) }
            )
        }
    ) {
        // The muted background is painted before statusBarsPadding, so it fills the status bar
        // area, while the theme background covers the rest.
        Scaffold(
            modifier = Modifier.background(MaterialTheme.colorScheme.mutedColor).statusBarsPadding()
                .background(MaterialTheme.colorScheme.background),
            topBar = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Uses the same close-or-leave path as the system back handler.
                    IconButton(onClick = {
                        scope.launch {
                            closeSheetOrNavigateBack(navHostController, uiState.currentAddSymbol > 0, true, sheetState)
                        }
                    }) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // Add toggles rather than opens, so tapping it while the sheet is shown closes
                    // it; the bell asks for a price alert.
                    ActionsCompanyPage(uiState.shareUrl, isInWatchlist = true, onAddClicked = { scope.toggleSheet(sheetState) },
                        onAlertsClicked = { viewModel.showCreateAlertDialog() })
                }
            },
            snackbarHost = {
                if (uiState.showSnackBar) {
                    // The snackbar counts as added once the current count reaches the total. For
                    // example, 1 of 2 shows the pending message, while 2 of 2 shows the added
                    // message with a chevron action that resets the page state.
                    ShowSnackBar(
                        isSymbolAdded = uiState.currentAddSymbol >= uiState.totalAddSymbol,
                        onClick = { viewModel.resetPageState() }
                    )
                }
            }
        ) { paddingValues ->
            CompanyPageContent(
                paddingValues = paddingValues,
                uiState = uiState,
                onRetryClicked = {
                    viewModel.loadCompanyPage(section, barchartSymbol, symbol)
                },
                onSectionClick = {
                    viewModel.selectNewsTab(it)
                },
                navController = navHostController,
                onDurationClick = { duration ->
                    viewModel.changeChartDuration(uiState.searchSymbols?.barchartName ?: barchartSymbol, duration)
                },
                onAllDataClick = {
                    navHostController.navigateToCompanyData(uiState)
                }
            )
            // Placed after the page content in the same scaffold body, so any dialog is composed
            // over it. dialogState decides which dialog is shown, if any.
            CompanyPageDialogs(
                navController = navHostController,
                viewModel = viewModel,
                dialogState = uiState.dialogState,
                shareUrl = uiState.shareUrl.orEmpty(),
                lastPrice = lastPrice,
                loginAction = { launchLogin(context) }
            )
        }
    }
}

/**
 * Shows either an error-and-retry screen or the scrolling page. The loading overlay is drawn
 * afterwards in either case, so it sits on top of both.
 */
@Composable
fun CompanyPageContent(
    paddingValues: PaddingValues,
    uiState: CompanyPageUiState,
    onRetryClicked: () -> Unit,
    onSectionClick: (UiNewsSection) -> Unit,
    navController: NavController,
    onDurationClick: (ChartDuration) -> Unit,
    onAllDataClick: () -> Unit
) {
    val padding8 = dimensionResource(R.dimen.padding_8)
    val padding16 = dimensionResource(R.dimen.padding_16)
    // Components are either string resource ids or plain values
    val timeStamp = uiState.timeStampComponents.map {
        // For example, a list holding a string resource id and the value "4:00" yields that
        // resource's text and "4:00". They are joined with spaces further down.
        if (it is Int) stringResource(it) else it.toString()
    }
    // On error the whole page is replaced; only the retry button remains, and it reruns
    // loadCompanyPage.
    if (uiState.isError) {
        ErrorRetryScreen(
            modifier = Modifier.fillMaxHeight(),
            onRetryClicked = { onRetryClicked() }
        )
    } else {
        // Top padding comes from the scaffold so content starts below the top bar. The whole
        // column scrolls, so the news list inside it needs a bounded height.
        Column(
            modifier = Modifier
                .padding(top = paddingValues.calculateTopPadding())
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .verticalScroll(rememberScrollState())
        ) {
            // Before the first load both arguments may be null; the card then shows "-" and empty
            // labels.
            SummaryCard(uiState.company?.quote, uiState.searchSymbols)
            // Locale.ROOT keeps the uppercasing independent of the device language. A
            // locale-specific rule, such as the Turkish dotted i, would otherwise change the
            // letters.
            AppText(
                text = timeStamp.joinToString(" ") { it.uppercase(Locale.ROOT) },
                style = AppTextStyles.label,
                color = MaterialTheme.colorScheme.secondaryText,
                modifier = Modifier.padding(horizontal = padding16, vertical = padding8)
            )
            // A duration tap goes to the screen, which asks the view model for a new chart using
            // the Barchart name, falling back to the route's subhead.
            ChartSection(
                state = uiState.chartContainerUiState,
                onDurationClick = onDurationClick
            )
            // Both rows take the theme background as their fill, so they blend into the page
            // rather than looking like cards.
            QuoteDataRow(stringResource(R.string.label_volume), uiState.company.getVolumeText(), MaterialTheme.colorScheme.background)
            QuoteDataRow(stringResource(R.string.label_price_per_earnings), uiState.company.getPeRatioText(), MaterialTheme.colorScheme.background)
            HorizontalDivider()
            // Opens the company data screen through navigateToCompanyData, built from the same
            // uiState.
            AllDataTextButton(onAllDataClick)
            Spacer(modifier = Modifier.height(24.dp))
            // tgamSymbol is empty while searchSymbols is null, and press releases opened from the
            // list then carry an empty symbol.
            CompanyNewsContent(
                state = uiState.stockNewsUiState,
                shareUrl = uiState.shareUrl,
                tgamSymbol = uiState.searchSymbols?.tgamName.orEmpty(),
                navController = navController,
                onSectionClick = onSectionClick
            )
            // Draws nothing, padding included, when the summary is null.
            CompanyProfile(uiState.companySummary)
            Spacer(modifier = Modifier.height(16.dp))
            SectionAdView(
                uiState.adViewUiState,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            Spacer(modifier = Modifier.height(48.dp))
        }
    }
    // Composed last, so while isLoading is true the indicator lies over whatever was drawn above.
    if (uiState.isLoading) LoadingScreen()
}

@Composable
fun CompanyPageDialogs(
    navController: NavController,
    viewModel: CompanyPageViewModel,
    dialogState: CompanyPageDialogsState,
    shareUrl: String,
    lastPrice: String,
    loginAction: () -> Unit,
) {
    // Only the four listed states show a dialog; any other state draws nothing.
    when (dialogState) {
        is CompanyPageDialogsState.CreateAccountDialog -> {
            // LaunchedEffect(Unit) runs once each time this branch enters composition. If the
            // state leaves and comes back, openUrl runs again.
            LaunchedEffect(Unit) {
                viewModel.openUrl(shareUrl)
            }
            // Each button dismisses first, so the dialog state is cleared before login starts or
            // the register screen opens.
            CreateFreeAccountDialogCompose(
                onClosedDialogClicked = {
                    viewModel.dismissDialog()
                },
                onLoginButtonClicked = {
                    viewModel.dismissDialog()
                    loginAction()
                },
                onMainButtonClicked = {
                    viewModel.dismissDialog()
                    navController.navigate(
                        Destination.Register.route()
                    )
                },
                onInit = {}
            )
        }

        is CompanyPageDialogsState.SomethingWentWrongDialogState -> {
            // Both buttons only clear the dialog state; neither one reloads anything.
            SomethingWentWrongDialog(
                onTryAgainClicked = {
                    viewModel.dismissDialog()
                },
                onCancelCallback = { viewModel.dismissDialog() }
            )
        }

        is CompanyPageDialogsState.SubscriptionFoundDialog -> {
            // Same one-shot openUrl as the create-account branch, rerun each time this dialog
            // state appears.
            LaunchedEffect(Unit) {
                viewModel.openUrl(shareUrl)
            }
            SubscriptionFoundDialogCompose(
                onLoginButtonClicked = { loginAction() },
                onMainButtonClicked = {
                    navController.navigate(
                        Destination.Subscribe.route()
                    )
                }
            )
        }

        is CompanyPageDialogsState.CreateNewDialogAlert -> {
            // The dialog starts from the formatted last price. Its positive button passes the
            // dialog's value straight to createPriceAlert, and both cancel paths just clear the
            // dialog state.
            CreateStockAlertDialog(
                lastPrice = lastPrice,
                onPositiveButtonClicked = {
                    viewModel.createPriceAlert(it)
                },
                onNegativeButtonClicked = { viewModel.dismissDialog() },
                onDialogCanceledClicked = { viewModel.dismissDialog() }
            )
        }

        else -> {}
    }
}

/**
 * Draws a titled profile paragraph, or nothing when the text is null.
 */
@Composable
private fun CompanyProfile(
    text: String?,
    modifier: Modifier = Modifier
) {
    text?.let {
        Column(
            modifier = modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp)
        ) {
            // The section title style is copied with letter spacing forced to 0.
            Text(
                text = stringResource(id = R.string.label_profile),
                color = MaterialTheme.colorScheme.primaryText,
                style = AppTextStyles.sectionTitle.copy(letterSpacing = 0.sp)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = it,
                color = MaterialTheme.colorScheme.primaryText,
                style = AppTextStyles.body
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Shows the price, then the currency in a smaller style, right-aligned and bottom-aligned so both
 * texts share a bottom edge. For example, "12.34 " followed by "USD".
 */
@Composable
fun CurrentPriceCompose(
    price: String,
    currency: String,
    modifier: Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Bottom
    ) {
        Text(
            text = "$price ",
            textAlign = TextAlign.End,
            style = AppTextStyles.priceLarge.copy(color = MaterialTheme.colorScheme.secondaryText)
        )
        Text(
            text = currency,
            textAlign = TextAlign.End,
            style = AppTextStyles.priceSuffix.copy(color = MaterialTheme.colorScheme.secondaryText)
        )
    }
}

/**
 * Draws one segment of the duration group. isFirst and isLast decide which corners are fully
 * rounded. A middle chip is square, and a single chip is both first and last, so it is a pill.
 */
@Composable
private fun DurationChip(
    text: String,
    selected: Boolean,
    isFirst: Boolean,
    isLast: Boolean,
    onClick: () -> Unit,
) {
    // Only the outer ends of the chip group are rounded
    val shape = RoundedCornerShape(
        topStartPercent = if (isFirst) 100 else 0,
        topEndPercent = if (isLast) 100 else 0,
        bottomEndPercent = if (!isLast) 0 else 100,
        bottomStartPercent = if (isFirst) 100 else 0
    )
    // The border colour is drawn at 30% opacity.
    val border = BorderStroke(1.dp, MaterialTheme.colorScheme.chipBorder.copy(alpha = 0.3f))
    val backgroundColor = if (selected) {
        MaterialTheme.colorScheme.chipSelectedBackground
    } else {
        MaterialTheme.colorScheme.chipBackground
    }
    // The chip is 44dp square before its 4dp vertical padding, so the visible chip is 44 wide and
    // 36 tall. The clip, border and click area follow the shape inside that padding.
    Box(
        modifier = Modifier
            .size(44.dp)
            .padding(vertical = 4.dp)
            .clip(shape)
            .border(border, shape)
            .background(backgroundColor)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        val textColor = if (selected) {
            MaterialTheme.colorScheme.chipSelectedText
        } else {
            MaterialTheme.colorScheme.primaryText
        }
        Text(
            text = text,
            style = AppTextStyles.label.copy(color = textColor, letterSpacing = 0.1.sp)
        )
    }
}

/**
 * Shows a horizontal row of news tabs, or nothing when there are no sections. A tab is selected
 * when it equals currentSection.
 */
@Composable
private fun NewsSections(
    state: StockNewsUiState,
    onSectionClick: (UiNewsSection) -> Unit,
) {
    if (state.newsSections.isNotEmpty()) {
        LazyRow(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = {
                items(state.newsSections) { section ->
                    NewsTab(
                        text = section.name,
                        selected = section == state.currentSection,
                        onClick = { onSectionClick(section) },
                    )
                }
            })
    }
}

/**
 * The padding comes after clickable, so the touch area includes the 16dp by 8dp padding around the
 * label.
 */
@Composable
private fun NewsTab(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val backgroundColor = if (selected) {
        MaterialTheme.colorScheme.tabSelectedBackground
    } else {
        MaterialTheme.colorScheme.tabBackground
    }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        val textColor = if (selected) {
            MaterialTheme.colorScheme.tabSelectedText
        } else {
            MaterialTheme.colorScheme.primaryText
        }
        Text(
            text = text,
            color = textColor,
            style = AppTextStyles.body.copy(lineHeight = 16.sp)
        )
    }
}

/**
 * Shows a banner only when both sectionsAd and rgcg are non-null; otherwise nothing is composed.
 */
@Composable
fun SectionAdView(
    adViewUiState: AdViewUiState,
    modifier: Modifier = Modifier,
) {
    if (adViewUiState.sectionsAd != null && adViewUiState.rgcg != null) {
        val context = LocalContext.current
        // The banner starts as a placeholder and stays one until the ad either loads or fails.
        var isLoading by remember {
            mutableStateOf(true)
        }
        var hasFailed by remember {
            mutableStateOf(false)
        }
        // remember has no key, so the ad view built from the first details is kept for as long as
        // this call stays in composition. The details below are read again on every recomposition.
        val adView = remember {
            createAdView(context, adViewUiState.sectionsAd.details)
        }
        val details: GeneralAdModel = adViewUiState.sectionsAd.details
        // A failure clears the placeholder and marks the banner disabled. A success only clears
        // the placeholder.
        AdvertViewBanner(
            adView = adView,
            details = details,
            isPlaceholder = isLoading,
            isDisabled = hasFailed,
            rgcg = adViewUiState.rgcg,
            modifier = modifier,
            onAdLoaded = { isLoading = false },
            onAdFailedToLoad = {
                isLoading = false
                hasFailed = true
            },
            onAdClicked = {},
            onAdOpened = {},
            onAdClosed = {}
        )
    }
}

/**
 * Lists the user's watchlists with checkboxes, a close icon and an Add button. Each tap reports
 * the watchlist id, and the selection itself lives in the passed models.
 */
@Composable
fun AddSymbolBottomSheet(
    listOfWatchList: List<WatchlistModel>,
    addClicked: () -> Unit,
    onCancelCallback: () -> Unit,
    onWatchListClicked: (String) -> Unit,
) {
    val padding8 = dimensionResource(R.dimen.padding_8)
    val padding16 = dimensionResource(R.dimen.padding_16)
    val padding24 = dimensionResource(R.dimen.padding_24)
    // As in the page scaffold, the sheet background fills the status bar area before the padding,
    // and the theme background covers the rest.
    Column(
        modifier = Modifier.background(MaterialTheme.colorScheme.sheetBackground).statusBarsPadding()
            .background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(padding8),
            contentAlignment = Alignment.TopEnd
        ) {
            // clickable comes before size, so the whole accessibility-sized box is tappable. The
            // padding after it only shrinks the drawn icon.
            Image(
                painter = painterResource(R.drawable.ic_close_dialog),
                contentDescription = stringResource(R.string.image_general_close_dialog),
                modifier = Modifier
                    .clickable { onCancelCallback() }
                    .size(dimensionResource(R.dimen.default_a11y_size))
                    .padding(dimensionResource(R.dimen.padding_dialog_close_btn)),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
            )
        }
        Text(
            text = stringResource(R.string.label_company_add_symbol_title),
            modifier = Modifier
                .padding(top = padding8)
                .padding(horizontal = padding16)
                .fillMaxWidth(),
            color = MaterialTheme.colorScheme.strongText,
            textAlign = TextAlign.Center,
            style = AppTextStyles.sheetTitle
        )
        // fillMaxHeight(0.5f) caps the list at half the height available to it, and the list
        // scrolls beyond that.
        LazyColumn(
            modifier = Modifier
                .padding(top = padding24)
                .fillMaxHeight(0.5f),
            contentPadding = PaddingValues(horizontal = padding16),
            content = {
                items(listOfWatchList) { watchlist ->
                    WatchListItem(
                        watchlist = watchlist,
                        onClick = onWatchListClicked
                    )
                }
            }
        )
        // A watchlist counts only when it is both selected and enabled, so an empty list or a
        // selection made only of disabled lists leaves Add disabled.
        val isAnySelected = listOfWatchList.any { it.isSelected && it.isEnable }
        PrimaryButton(
            onClick = addClicked,
            text = stringResource(R.string.text_general_add_uppercase),
            modifier = Modifier.padding(vertical = padding24),
            enabled = isAnySelected
        )
    }
}

/**
 * Only the label and chevron Row are clickable, not the full-width box around them.
 */
@Composable
private fun AllDataTextButton(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        Row(
            modifier = Modifier.clickable(onClick = onClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.label_all_data_uppercase),
                color = MaterialTheme.colorScheme.linkText,
                style = AppTextStyles.body
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right_regular),
                contentDescription = null,
                modifier = Modifier
                    .height(14.dp)
                    .width(9.dp),
                tint = MaterialTheme.colorScheme.linkText
            )
        }
    }
}

/**
 * The height is half the screen width; for example, a 360dp screen gives a 180dp chart area. A
 * non-null error replaces the image even when a URL exists, and a null URL is passed on as an
 * empty string.
 */
@Composable
fun Chart(error: String?, chartUrl: String?) {
    val configuration = LocalConfiguration.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((configuration.screenWidthDp.dp.value * 0.5).dp)
            .padding(horizontal = 25.dp),
        contentAlignment = Alignment.Center
    ) {
        if (error == null) {
            RemoteImage(
                url = chartUrl ?: "",
                contentDescription = null,
                contentScale = ContentScale.FillWidth
            )
        } else {
            Text(
                text = error,
                style = AppTextStyles.body.copy(color = MaterialTheme.colorScheme.errorText)
            )
        }
    }
}

/**
 * Colour, message and the presence of the chevron action all follow isSymbolAdded. The action
 * appears only once the add has finished.
 */
@Composable
fun ShowSnackBar(
    isSymbolAdded: Boolean,
    onClick: () -> Unit,
) {
    val containerColor = if (isSymbolAdded) {
        MaterialTheme.colorScheme.snackbarAddedBackground
    } else {
        MaterialTheme.colorScheme.snackbarPendingBackground
    }
    val message = if (isSymbolAdded) {
        stringResource(id = R.string.label_company_symbol_added)
    } else {
        stringResource(id = R.string.label_company_adding_symbol)
    }
    // The bottom padding lifts the snackbar 40dp above its host's bottom edge.
    Snackbar(
        modifier = Modifier
            .padding(horizontal = dimensionResource(R.dimen.padding_16))
            .padding(bottom = dimensionResource(R.dimen.padding_40)),
        action = {
            if (isSymbolAdded) {
                TextButton(onClick = onClick) {
                    Icon(
                        painter = painterResource(R.drawable.ic_chevron_right_regular),
                        contentDescription = null
                    )
                }
            }
        },
        containerColor = containerColor,
        contentColor = containerColor
    ) {
        Text(
            text = message,
            color = MaterialTheme.colorScheme.primaryText,
            style = AppTextStyles.snackbar
        )
    }
}

/**
 * All chips sit inside one LazyRow item, so they are laid out as a single Row that scrolls
 * sideways as a whole. With five durations, index 0 is first and index 4 is last.
 */
@Composable
private fun ChartDurationPicker(
    duration: ChartDuration,
    durations: List<ChartDuration>,
    onSelect: (ChartDuration) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        LazyRow(
            content = {
                item {
                    Row {
                        durations.forEachIndexed { index, item ->
                            DurationChip(
                                text = item.name,
                                selected = item == duration,
                                isFirst = index == 0,
                                isLast = index == durations.lastIndex,
                                onClick = { onSelect(item) }
                            )
                        }
                    }
                }
            }
        )
    }
}

/**
 * Shows symbol, exchange, price, currency, company name and change. Each field prefers the search
 * symbol model and falls back to the quote, then to an empty string or "-".
 */
@Composable
fun SummaryCard(
    quote: QuoteModel?,
    model: SearchStockSymbolModel?
) {
    val padding16 = dimensionResource(R.dimen.padding_16)
    // A null quote, or a price that did not increase, uses the down colour.
    val changeColor = if (quote != null && quote.isPriceIncreased) {
        MaterialTheme.colorScheme.priceUp
    } else {
        MaterialTheme.colorScheme.priceDown
    }
    // Change values are formatted with the flag true, and the price below with false. Any missing
    // value shows "-".
    val netChange = quote?.netChange?.let { formatDouble(it, true) } ?: "-"
    val percentChange = quote?.percentChange?.let { formatDouble(it, true) } ?: "-"
    val lastPrice = quote?.lastPrice?.let { formatDouble(it, false) } ?: "-"
    Card(
        modifier = Modifier.padding(padding16),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.cardBackground),
        elevation = CardDefaults.cardElevation(
            defaultElevation = dimensionResource(R.dimen.elevation_content_actions_6)
        )
    ) {
        Column {
            Row(modifier = Modifier.padding(start = padding16, top = padding16, end = padding16)) {
                // The symbol prefers tgamName, then the quote's symbol name, then an empty string.
                SymbolCompose(
                    symbol = model?.tgamName ?: quote?.symbolName ?: "",
                    exchange = quote?.exchange ?: "",
                    modifier = Modifier.weight(1f)
                )
                CurrentPriceCompose(
                    price = lastPrice,
                    currency = model?.currency ?: "",
                    modifier = Modifier.weight(1f)
                )
            }
            // Positional padding in start, top, end, bottom order, giving a smaller 4dp top gap
            // under the first row.
            Row(
                modifier = Modifier.padding(
                    padding16,
                    dimensionResource(R.dimen.padding_4),
                    padding16,
                    padding16
                )
            ) {
                Text(
                    text = model?.company ?: quote?.companyName ?: "",
                    modifier = Modifier.weight(1f),
                    style = AppTextStyles.body.copy(color = MaterialTheme.colorScheme.strongText)
                )
                // Shown as change followed by percent in parentheses. For example, values
                // formatted as 1.20 and 0.50 show "1.20 (0.50%)".
                if (netChange.isNotEmpty() && percentChange.isNotEmpty()) {
                    Text(
                        text = "$netChange ($percentChange%)",
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.End,
                        style = AppTextStyles.change.copy(color = changeColor)
                    )
                }
            }
        }
    }
}

/**
 * Stacks the duration picker above the chart and passes the tapped duration straight to the
 * caller.
 */
@Composable
private fun ChartSection(
    state: ChartContainerUiState,
    onDurationClick: (ChartDuration) -> Unit
) {
    Column() {
        ChartDurationPicker(
            duration = state.currentDuration,
            durations = state.durations,
            onSelect = onDurationClick
        )
        Chart(state.error, state.chartUrl)
    }
}

/**
 * The same two-part layout as CurrentPriceCompose, but left-aligned and in the stronger text
 * colour.
 */
@Composable
fun SymbolCompose(
    symbol: String,
    exchange: String,
    modifier: Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Bottom
    ) {
        Text(
            text = "$symbol ",
            style = AppTextStyles.priceLarge.copy(color = MaterialTheme.colorScheme.strongText)
        )
        Text(
            text = exchange,
            style = AppTextStyles.priceSuffix.copy(color = MaterialTheme.colorScheme.strongText)
        )
    }
}

/**
 * The tabs come first. Below them exactly one of loading, error or articles is shown, checked in
 * that order, and an empty list without an error shows nothing.
 */
@Composable
private fun CompanyNewsContent(
    state: StockNewsUiState,
    shareUrl: String?,
    tgamSymbol: String,
    navController: NavController,
    onSectionClick: (UiNewsSection) -> Unit
) {
    NewsSections(
        state = state,
        onSectionClick = onSectionClick
    )
    if (state.isLoading) {
        LoadingScreen(
            modifier = Modifier.padding(16.dp),
            indicatorModifier = Modifier.size(20.dp),
            strokeWidth = 2.dp
        )
    } else if (state.error != null) {
        ErrorScreen(
            errorMessage = state.error,
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 32.dp)
        )
    } else if (state.articleList.isNotEmpty()) {
        // within the page's scrolling column, the list is given a bounded height
        ArticleListContent(
            articles = state.articleList,
            modifier = Modifier.heightIn(max = 2000.dp),
            title = "stock-news",
            navController = navController,
            // a press release opens on its own screen, by its id and the company's symbol; an article by its link
            onPressRelease = { navController.navigate(Destination.PressReleaseArticle.route(listOf(it.id, tgamSymbol))) }
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Disabled watchlists get muted text and a secondaryText checkmark. The unchecked checkmark is
 * fully transparent.
 */
@Composable
fun WatchListItem(
    watchlist: WatchlistModel,
    onClick: (String) -> Unit
) {
    val textColor = if (watchlist.isEnable) {
        MaterialTheme.colorScheme.strongText
    } else {
        MaterialTheme.colorScheme.mutedColor
    }
    val checkmarkColor = if (watchlist.isEnable) {
        MaterialTheme.colorScheme.surface
    } else {
        MaterialTheme.colorScheme.secondaryText
    }
    val colors = CheckboxColors(
        checkedCheckmarkColor = checkmarkColor,
        uncheckedCheckmarkColor = MaterialTheme.colorScheme.surface.copy(alpha = 0f),
        checkedBoxColor = MaterialTheme.colorScheme.primaryText,
        uncheckedBoxColor = MaterialTheme.colorScheme.mutedColor,
        disabledCheckedBoxColor = MaterialTheme.colorScheme.disabledColor,
        disabledUncheckedBoxColor = MaterialTheme.colorScheme.disabledColor,
        disabledIndeterminateBoxColor = MaterialTheme.colorScheme.disabledColor,
        checkedBorderColor = MaterialTheme.colorScheme.primaryText,
        uncheckedBorderColor = MaterialTheme.colorScheme.mutedColor,
        disabledBorderColor = MaterialTheme.colorScheme.disabledColor,
        disabledUncheckedBorderColor = MaterialTheme.colorScheme.disabledColor,
        disabledIndeterminateBorderColor = MaterialTheme.colorScheme.disabledColor
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = dimensionResource(R.dimen.default_a11y_size)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checked state comes from the model, so a tap only reports the id. The box changes
        // once the view model updates the list.
        Checkbox(
            checked = watchlist.isSelected,
            onCheckedChange = { onClick(watchlist.id) },
            enabled = watchlist.isEnable,
            colors = colors
        )
        Text(
            text = watchlist.displayName,
            modifier = Modifier.padding(start = dimensionResource(R.dimen.padding_12)),
            color = textColor,
            style = AppTextStyles.listItem
        )
    }
}

/**
 * Passes the tgam name, the Barchart name and the company name as route arguments, with empty
 * strings for missing symbols. Only the company name is URL-encoded. The name prefers
 * searchSymbols and falls back to the quote's company name.
 */
fun NavController.navigateToCompanyData(uiState: CompanyPageUiState) {
    val company = uiState.searchSymbols?.company ?: uiState.company?.quote?.companyName ?: ""
    navigate(
        Destination.CompanyData.route(
            listOf(
                uiState.searchSymbols?.tgamName ?: "",
                uiState.searchSymbols?.barchartName ?: "",
                company.encodeUrlComponent()
            )
        )
    )
}

/**
 * Suspends because hiding the sheet waits for its animation. When isEnabled is false it does
 * nothing; both callers in this file pass true.
 */
@OptIn(ExperimentalMaterialApi::class)
private suspend fun closeSheetOrNavigateBack(
    navController: NavController,
    isWatchlistModified: Boolean,
    isEnabled: Boolean,
    sheetState: ModalBottomSheetState
) {
    if (isEnabled) {
        // An open sheet is closed first; only then the screen is left
        if (sheetState.isVisible) {
            // Returning here means one back press only closes the sheet, and a second press is
            // needed to leave the screen.
            sheetState.hide()
            return
        }
        // When the watchlist changed, this branch hands this key and value back to the previous
        // screen and leaves it; otherwise the screen is only left.
        if (isWatchlistModified) {
            navController.setSavedValueAndUpdate("onWatchListResult", "WATCHLIST_RESULT_MODIFIED")
        } else {
            navController.popBackStack()
        }
    }
}

/**
 * Launches in the receiver scope, so plain click lambdas can call it. Visibility is read when the
 * coroutine runs, and show() opens the sheet fully because half expansion is skipped.
 */
@OptIn(ExperimentalMaterialApi::class)
fun CoroutineScope.toggleSheet(state: ModalBottomSheetState) {
    launch {
        if (state.isVisible) {
            state.hide()
        } else {
            state.show()
        }
    }
}
