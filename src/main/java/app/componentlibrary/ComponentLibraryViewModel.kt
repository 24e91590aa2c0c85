/*
 * Loads a feed from a bundled raw JSON file, parses it with Gson into a HomeResponseModel, maps it
 * through the home feed mapper for SectionFront.HOME, and keeps only the items of the package kind
 * the caller picked. State lives in one MutableStateFlow and is exposed read-only; init fills the
 * package choices, and each loadPackage call first sets loading, then stores either the filtered
 * articles with their package or an error message. Read and parse failures are logged and turned
 * into null, which leads to the generic error state.
 */
package app.componentlibrary

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.homefeed.HomeNewsResponseMapper
import app.util.AppLogger
import app.util2.readRawFile
import com.google.gson.Gson
import com.telravex.android.data.model.home.HomeResponseModel
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.home.SectionFront
import com.telravex.headliner.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ComponentLibraryViewModel(
    private val homeNewsResponseMapper: HomeNewsResponseMapper,
    private val context: Context
) : ViewModel() {

    /**
     * This class is the only writer of the state, always through update; collectors get the
     * read-only view below.
     */
    private val _uiState = MutableStateFlow(ComponentLibraryUiState())
    val stateFlow = _uiState.asStateFlow()

    init {
        // Runs at construction, so the package choices exist before any loadPackage call;
        // selectedPackage stays null until a load succeeds.
        _uiState.update { currentState ->
            currentState.copy(
                availablePackages = ComponentPackageType.getAll()
            )
        }
    }

    /**
     * Read raw file using resource ID
     */
    private fun readRawFile(resourceId: Int): String? {
        // Any Throwable from the raw read is logged and turned into null, so loadPackage sets an
        // error state instead of throwing.
        return try {
            context.readRawFile(resourceId)
        } catch (e: Throwable) {
            AppLogger.w("ComponentLibrary", "File $resourceId not found in raw resources")
            null
        }
    }

    /**
     * Load articles for a specific package
     */
    fun loadPackage(packageType: ComponentPackageType) {
        viewModelScope.launch {
            // Clears an earlier error while loading; the previous articles and selectedPackage
            // stay visible until a result replaces them.
            _uiState.update { it.copy(isLoading = true, error = null) }

            try {
                // Every package type reads the same raw feed; the type only decides the filter
                // below.
                val jsonContent = readRawFile(R.raw.component_library_feed)
                if (jsonContent != null) {
                    val homeResponse = parseHomeResponse(jsonContent)
                    if (homeResponse != null) {
                        // The whole feed is read, parsed and mapped again on every call, with
                        // nothing cached between calls.
                        val allItems = homeNewsResponseMapper.map(homeResponse, SectionFront.HOME)

                        // Filter articles based on package type
                        val filteredArticles = when (packageType) {
                            // filterIsInstance keeps only items of that subclass: if the mapped
                            // feed holds three TimelinePackage and two StoryRowPackage items, this
                            // branch returns the three.
                            ComponentPackageType.Timeline -> {
                                allItems.filterIsInstance<ArticleListItem.TimelinePackage>()
                            }
                            ComponentPackageType.StoryRow -> {
                                allItems.filterIsInstance<ArticleListItem.StoryRowPackage>()
                            }
                            ComponentPackageType.ExpandableSection -> {
                                allItems.filterIsInstance<ArticleListItem.ExpandableSectionPackage>()
                            }
                            ComponentPackageType.MultiColumn -> {
                                allItems.filterIsInstance<ArticleListItem.MultiColumnPackage>()
                            }
                            ComponentPackageType.VisualCollection -> {
                                emptyList()
                            }
                            ComponentPackageType.FourColumnRow -> {
                                TODO()
                            }
                            ComponentPackageType.FourColumnFeature -> {
                                TODO()
                            }
                            ComponentPackageType.LatestFeed -> {
                                allItems.filterIsInstance<ArticleListItem.LatestFeedPackage>()
                            }
                            ComponentPackageType.TopVisual -> {
                                allItems.filterIsInstance<ArticleListItem.TopVisualStoriesPackage>()
                            }
                        }

                        // The package and its articles are set in one update, so collectors never
                        // see one package paired with another's articles.
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                selectedPackage = packageType,
                                articles = filteredArticles,
                                error = null
                            )
                        }
                        // Skips the error update below, which runs only when the read or the parse
                        // returned null.
                        return@launch
                    }
                }
                _uiState.update { it.copy(isLoading = false, error = "Error loading file") }
            } catch (e: Throwable) {
                // Reached by exceptions from the mapper or the filtering; a null exception message
                // shows up as the text "null" in the error string.
                AppLogger.d(e, "ComponentLibrary", "Error loading JSON file")
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = "Error loading file: ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * Parse HomeResponseModel from JSON string
     */
    private fun parseHomeResponse(jsonString: String): HomeResponseModel? {
        return try {
            // Parse exceptions are logged and turned into null, so a malformed file ends in the
            // same error state as a missing one.
            val gson = Gson()
            gson.fromJson(jsonString, HomeResponseModel::class.java)
        } catch (e: Throwable) {
            AppLogger.e(e)
            null
        }
    }

}
