/*
 * Groups composable lambdas: a fixed sequence of four ForYouHeader entries, an empty RowScope
 * slot, and a RowScope slot holding an edit chip.
 */
package ui.compose.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telravex.headliner.R

object ForYouHeaderComposables {
    val headerContent = @Composable {
        ForYouHeader(label = "Puzzles")
        ForYouHeader(label = "News quizzes")
        ForYouHeader(label = "Horoscopes")
        // editButtonContent is read only when this lambda runs, after the object is initialized,
        // so declaring it further down does not matter.
        ForYouHeader(label = "Following", content = editButtonContent)
    }

    val emptyContent: @Composable RowScope.() -> Unit = { }

    val editButtonContent: @Composable RowScope.() -> Unit = {
        ForYouModifyChip(label = stringResource(R.string.text_general_edit_uppercase))
    }
}
