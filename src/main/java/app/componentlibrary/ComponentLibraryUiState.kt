/*
 * Holds the component library screen's state: the package choices, the chosen package with its
 * filtered articles, and loading and error flags.
 */
package app.componentlibrary

import com.telravex.android.domain.model.ArticleListItem

data class ComponentLibraryUiState(
    val selectedPackage: ComponentPackageType? = null,
    val availablePackages: List<ComponentPackageType> = emptyList(),
    val articles: List<ArticleListItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)
