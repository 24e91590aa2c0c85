/*
 * Shows a company's quote data as a scrolling list of label/value rows under a back top bar,
 * followed by an ad section, with a loading view shown while loading. CompanyQuoteDataScreen gets
 * the view model, starts ad and quote loading, ties chart observation and refresh cancellation to
 * resume and pause, and collects the view model's state flow. CompanyQuoteDataContent only renders
 * whatever state it is given.
 */
package app.companypage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import com.telravex.android.ui.navigation.BackTopAppBarNoActions
import com.telravex.android.ui.state.company.CompanyQuoteDataUiState
import app.company.KeyQuoteViewModel
import app.ui.theme.grey300
import app.ui.theme.grey100
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import app.components.OnLifecycleEvent
import ui.compose.common.LoadingScreen
import locals.LocalNavigator
import components.QuoteDataRow

/**
 * It uses a Scaffold to hosts a LazyColumn which displays the Data.
 * It displays an Add View after the Data using a LazyListScope.
 * It displays an Loading View over the Data when loading,
 */
@Composable
fun CompanyQuoteDataContent(uiState: CompanyQuoteDataUiState) {
    // The order of modifiers matters: grey300 is painted first, then the status bar inset is
    // applied, so only the status bar strip shows grey300 and everything below it gets the theme
    // background.
    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.grey300)
            .statusBarsPadding()
            .background(MaterialTheme.colorScheme.background),
        topBar = {
            BackTopAppBarNoActions(
                title = uiState.title.asString(),
                navController = LocalNavigator.current
            )
        }
    ) { contentPadding ->
        LazyColumn(
            modifier = Modifier.background(MaterialTheme.colorScheme.background).fillMaxSize().padding(contentPadding),
            contentPadding = PaddingValues(vertical = 16.dp)
        ) {
            val data = uiState.quoteData
            // Each position decides its row colour, so 0, 2 and 4 get grey100 and 1 and 3 get
            // surface. Each label is a string resource id that is resolved here.
            itemsIndexed(data) { position, statistic ->
                // rows alternate their background colour
                val backGroundColor = if ((position % 2) == 0) {
                    MaterialTheme.colorScheme.grey100
                } else MaterialTheme.colorScheme.surface
                QuoteDataRow(
                    stringResource(statistic.labelResId),
                    statistic.value,
                    backGroundColor
                )
            }
            // The spacer and ad section form one trailing item, so they scroll after the last row
            // and still appear when the data list is empty.
            item {
                Spacer(modifier = Modifier.height(16.dp))
                SectionAdView(uiState.adViewUiState, modifier = Modifier.padding(16.dp))
            }
        }

        // This is drawn after the LazyColumn in the same content slot, so it is layered over the
        // list rather than replacing it.
        if (uiState.isLoading) {
            LoadingScreen()
        }
    }
}

/**
 * Displays the company quote data
 */
@Composable
fun CompanyQuoteDataScreen(
    viewModel: KeyQuoteViewModel = hiltViewModel()
) {
    // The effect is keyed on Unit, so recomposition does not start the two loads again. Ads are
    // requested before the quote data.
    ConfigChangeSafeLaunchedEffect(Unit) {
        viewModel.loadAds()
        viewModel.loadKeyQuoteData()
    }

    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // This runs on every resume, which restarts the refresh that ON_PAUSE cancelled.
                viewModel.observeChart()
            }

            // Refresh stops at pause, and ON_RESUME calls observeChart again.
            Lifecycle.Event.ON_PAUSE -> {
                viewModel.cancelRefresh()
            }

            else -> {
                // do nothing
            }
        }
    }

    // Each new emission from the flow causes recomposition with the latest state.
    val uiState by viewModel.uiStateFlow.collectAsState()
    CompanyQuoteDataContent(uiState = uiState)
}
