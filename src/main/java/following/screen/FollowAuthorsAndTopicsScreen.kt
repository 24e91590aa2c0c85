/*
 * Draws a screen for choosing which topics to follow: a search bar with a suggestions dropdown, a
 * "following" section, and the default topic sections. FollowAuthorsAndTopicsScreen reads the view
 * model's state flow and passes it, together with view model method references, into
 * FollowAuthorsAndTopicsContent, which only renders that state and forwards events. Every topic
 * button is a FollowButton, placed either by SearchedTopicsContainer in the dropdown or by
 * TopicSectionRow in the list, and its look depends on whether the topic is in
 * modifiedFollowingTopics. Clicks go to toggleTopic, and the new state flows back in through
 * recomposition. Once the state's isSaving flag turns true, the screen writes a result for the
 * navigation back stack and pops itself.
 */
package following.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.staggeredgrid.LazyHorizontalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.chartbeat.androidsdk.Tracker
import com.telravex.android.domain.model.dalrabex.following.TopicModel
import com.telravex.android.domain.model.dalrabex.following.TopicSection
import com.telravex.android.ui.state.dalrabex.following.FollowAuthorsAndTopicsUiState
import com.telravex.headliner.R
import com.telravex.android.viewmodel.dalrabex.following.FollowAuthorsAndTopicsViewModel
import app.article.mapper.LocalNavController
import app.ui.theme.googleSansRegularBodyMedium
import app.ui.theme.dropdownBackgroundColor
import app.ui.theme.followButtonTextColor
import app.ui.theme.grey300
import app.ui.theme.grey600
import app.ui.theme.grey800
import app.ui.theme.green600
import app.ui.theme.googleSansRegularTitleSmall
import app.ui.theme.sectionLabelStyle
import app.util2.setSavedValue
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.compose.common.LoadingScreen
import ui.compose.common.ErrorScreen
import ui.compose.common.confirmationDialog
import ui.compose.common.styledText
import com.telravex.android.ui.navigation.FollowAuthorsAndTopicsTopAppBar

/**
 * Renders one snapshot of the UI state and keeps no topic data of its own; only the dropdown's
 * open flag lives here. The body picks the first matching case, so a loading state hides an error,
 * and an error hides the topic list. The saving overlay and the leave dialog are drawn after the
 * Scaffold, so they sit on top of it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("LongMethod")
@Composable
fun FollowAuthorsAndTopicsContent(
    followAuthorsAndTopicsUiState: FollowAuthorsAndTopicsUiState,
    onTopicClick: (TopicModel) -> Unit,
    onSaveClick: () -> Unit,
    onBackClick: () -> Unit,
    onLeaveClick: () -> Unit,
    onEditClick: () -> Unit,
    onQueryChange: (String) -> Unit,
    onSearchExecuted: (String) -> Unit,
    onSearchClear: () -> Unit,
) {
    // Saved across configuration changes. It is toggled by the menu box and forced to true on
    // every query change, so typing again reopens suggestions after the menu was dismissed.
    var expandedState by rememberSaveable { mutableStateOf(false) }
    var isSearchFocused by rememberSaveable { mutableStateOf(false) }

    // The modifier order matters here: grey300 is painted first, the status bar inset is then
    // applied, and surface fills only the area below it. As a result, the strip behind the status
    // bar stays grey300.
    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.grey300)
            .statusBarsPadding()
            .background(MaterialTheme.colorScheme.surface),
        topBar = {
            ExposedDropdownMenuBox(
                expanded = expandedState,
                onExpandedChange = { expandedState = !expandedState },
            ) {
                // A Box stacks the top app bar and the Row below it, so the dropdown is anchored
                // to the bar's bottom-left corner. The 8dp start padding and the -9dp offset pull
                // it just under the search field.
                Box(modifier = Modifier.fillMaxWidth()) {
                    // menuAnchor with PrimaryEditable makes the search field the anchor that the
                    // exposed dropdown positions itself against.
                    FollowAuthorsAndTopicsTopAppBar(
                        searchQuery = followAuthorsAndTopicsUiState.searchQuery,
                        isFocused = isSearchFocused,
                        modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryEditable),
                        onSearchChanged = {
                            onQueryChange(it)
                            expandedState = true
                        },
                        onSearchLaunched = {
                            onSearchExecuted(it)
                        },
                        onSearchClearClick = {
                            onSearchClear()
                        },
                        onBackClick = onBackClick,
                        onSaveClick = onSaveClick,
                    )
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = 8.dp)
                            .offset(y = (-9).dp),
                    ) {
                        // The suggestions menu is only shown while there is something typed in the search field
                        if (followAuthorsAndTopicsUiState.searchQuery.isNotEmpty()) {
                            // The width is the screen width minus 16dp, which leaves 8dp on each
                            // side together with the Row's 8dp start padding; on a 360dp screen
                            // the menu is 344dp wide. The height stays between 48dp and 196dp, and
                            // anything taller is cut to that cap.
                            ExposedDropdownMenu(
                                expanded = expandedState,
                                onDismissRequest = { expandedState = false },
                                modifier = Modifier
                                    .width(with(LocalConfiguration.current) { screenWidthDp.dp - 16.dp })
                                    .heightIn(min = 48.dp, max = 196.dp)
                                    .background(MaterialTheme.colorScheme.dropdownBackgroundColor)
                                    .padding(8.dp),
                            ) {
                                // The null check comes first. A null list means no results yet and
                                // shows a spinner, an empty list shows the "no topics" message,
                                // and only a non-empty list reaches the buttons. The null check
                                // also lets the next branch call isEmpty without a null-safe call.
                                when {
                                    followAuthorsAndTopicsUiState.searchTopics == null -> {
                                        CircularProgressIndicator(
                                            modifier = Modifier
                                                .size(20.dp)
                                                .align(Alignment.CenterHorizontally),
                                            color = MaterialTheme.colorScheme.primary,
                                            strokeWidth = 2.dp,
                                        )
                                    }

                                    followAuthorsAndTopicsUiState.searchTopics.isEmpty() -> {
                                        styledText(
                                            text = stringResource(R.string.following_search_topic_empty_message),
                                            style = MaterialTheme.typography.googleSansRegularTitleSmall(),
                                            color = MaterialTheme.colorScheme.grey600,
                                            modifier = Modifier.padding(horizontal = 8.dp),
                                        )
                                    }

                                    else -> {
                                        // The followed list is passed along so each suggestion
                                        // shows follow or unfollow from the same list the sections
                                        // below use.
                                        SearchedTopicsContainer(
                                            followAuthorsAndTopicsUiState.searchTopics,
                                            followAuthorsAndTopicsUiState.modifiedFollowingTopics,
                                            onTopicClick,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        },
    ) { padding ->
        when {
            followAuthorsAndTopicsUiState.isLoading -> LoadingScreen(modifier = Modifier.padding(padding))
            // The non-null check in this branch lets error be used directly when building the
            // message text.
            followAuthorsAndTopicsUiState.error != null -> ErrorScreen(
                errorMessage = followAuthorsAndTopicsUiState.error.asString(),
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(16.dp),
                contentAlignment = Alignment.Center,
                textStyle = MaterialTheme.typography.googleSansRegularBodyMedium()
                    .copy(color = MaterialTheme.colorScheme.grey600, textAlign = TextAlign.Center),
            )

            else -> {
                LazyColumn(modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.surface),
                ) {
                    item { Spacer(Modifier.height(8.dp)) }
                    // The "following" section is built on the fly from modifiedFollowingTopics
                    // under a localized label. When nothing is followed, TopicSectionRow draws
                    // nothing, so the heading disappears too.
                    item {
                        TopicSectionRow(
                            TopicSection(
                                stringResource(R.string.label_following),
                                followAuthorsAndTopicsUiState.modifiedFollowingTopics,
                            ), followAuthorsAndTopicsUiState.modifiedFollowingTopics, onTopicClick,
                        )
                    }
                    // Each default section is filtered by topic id against the followed list,
                    // which costs sections × topics × followed comparisons. For example, a section
                    // with ids 1, 2, 3 and a followed id 2 shows 1 and 3. If every topic in a
                    // section is followed, the section becomes empty and is not drawn.
                    items(followAuthorsAndTopicsUiState.defaultTopicSections) { originalModel ->
                        val originalModelLabel = originalModel.label
                        // Topics already followed are shown in the "following" section only
                        val originalModelTopics =
                            originalModel.topics.filter { item ->
                                !followAuthorsAndTopicsUiState.modifiedFollowingTopics.any { it.id == item.id }
                            }

                        // The copy keeps the section's own label and replaces only its topics with
                        // the filtered list.
                        TopicSectionRow(sectionTag = originalModel.copy(label = originalModelLabel, topics = originalModelTopics), followAuthorsAndTopicsUiState.modifiedFollowingTopics, onTopicClick)
                    }
                }
            }
        }
    }

    // This overlay is drawn last and covers the whole screen at half opacity while isSaving is
    // true. It stays up until the effect in FollowAuthorsAndTopicsScreen pops the screen.
    if (followAuthorsAndTopicsUiState.isSaving) {
        LoadingScreen(modifier = Modifier
            .fillMaxSize()
            .alpha(0.5f))
    }

    // Leave goes to onLeaveClick. Both the Edit button and cancelling the dialog go to
    // onEditClick, so dismissing the dialog is handled the same way as choosing Edit.
    if (followAuthorsAndTopicsUiState.showLeaveConfirmationDialog) {
        confirmationDialog(
            title = stringResource(R.string.following_leave_confirmation_dialog_title),
            message = stringResource(R.string.following_leave_confirmation_dialog_message),
            positiveButtonText = stringResource(R.string.text_general_leave_uppercase),
            negativeButtonText =
                stringResource(R.string.text_general_edit_uppercase),
            onPositiveButtonClicked = onLeaveClick,
            onNegativeButtonClicked = onEditClick,
            onDialogCanceledClicked = onEditClick,
        )
    }
}

/**
 * The defaults take the NavController from the LocalNavController composition local and a
 * Hilt-provided view model, and the caller can override either one. This wrapper connects state
 * and callbacks, handles system back, tracks the view, and closes the screen once saving starts.
 */
@Composable
fun FollowAuthorsAndTopicsScreen(
    navController: NavController = LocalNavController.current,
    viewModel: FollowAuthorsAndTopicsViewModel = hiltViewModel(),
) {
    // Each new value emitted by the view model's state flow recomposes the content with the new
    // snapshot.
    val uiState by viewModel.state.collectAsState()
    val context = LocalContext.current
    FollowAuthorsAndTopicsContent(
        followAuthorsAndTopicsUiState = uiState,
        onTopicClick = viewModel::toggleTopic,
        onSaveClick = viewModel::saveChanges,
        onBackClick = viewModel::onBack,
        onLeaveClick = viewModel::setSaving,
        onEditClick = viewModel::discardChanges,
        onQueryChange = viewModel::onQueryChanged,
        onSearchClear = viewModel::clearSearch,
        onSearchExecuted = viewModel::trackSearch,
    )

    // System back is routed to the same viewModel.onBack used by the top bar's back button, so
    // both paths behave the same way.
    BackHandler(
        onBack = { viewModel.onBack() },
    )

    // The Unit key never changes, so this block runs on first composition. It sends a Chartbeat
    // view, whose path is the view model's topics path with a trailing slash, and then the view
    // model's own follow-view tracking.
    ConfigChangeSafeLaunchedEffect(keys = arrayOf(Unit)) {
        Tracker.trackView(context, "${viewModel.buildTopicsPath()}/", "Follow authors and topics")
        viewModel.trackFollowView()
    }

    // Keyed on isSaving, which the view model sets once the screen is to be left (saved, or left
    // unchanged). It acts only once the flag is true.
    ConfigChangeSafeLaunchedEffect(keys = arrayOf(uiState.isSaving)) {
        if (uiState.isSaving) {
            // Result for the previous screen: 1 when the followed topics changed, 2 otherwise
            when {
                uiState.areFollowTopicsUpdated -> {
                    navController.setSavedValue(
                        "edit_follow_topics_result",
                        1,
                    )
                }

                else -> {
                    navController.setSavedValue(
                        "edit_follow_topics_result",
                        2,
                    )
                }
            }
            // The back stack is popped only after the result value has been written, in both
            // branches.
            navController.popBackStack()
        }
    }
}

/**
 * A tappable pill whose colours swap with isFollowing. A followed topic gets a grey800 background,
 * a green checkmark and green text; a topic not followed gets a green600 background, a grey800
 * plus icon and followButtonTextColor text. The height may grow from 40dp to 72dp to fit longer
 * names.
 */
@Composable
fun FollowButton(text: String, isFollowing: Boolean, onClick: () -> Unit) {
    // Modifier order: the border is drawn first, then the clip rounds the background and the click
    // ripple to the same 4dp corners. Because padding comes last, it lies inside the clickable
    // area.
    Box(
        modifier = Modifier
            .heightIn(min = 40.dp, max = 72.dp)
            .border(1.dp, MaterialTheme.colorScheme.grey300, RoundedCornerShape(4.dp))
            .clip(RoundedCornerShape(4.dp))
            .background(
                if (isFollowing) MaterialTheme.colorScheme.grey800 else MaterialTheme.colorScheme.green600,
            )
            .clickable(onClick = onClick)
            .padding(8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.padding(vertical = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Both icons are 16dp with different inner padding, and contentDescription is
                // null, so only the text label describes the button.
                if (isFollowing) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_checkmark_light),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .padding(horizontal = 1.dp, vertical = 3.dp),
                        tint = MaterialTheme.colorScheme.green600,
                    )
                } else {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_add_light),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .padding(1.5.dp),
                        tint = MaterialTheme.colorScheme.grey800,
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = text,
                style = MaterialTheme.typography.googleSansRegularTitleSmall().copy(lineHeight = 18.sp),
                color = if (isFollowing) {
                    MaterialTheme.colorScheme.green600
                } else {
                    MaterialTheme.colorScheme.followButtonTextColor
                },
            )
        }
    }
}

/**
 * FlowRow wraps the buttons onto new lines with 8dp gaps both ways. All buttons are composed at
 * once rather than lazily, and the dropdown's 196dp height cap bounds how much of them is visible.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchedTopicsContainer(
    models: List<TopicModel>,
    modifiedFollowingTopics: List<TopicModel>,
    function: (TopicModel) -> Unit,
) {
    FlowRow(
        modifier = Modifier.padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Followed state is checked with contains, which uses the equality of TopicModel rather
        // than the id match used when filtering the sections.
        models.forEach { topic ->
            FollowButton(
                text = topic.name,
                isFollowing = modifiedFollowingTopics.contains(topic),
                onClick = { function.invoke(topic) },
            )
        }
    }
}

/**
 * Draws a heading and a horizontally scrolling grid of FollowButtons for one section, and emits
 * nothing at all when the section has no topics.
 */
@Composable
fun TopicSectionRow(
    sectionTag: TopicSection,
    modifiedFollowingTopics: List<TopicModel>,
    function: (TopicModel) -> Unit,
) {
    if (sectionTag.topics.isNotEmpty()) {
        Column {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = sectionTag.label.uppercase(),
                style = MaterialTheme.typography.sectionLabelStyle(),
                color = MaterialTheme.colorScheme.grey800,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            // The grid below has a fixed height that must match its row count. Two rows take 88dp,
            // that is two 40dp buttons plus the 8dp gap, and one row takes 40dp. For example, 4
            // topics gives size > 3, so there are 2 rows at 88dp, while 3 topics gives a single
            // 40dp row.
            Spacer(modifier = Modifier.height(16.dp))
            // Sections with more than three topics are laid out on two rows
            LazyHorizontalStaggeredGrid(
                rows = StaggeredGridCells.Fixed(if (sectionTag.topics.size > 3) 2 else 1),
                modifier = Modifier
                    .height(if (sectionTag.topics.size > 3) 88.dp else 40.dp)
                    .fillMaxWidth(),
                contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalItemSpacing = 8.dp,
            ) {
                // Each button's state comes from the followed list passed in, and a click hands
                // the topic to the caller's callback unchanged.
                items(sectionTag.topics) { model ->
                    FollowButton(
                        text = model.name,
                        isFollowing = modifiedFollowingTopics.contains(model),
                        onClick = { function.invoke(model) },
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
