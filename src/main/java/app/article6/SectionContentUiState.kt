/*
 * Immutable state for the section screen, holding load and error flags, articles and the
 * subscription flag.
 */
package app.article6

import androidx.compose.runtime.Stable

@Stable
internal data class SectionContentUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val articles: List<Any> = listOf(),
    val isUserSubscribed: Boolean = false,
)
