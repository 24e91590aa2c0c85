/*
 * Builds the screen for creating or editing a watchlist. The route composable observes the view
 * model's LiveData state, starts a save keyed on the watchlist id, pops the back stack once the
 * state reports a saved watchlist, and maps that state into the inner screen. The inner screen
 * keeps the typed text in saveable local state, announces result counts for accessibility, and
 * focuses the search field shortly after it appears. Content lays out a title with a cancel
 * action, the search field with an optional spinner, and below them either a swipeable result list
 * or a no-result error screen, logging a diagnostic event for whichever appears. Each result row
 * toggles its symbol's selection through onSelect and shows an add or checkmark icon, a type
 * label, name and company, and a country flag.
 */
package app.dalrabex

import android.os.Bundle
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalAccessibilityManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolFlag
import com.telravex.android.domain.model.dalrabex.SearchStockSymbolModel
import com.telravex.headliner.R
import components.SwipeDirection
import components.SwipeItem
import components.SwipeItemStyle
import components.rememberSwipeItemState
import components.resetSwipeItemState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.material3.MaterialTheme as Material3Theme
import androidx.compose.runtime.livedata.observeAsState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.misarix.EditWatchlistViewModel
import app.ui.theme.getGrey200
import app.ui.theme.getGrey500
import app.ui.theme.getGrey600
import app.ui.theme.getGrey800
import app.ui.theme.newsTabBackgroundSelected
import app.ui.theme.primaryText
import app.ui.theme.watchlistPriceUp
import com.telravex.android.domain.model.dalrabex.SymbolType
import com.telravex.android.ui.state.dalrabex.EditWatchListUiState
import ui.compose.common.ErrorScreen
import theme.AppTypography
import theme.FinBlue400
import theme.grey900
import theme.red500Red350
import theme.watchlistItemBackground

/**
 * The edit-watchlist route: an empty [watchlistId] creates a watchlist named [watchlistName]
 * (as the favourite when [createAsFavorite]); any other id edits that watchlist.
 */
@Composable
fun EditWatchlistScreen(
    navController: NavController,
    watchlistId: String,
    watchlistName: String,
    createAsFavorite: Boolean,
    viewModel: EditWatchlistViewModel = hiltViewModel()
) {
    // Until the LiveData emits, the screen renders from a loading state, so the spinner and
    // empty-result logic see isLoading true rather than a blank state.
    val state by viewModel.getUiStateLiveData().observeAsState(EditWatchListUiState(isLoading = true))
    // Keyed on watchlistId, so this runs once per id rather than on every recomposition; the third
    // argument is true only when the id is empty, i.e. when the route is creating a watchlist.
    LaunchedEffect(watchlistId) {
        viewModel.saveWatchlist(watchlistId, watchlistName, watchlistId.isEmpty(), createAsFavorite)
    }
    // Re-runs whenever isWatchListSaved changes; the first run with false does nothing, and the
    // later flip to true leaves the screen.
    LaunchedEffect(state.isWatchListSaved) {
        if (state.isWatchListSaved) navController.popBackStack()
    }
    // Derived flags: emptyResult needs typed text and no symbols, and the spinner needs loading
    // plus typed text. For example, searchText "AB" with no symbols and isLoading false gives
    // emptyResult true and no spinner, while an empty searchText gives neither.
    EditWatchlistScreen(
        resultItems = state.searchSymbols,
        searchHint = stringResource(R.string.label_edit_watchlist_search_hint),
        isSearching = state.isLoading,
        name = state.searchText,
        emptyResult = state.searchText.isNotEmpty() && state.searchSymbols.isEmpty(),
        errorMessage = "",
        showSearchProgress = state.isLoading && state.searchText.isNotEmpty(),
        onSearch = { text, _ -> if (text.isEmpty()) viewModel.filterSymbols(text) else viewModel.validateWatchlistName(text, state.watchlistName) },
        onSubmit = { viewModel.submitWatchlist(state.watchlistName.ifEmpty { watchlistName }) },
        // the title's action (shown because a submit is handed in) is the screen's only exit: it saves a selection
        onDismiss = { if (state.selectedSymbolList.isEmpty()) navController.popBackStack() else viewModel.submitWatchlist(state.watchlistName.ifEmpty { watchlistName }) },
        onSelect = { if (it.isAdded) viewModel.removeSymbolFromSelection(it) else viewModel.addSymbolToSelection(it) },
        translatedString = stringResource(R.string.label_edit_watchlist_symbols_found)
    )
}

/**
 * Owns the editable text and the focus and accessibility side effects, and forwards every user
 * action through the callbacks it receives without touching the view model itself.
 */
@Composable
fun EditWatchlistScreen(
    resultItems: List<SearchStockSymbolModel>,
    searchHint: String,
    isSearching: Boolean,
    name: String?,
    emptyResult: Boolean,
    errorMessage: String,
    showSearchProgress: Boolean,
    onSearch: (String, String) -> Unit,
    onSubmit: (String) -> Unit,
    onDismiss: (String) -> Unit,
    onSelect: (SearchStockSymbolModel) -> Unit,
    translatedString: String
) {

    // Seeded from name only on first composition; later changes to name do not overwrite it, and
    // rememberSaveable keeps the typed text across configuration changes.
    var barchartName by rememberSaveable { mutableStateOf(name ?: "") }
    // Holds the text as it stood at the last change of isSearching, so the announcement effect can
    // tell whether a finished search was for a non-empty keyword.
    var searchingKeyword by rememberSaveable { mutableStateOf(name ?: "") }

    val focusRequester = remember { FocusRequester() }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()

    val accessibilityManager = LocalAccessibilityManager.current
    val view = LocalView.current

    // Remembered with no keys, so it keeps the onSearch given on first composition; barchartName
    // is read through its state when the lambda runs, so the second argument is the current text.
    val onSearchTextChangedTrigger = remember {
        { text: String -> onSearch(text, barchartName) }
    }

    // Sends an empty search together with the current text; Content clears the text first, so a
    // clear ends up as onSearch("", "").
    val onClearTextFieldBtnClickTrigger = remember {
        { onSearch("", barchartName) }
    }
    // Handed to Content as onSearch and used as the swipe item's click, so a swipe-item click and
    // a tap on the row both end up in onSelect.
    val onResultItemClickTrigger = remember { { model: SearchStockSymbolModel -> onSelect(model) } }

    // Speaks only when an accessibility manager is present. With no results the template is
    // announced unchanged; otherwise the count is formatted into it, e.g. 3 results give
    // String.format(translatedString, "3").
    fun sendAccessibilityEvent() {
        if (accessibilityManager != null) view.announceForAccessibility(
            if (resultItems.isEmpty()) {
                translatedString
            } else {
                String.format(translatedString, resultItems.size.toString())
            }
        )
    }
    // The check must come before the assignment: it reads the keyword saved at the previous change
    // of isSearching, so a search that ends with a non-empty keyword is announced, and only then
    // is the current text recorded.
    LaunchedEffect(isSearching) {
        if (!isSearching && searchingKeyword.isNotEmpty()) {
            sendAccessibilityEvent()
        }
        searchingKeyword = barchartName
    }

    // Announces each new non-empty result list; an empty list is left to the effect above, which
    // covers a finished search.
    LaunchedEffect(resultItems) {
        if (resultItems.isNotEmpty()) {
            sendAccessibilityEvent()
        }
    }

    // The requester is remembered, so this key never changes and the effect runs once per entry
    // into composition: it waits 500 ms, focuses the field, then scrolls it into view.
    LaunchedEffect(focusRequester) {
        delay(500L)
        focusRequester.requestFocus()
        bringIntoViewRequester.bringIntoView()
    }

    // Content receives the local text and its setter, so the text field writes straight into the
    // saveable state held here.
    Content(
        barchartName = barchartName,
        onBarchartNameChanged = { barchartName = it },
        resultItems = resultItems,
        isSearching = isSearching,
        showSearchProgress = showSearchProgress,
        searchHint = searchHint,
        emptyResult = emptyResult,
        errorMessage = errorMessage,
        onDismiss = onDismiss,
        onSubmit = onSubmit,
        onSearchTextChangedTrigger = onSearchTextChangedTrigger,
        onClearTextFieldBtnClickTrigger = onClearTextFieldBtnClickTrigger,
        coroutineScope = coroutineScope,
        onSelect = onSelect,
        onSearch = onResultItemClickTrigger,
        bringIntoViewRequester = bringIntoViewRequester,
        focusRequester = focusRequester
    )
}

/**
 * Lays out the title, the search field and the result area in a ConstraintLayout inside a
 * Scaffold, and logs a diagnostic event when results or the empty state appear.
 */
@Composable
private fun Content(
    focusRequester: FocusRequester,
    bringIntoViewRequester: BringIntoViewRequester,
    onSearch: (SearchStockSymbolModel) -> Unit,
    coroutineScope: CoroutineScope,
    onClearTextFieldBtnClickTrigger: () -> Unit,
    onSearchTextChangedTrigger: (String) -> Unit,
    onSubmit: (String) -> Unit,
    onDismiss: (String) -> Unit,
    searchHint: String,
    errorMessage: String,
    resultItems: List<SearchStockSymbolModel>,
    barchartName: String,
    isSearching: Boolean,
    onBarchartNameChanged: (String) -> Unit,
    emptyResult: Boolean,
    onSelect: (SearchStockSymbolModel) -> Unit,
    showSearchProgress: Boolean
) {
    // Held here rather than in the list so the size-change callback below can scroll the list back
    // to its first item.
    val lazyListState = rememberLazyListState()
    Scaffold(
        backgroundColor = FinBlue400
    ) { paddingValues ->
        ConstraintLayout(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            // Constraint lambdas are not composable, so dimensions are resolved here
            val padding4 = dimensionResource(id = R.dimen.padding_4)
            // Used as the gap between the title's bottom and the search field container.
            val padding16 = dimensionResource(id = R.dimen.padding_16)

            // The result ref is shared by the list and the error screen; only one of them is
            // composed at a time.
            val (finTitle, searchEditText, searchResult) = createRefs()
            // The container holds the text field and the spinner, so constraints attach to the
            // pair and the spinner can be centred over the field.
            val searchEditTextContainer = createRef()

            // Pinned to the top and both sides; the search container hangs below it.
            FinancialWatchlistTitle(
                modifier = Modifier.constrainAs(finTitle) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                onSearch = if (onSubmit != null) {
                    // Keyed on barchartName and onDismiss, so tapping cancel passes the text as it
                    // is at that moment rather than a stale copy.
                    val trigger = remember(barchartName, onDismiss) {
                        { onDismiss(barchartName) }
                    }
                    // Both strings are read here in composable scope before the slot lambda is
                    // built.
                    val closeDescription = stringResource(id = R.string.image_financial_center_search_cancel_btn)
                    val cancelText = stringResource(id = R.string.financial_watchlist_cancel);
                    { Text(modifier = Modifier
                        .semantics(mergeDescendants = true) {
                            // The merged semantics make the cancel text read as a single button
                            // named by closeDescription rather than by its visible text.
                            contentDescription = closeDescription
                            role = Role.Button
                        }
                        .clickable { trigger.invoke() }
                        .padding(dimensionResource(id = R.dimen.padding_8)), text = cancelText, style = AppTypography.eyebrowTextS.copy(color = Material3Theme.colorScheme.getGrey600())) }
                } else {
                    // With no action, the title is shown without a cancel control.
                    null
                }
            )

            // A Box lets the spinner overlay the field's centre instead of taking its own place in
            // the layout.
            Box(modifier = Modifier
                .constrainAs(searchEditTextContainer) {
                    // The container spans the full parent width regardless of the start and end
                    // links.
                    width = Dimension.matchParent
                    top.linkTo(finTitle.bottom, padding16)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }) {
                // The new text is stored before the search trigger fires, so the trigger's second
                // argument already holds the new text; a clear does the same with an empty string.
                SearchEditTextWithSuggestion(
                    text = barchartName,
                    onValueChanged = {
                        onBarchartNameChanged(it)
                        onSearchTextChangedTrigger.invoke(it)
                    },
                    suggestedText = searchHint,
                    errorMessage = errorMessage,
                    bringIntoViewRequester = bringIntoViewRequester,
                    coroutineScope = coroutineScope,
                    onClearTextFieldBtnClick = {
                        onBarchartNameChanged("")
                        onClearTextFieldBtnClickTrigger.invoke()
                    },
                    modifier = Modifier
                        .padding(top = dimensionResource(id = R.dimen.padding_8)),
                    focusRequester = focusRequester
                )

                // Shown only when the caller reports loading with non-empty search text.
                if (showSearchProgress) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
            }

            // Read once here and used as the key of both logging effects below.
            val context = LocalContext.current

            // Results win; otherwise the error screen needs both a finished search and
            // emptyResult. While a search is running with no results, nothing is shown below the
            // field.
            if (resultItems.isNotEmpty()) {
                // Keyed on context, so it logs once when this branch enters composition and not
                // again while results stay non-empty; the identifier is the prefix plus the
                // upper-cased text, e.g. "abc" gives prefix + "ABC".
                LaunchedEffect(context) {
                    DiagnosticManager.firebaseCustomLog(context = context, screenName = ScreenView.SettingsWatchlist.screename,
                        bundle = Bundle().apply {
                            putString(DiagnosticLogCustomEvents.CUSTOM_EVENT_IDENTIFIER, DiagnosticLogCustomEvents.WATCHLIST_ADD_SYMBOL_EVENT_PREFIX + barchartName.uppercase())
                        }
                    )
                }
                // The height fills the space between the search container and the parent bottom;
                // each reported size with a non-zero width scrolls the list back to item 0, so a
                // fresh result list starts at its top.
                SearchResultVerticalList(
                    modifier = Modifier.constrainAs(searchResult) {
                        top.linkTo(searchEditTextContainer.bottom, padding4)
                        bottom.linkTo(parent.bottom)
                        height = Dimension.fillToConstraints
                    }.onSizeChanged { size ->
                        if (size.width != 0) {
                            coroutineScope.launch {
                                lazyListState.scrollToItem(index = 0)
                            }
                        }
                    },
                    scope = coroutineScope,
                    onSearch = onSearch,
                    onSelect = onSelect,
                    listState =  lazyListState,
                    list =  resultItems
                )
            } else if (!isSearching && emptyResult) {
                // Same once-per-entry logging as above, with the no-result prefix, e.g. "xyz"
                // gives that prefix + "XYZ".
                LaunchedEffect(context) {
                    DiagnosticManager.firebaseCustomLog(context = context, screenName = ScreenView.SettingsWatchlist.screename,
                        bundle = Bundle().apply {
                            putString(DiagnosticLogCustomEvents.CUSTOM_EVENT_IDENTIFIER, DiagnosticLogCustomEvents.WATCHLIST_ADD_SYMBOL_ERROR_NO_RESULT_PREFIX + barchartName.uppercase())
                        }
                    )
                }
                // Title and paragraph are joined with a newline; the paragraph string is formatted
                // with the current search text.
                ErrorScreen(
                    modifier = Modifier.constrainAs(searchResult) {
                        top.linkTo(searchEditTextContainer.bottom, padding4)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    errorMessage = stringResource(id = R.string.page_error_no_result_title) + "\n" +
                        stringResource(id = R.string.page_error_no_result_paragraph, barchartName)
                )
            }
        }
    }
}

/**
 * A single-line search field whose trailing icon and scroll-into-view follow its focus; isError
 * defaults to true exactly when errorMessage is non-empty.
 */
@Composable
fun SearchEditTextWithSuggestion(
    text: String,
    errorMessage: String,
    suggestedText: String,
    onValueChanged: (String) -> Unit,
    onClearTextFieldBtnClick: () -> Unit,
    coroutineScope: CoroutineScope,
    bringIntoViewRequester: BringIntoViewRequester,
    modifier: Modifier = Modifier,
    isError: Boolean = errorMessage.isNotEmpty(),
    focusRequester: FocusRequester?
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Tracks focus and drives both the trailing icon and the bring-into-view effect.
    var isEditMode by remember { mutableStateOf(false) }

    // Scrolls the field into view each time it gains focus; losing focus does nothing.
    LaunchedEffect(isEditMode) {
        if (isEditMode) {
            bringIntoViewRequester.bringIntoView()
        }
    }

    // Every keystroke goes to onValueChanged; the keyboard's search action only hides the
    // keyboard, so searching depends on text changes rather than on that key.
    TextField(
        value = text,
        onValueChange = onValueChanged,
        singleLine = true,
        modifier = modifier
            .then(
                if (focusRequester != null) {
                    // Attached only when a requester is given, so callers without one get no
                    // programmatic focus.
                    Modifier.focusRequester(focusRequester)
                } else {
                    Modifier
                }
            )
            .onFocusChanged {
                // hasFocus is also true when a child holds focus, which is what switches the
                // trailing icon to the clear button.
                isEditMode = it.hasFocus
            }
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(id = R.dimen.padding_16), vertical = dimensionResource(id = R.dimen.padding_8))
            .bringIntoViewRequester(bringIntoViewRequester),
        textStyle = TextStyle(
            color = Material3Theme.colorScheme.primaryText
        ),
        placeholder = {
            AnnotatedString(suggestedText).let {
                // The hint is drawn in the primary text colour, the same colour as typed text.
                Text(
                    it,
                    style = TextStyle(
                        color = Material3Theme.colorScheme.primaryText
                    )
                )
            }
        },
        leadingIcon = { SearchEditTextLeadingIcon() },
        trailingIcon = {
            SearchEditTextTrailingIcon(
                isEditing = isEditMode,
                onClearTextFieldBtnClick = onClearTextFieldBtnClick
            )
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            capitalization = KeyboardCapitalization.Characters,
            autoCorrectEnabled = true,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search
        ),
        keyboardActions = KeyboardActions(
            onSearch = {
                keyboardController?.hide()
            }
        ),
        isError = isError,
        supportingText = {
            if (errorMessage.isNotEmpty()) {
                // The supporting slot stays empty unless a message is given.
                Text(text = errorMessage) } },
        colors = TextFieldDefaults.colors().copy(
            focusedTextColor = Material3Theme.colorScheme.primaryText,
            unfocusedTextColor = Material3Theme.colorScheme.primaryText,
            cursorColor = FinBlue400,
            focusedIndicatorColor = Color.Transparent,
            focusedContainerColor = Material3Theme.colorScheme.getGrey200(),
            focusedSupportingTextColor = Material3Theme.colorScheme.getGrey600(),
            unfocusedIndicatorColor = Color.Transparent,
            unfocusedContainerColor = Material3Theme.colorScheme.getGrey200(),
            errorIndicatorColor = Color.Transparent,
            errorContainerColor = Material3Theme.colorScheme.getGrey200(),
            errorSupportingTextColor = MaterialTheme.colors.red500Red350,
            focusedPlaceholderColor = Material3Theme.colorScheme.primaryText,
            unfocusedPlaceholderColor = Material3Theme.colorScheme.primaryText
        ),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen.size_rounded_corner_radius_4))
    )
}

/**
 * Purely decorative, so it has no content description.
 */
@Composable
private fun SearchEditTextLeadingIcon(
    modifier: Modifier = Modifier
) {
    Icon(
        modifier = modifier,
        painter = painterResource(id = R.drawable.ic_search_bottom_nav),
        tint = FinBlue400,
        contentDescription = null
    )
}

/**
 * While the field has focus this shows a clear button that calls onClearTextFieldBtnClick;
 * otherwise it shows a plain, decorative search icon.
 */
@Composable
private fun SearchEditTextTrailingIcon(
    isEditing: Boolean,
    modifier: Modifier = Modifier,
    onClearTextFieldBtnClick: () -> Unit
) {
    if (isEditing) {
        // Only this branch is interactive and described for accessibility.
        IconButton(
            onClick = {
                onClearTextFieldBtnClick.invoke()
            }
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                tint = Material3Theme.colorScheme.getGrey600(),
                modifier = Modifier.size(size = dimensionResource(id = R.dimen.size_icon_normal)),
                contentDescription = stringResource(
                    id = R.string.image_financial_center_search_clear_btn
                )
            )
        }
    } else {
        // Draws the search icon again in a darker grey, so an unfocused field shows a search icon
        // at both ends.
        Icon(
            modifier = modifier,
            painter = painterResource(id = R.drawable.ic_search_bottom_nav),
            tint = Material3Theme.colorScheme.getGrey800(),
            contentDescription = null
        )
    }
}

/**
 * Renders the results with the state owned by Content; each row can be swiped end to start and
 * tapped.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchResultVerticalList(
    modifier: Modifier = Modifier,
    list: List<SearchStockSymbolModel> = emptyList(),
    listState: LazyListState,
    onSearch: (SearchStockSymbolModel) -> Unit,
    onSelect: (SearchStockSymbolModel) -> Unit,
    scope: CoroutineScope
) {

    // Top and bottom padding keep the first and last rows clear of the field and the screen edge.
    LazyColumn(
        state = listState,
        modifier = modifier,
        contentPadding = PaddingValues(
            bottom = dimensionResource(id = R.dimen.padding_56),
            top = dimensionResource(id = R.dimen.padding_32)
        )
    ) {
        // Items have no key, so remembered swipe state is tied to the row's position in the list
        // rather than to the symbol.
        items(list) { searchResultModel ->
            val swipeState = rememberSwipeItemState()

            // Runs when the item enters composition or its model changes (a swipe toggles it), so the
            // row is never left swiped open
            LaunchedEffect(searchResultModel) {
                resetSwipeItemState(swipeState)
            }

            // Only the end-to-start swipe is enabled; the added flag is passed so the item can
            // reflect the symbol's selection, and its click goes to onSearch.
            SwipeItem(
                added = searchResultModel.isAdded,
                onClick = { onSearch(searchResultModel) },
                directions = setOf(SwipeDirection.EndToStart),
                color = Material3Theme.colorScheme.newsTabBackgroundSelected,
                state = swipeState,
                style = SwipeItemStyle.Default
            ) {
                // The row is also tappable on its own, through onSelect.
                SearchResultVerticalItem(

                    searchResultModel = searchResultModel,
                    onSelect = onSelect
                )
            }
            // Adds a fixed gap after each row, including the last.
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.padding_8)))
        }
    }
}

/**
 * One result row: tapping anywhere toggles the symbol through onSelect, and the icon shows whether
 * it is already added.
 */
@Composable
private fun SearchResultVerticalItem(
    searchResultModel: SearchStockSymbolModel,
    onSelect: (SearchStockSymbolModel) -> Unit
) {
    // The click handler comes before the padding modifier, so the horizontal padding is part of
    // the tappable area.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Material3Theme.colorScheme.watchlistItemBackground)
            .clickable {
                onSelect.invoke(searchResultModel)
            }
            .padding(horizontal = dimensionResource(id = R.dimen.padding_12))
    ) {
        val padding4 = dimensionResource(id = R.dimen.padding_4)
        val padding8 = dimensionResource(id = R.dimen.padding_8)
        val padding12 = dimensionResource(id = R.dimen.padding_12)
        val padding16 = dimensionResource(id = R.dimen.padding_16)

        val (checkBox, topText, bottomText, flagImage) = createRefs()
        // The packed chain keeps the label and the name together as one block, centred vertically
        // in the row.
        createVerticalChain(topText, bottomText, chainStyle = ChainStyle.Packed)

        // The square box takes the row's height and sits at the start, and the texts hang off its
        // end.
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .fillMaxHeight()
                .padding(padding12)
                .constrainAs(checkBox) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start, padding8)
                },
            contentAlignment = Alignment.Center
        ) {
            // The icon's description names the action a tap performs: remove for added symbols,
            // add for the rest, each formatted with barchartName.
            if (searchResultModel.isAdded) {
                Image(
                    painter = painterResource(id = R.drawable.ic_checkmark),
                    contentDescription = stringResource(
                        R.string.image_financial_center_edit_watchlist_remove_symbol,
                        searchResultModel.barchartName
                    ),
                    colorFilter = ColorFilter.tint(Material3Theme.colorScheme.watchlistPriceUp)
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.ic_add_cross),
                    contentDescription = stringResource(
                        R.string.image_financial_center_edit_watchlist_add_symbol,
                        searchResultModel.barchartName
                    ),
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.primary)
                )
            }
        }

        // The label comes from symbolTypeLabel, which falls back to an undefined-type string for
        // types it does not list.
        Text(
            modifier = Modifier
                .constrainAs(topText) {
                    top.linkTo(parent.top)
                    start.linkTo(checkBox.end, padding8)
                    bottom.linkTo(bottomText.top, padding4)
                },
            text = stringResource(id = symbolTypeLabel(searchResultModel.type)),
            style = AppTypography.eyebrowTextS.copy(
                color = MaterialTheme.colors.grey900
            )
        )

        // Fills the space between the icon box and the flag, and a long name plus company is cut
        // to one line with an ellipsis.
        Text(
            modifier = Modifier.constrainAs(bottomText) {
                top.linkTo(topText.bottom)
                start.linkTo(checkBox.end, padding8)
                end.linkTo(flagImage.start, padding16)
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
            },
            text = searchResultModel.displayName + " " + searchResultModel.company,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTypography.bodyTextM.copy(
                color = Material3Theme.colorScheme.getGrey500()
            )
        )

        // Only Canada and US get a flag; any other country maps to the no_drawable resource.
        Image(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.height_result_symbol_flag_image))
                .wrapContentWidth()
                .constrainAs(flagImage) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end, padding16)
                },
            painter = painterResource(id = when (searchResultModel.country) {
                is SearchStockSymbolFlag.CanadaFlag -> {
                    R.drawable.ic_canada_flag_straight
                }
                is SearchStockSymbolFlag.UsFlag -> {
                    R.drawable.ic_usa_flag_straight
                }
                else -> {
                    R.drawable.no_drawable
                }
            }),
            contentDescription = null
        )
    }
}

/** The create-watchlist title with the cancel action, when given, at its end. */
@Composable
private fun FinancialWatchlistTitle(modifier: Modifier, onSearch: (@Composable () -> Unit)?) {
    // The action slot is drawn after the title, so it sits on top of it at the end, centred
    // vertically.
    Box(modifier = modifier.fillMaxWidth().padding(top = dimensionResource(id = R.dimen.padding_16))) {
        ComposableSingletonsEditWatchlistScreen.createWatchlistTitle()
        if (onSearch != null) Box(modifier = Modifier.align(Alignment.CenterEnd)) { onSearch() }
    }
}

/** The label above a result row: the kind of symbol it is. */
private fun symbolTypeLabel(type: SymbolType): Int = when (type) {
    is SymbolType.Stock -> R.string.label_symbol_type_stock
    is SymbolType.Index -> R.string.label_symbol_type_index
    is SymbolType.Fund -> R.string.label_symbol_type_fund
    is SymbolType.ETF -> R.string.label_symbol_type_etf
    is SymbolType.Crypto -> R.string.label_symbol_type_crypto
    is SymbolType.Forex -> R.string.label_symbol_type_forex
    is SymbolType.Future -> R.string.label_symbol_type_future
    else -> R.string.label_symbol_type_undefined
}
