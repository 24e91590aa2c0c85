/*
 * Draws a sections-ad row whose visibility and error state come from per-position entries of the
 * ui state, and lets the ad write a failure back through the view model. The stored lambdas call
 * setItemError with this row's position. drawSectionsAd reads adsViews and adsErrors at that same
 * position, so both sides must index the same entry.
 */
package articlelist

import ads.AdEventModel
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.home.ArticleListViewModel
import callbacks.LazyItemCallback
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.ui.state.home.ArticleListUiState
import ui.compose.common.overrideContentPaddingIfTablet

internal class SectionsAdContent(
    private val hasTopPadding: Boolean,
    private val position: Int,
    private val item: ArticleListItem,
    private val viewModel: ArticleListViewModel,
    private val uiState: State<ArticleListUiState>
) : LazyItemCallback {

    // Clears the error flag of the ad at this position
    private val collapseSection: () -> Unit = {
        viewModel.setItemError(position = position, value = false)
    }

    // Flags the ad at this position as failed
    private val expandSection: (event: AdEventModel) -> Unit = {
        viewModel.setItemError(position = position, value = true)
    }

    @Composable
    override fun invoke(scope: LazyItemScope) {
        drawSectionsAd(scope)
    }

    @Composable
    fun drawSectionsAd(scope: LazyItemScope) {
        // adsErrors[position] picks the mode. Null means visible without error, true means hidden
        // with error, and false means neither visible nor in error. Vertical padding is 24.dp only
        // when hasTopPadding is set, and 0.dp otherwise.
        SectionsAd(
            adViewProvider = getArticleListUiState(uiState).adsViews[position],
            sectionsAd = item as ArticleListItem.SectionsAd,
            isVisible = getArticleListUiState(uiState).adsErrors[position] == null,
            isError = getArticleListUiState(uiState).adsErrors[position] == true,
            welcomingTitle = viewModel.getWelcomingTitle(),
            modifier = Modifier.overrideContentPaddingIfTablet().padding(vertical = if (hasTopPadding) 24.dp else 0.dp),
            expandSection = collapseSection,
            collapseSection = expandSection,
            onScrolledToSections = {},
            onScrolledTopSections = {},
            onScrollLeftSections = {},
        )
    }
}
