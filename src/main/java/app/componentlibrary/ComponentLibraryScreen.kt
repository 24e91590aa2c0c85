/*
 * Shows a package picker above an article list, both driven by the view model's state flow.
 * Picking an entry in JsonFileSelector calls viewModel.loadPackage, and the new state flows back
 * through stateFlow to recompose the screen, including the selected label. JsonFileSelector keeps
 * only its menu's open or closed flag locally; the chosen package lives in the view model and
 * comes back through selectedPackage. Below the picker, the screen shows the article list if it
 * has articles, otherwise a spinner while loading, otherwise nothing.
 */
package app.componentlibrary

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import articlelist.ArticleListContent
import app.ui.theme.cardBackground
import app.ui.theme.googleSansRegular
import app.ui.theme.titleMediumTextStyle
import com.telravex.android.ui.navigation.BackTopAppBarNoActions
import ui.compose.common.Spacer

@Composable
fun ComponentLibraryScreen(
    viewModel: ComponentLibraryViewModel = hiltViewModel(),
    navController: NavController
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and the
    // by delegate makes each read of uiState trigger recomposition when the state changes.
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()

    val containerColor = MaterialTheme.colorScheme.cardBackground
    Scaffold(
        containerColor = containerColor,
        topBar = {
            BackTopAppBarNoActions(
                title = "Component Library",
                navController = navController
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // JSON File Selection Dropdown
            JsonFileSelector(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 32.dp),
                selectedPackage = uiState.selectedPackage,
                availablePackages = uiState.availablePackages,
                onPackageSelected = { viewModel.loadPackage(it) }
            )

            // 16.dp.value passes the raw float 16f to this Spacer helper.
            Spacer(height = 16.dp.value)

            // Main Content
            when {
                // Articles are checked before isLoading, so a list already shown stays visible
                // while another package loads, and the spinner appears only when there are no
                // articles; if neither holds, the area below the picker stays empty.
                uiState.articles.isNotEmpty() -> {
                    ArticleListContent(
                        articles = uiState.articles,
                        title = "Component Library",
                        modifier = Modifier,
                        navController = navController
                    )
                }
                uiState.isLoading -> {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }
}

/**
 * Opt-in is needed because ExposedDropdownMenuBox is marked as an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JsonFileSelector(
    modifier: Modifier,
    selectedPackage: ComponentPackageType?,
    availablePackages: List<ComponentPackageType>?,
    onPackageSelected: (ComponentPackageType) -> Unit){

    // remember keeps this flag only for the life of this composition, so the menu starts closed
    // again after a configuration change.
    var expanded by remember { mutableStateOf(false) }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Select Package:",
            style = googleSansRegular(titleMediumTextStyle()),
            modifier = Modifier.padding(bottom = 8.dp)
        )

        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { expanded = it }
        ) {
            // The field is read-only and ignores edits; its text comes only from selectedPackage,
            // falling back to the prompt when that is null.
            OutlinedTextField(
                value = selectedPackage?.displayName ?: "Choose a package to render...",
                onValueChange = { },
                readOnly = true,
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(MenuAnchorType.PrimaryNotEditable)
            )

            // onDismissRequest closes the menu on an outside tap or back press without changing
            // the selection.
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false }
            ) {
                // A null or empty list opens an empty menu; clicking an item reports it and closes
                // the menu, but the field's label changes only once the parent passes back a new
                // selectedPackage.
                availablePackages?.forEach { pkg ->
                    DropdownMenuItem(
                        text = { Text(pkg.displayName) },
                        onClick = {
                            onPackageSelected(pkg)
                            expanded = false
                        }
                    )
                }
            }
        }
    }
}
