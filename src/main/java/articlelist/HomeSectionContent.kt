/*
 * Decides from the section's navName and sub-section whether to show the market ticker. When it
 * does, it starts the ticker's initial load and lays the ticker out in a column under a small
 * spacer. Tapping a symbol goes through the companion's navigateToSymbol, which builds a
 * company-page route and navigates the shared NavController. invoke only delegates to
 * renderSectionContent, so an instance can be passed wherever a composable lambda is expected.
 */
package articlelist

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.Spacer
import app.dalrabex.MarketTickerListContent
import com.telravex.android.domain.model.dalrabex.FinancialSymbolModel
import com.telravex.android.domain.model.dalrabex.ViewType
import com.telravex.android.ui.navigation.Destination
import app.support.encodeUrlComponent

// Market ticker shown on the Home and Investing sections and on the Business section front.
class HomeSectionContent(private val section: com.telravex.android.domain.model.home.HomeSection?, private val subSection: com.telravex.android.domain.model.home.HomeSubSection?, private val viewModel: app.misarix.MarketTickerViewModel, private val navController: androidx.navigation.NavController) : @Composable () -> Unit {
    companion object {
        fun navigateToSymbol(navController: androidx.navigation.NavController, symbol: com.telravex.android.domain.model.dalrabex.FinancialSymbolModel) {
            // A null tgamName becomes an empty first segment. Only barchartName passes through
            // encodeUrlComponent before both values go into the route.
            val route = Destination.CompanyPage.route(listOf(symbol.tgamName ?: "", symbol.barchartName.encodeUrlComponent()))

            navController.navigate(route)
        }
    }

    @Composable
    fun renderSectionContent() {
        val navName = section?.navName
        // Business shows the ticker only on its front, when subSection is null. A null section
        // gives a null navName, which matches none of the names, so nothing is drawn.
        val isContentSection = (navName == "Home") || ((navName == "Business") && subSection == null) || (navName == "Investing")
        if (isContentSection) {
            ConfigChangeSafeLaunchedEffect(block = HomeSectionLoadLambda(viewModel))
            // Home gets the Home layout, while the Business front and Investing share the Section
            // layout.
            val viewType = if (navName == "Home") ViewType.Home else ViewType.Section
            val onSymbolSelected: (FinancialSymbolModel) -> kotlin.Unit = { symbol: com.telravex.android.domain.model.dalrabex.FinancialSymbolModel ->
                HomeSectionContent.Companion.navigateToSymbol(navController, symbol)
            }
            Column(
                modifier = androidx.compose.ui.Modifier,
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.Start
            ) {
                Spacer(height = 4.dp.value)
                MarketTickerListContent(viewModel, viewType, false, true, onSymbolSelected, null)
            }
        }
    }

    @Composable
    override fun invoke() {
        renderSectionContent()
    }

}
