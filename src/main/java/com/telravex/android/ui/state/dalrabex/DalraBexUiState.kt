package com.telravex.android.ui.state.dalrabex

import com.telravex.android.domain.model.dalrabex.DalraBexSection
import ui.compose.common.SnackBarUiState

/**
 * Every field has a default, so DalraBexUiState() is the starting state: no sections, none
 * selected, flag off.
 */
data class DalraBexUiState(
    // All sections
    val sectionList: List<DalraBexSection> = emptyList(),
    // Section the user has selected
    val selectedSection: DalraBexSection? = null,
    val snackBarState: SnackBarUiState = SnackBarUiState(false, null),
    val useNewHeadersFeatureFlag: Boolean = false
)
