/*
 * Compose pieces of the puzzles page: a header line, one card per puzzle, and a grid that lays the
 * cards out two per row. The grid passes its play callback straight to each card, which calls it
 * with that card's model. Nothing here holds state, so each draw depends only on the model passed
 * in.
 */
package app.puzzles

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.Typography
import app.ui.theme.noResultsTextColor
import coil3.compose.AsyncImage
import com.telravex.android.domain.model.PuzzleItemModel.CardItemModel
import com.telravex.android.domain.model.PuzzleItemModel.PuzzleGridModel
import com.telravex.headliner.R
import ui.compose.common.PrimaryButton
import ui.compose.common.styledText

/** The line above the puzzles: what the page offers. */
@Composable
fun PuzzlesListHeader() {
    styledText(
        text = stringResource(R.string.puzzles_header_message),
        style = Typography.bodyStyle,
        color = MaterialTheme.colorScheme.noResultsTextColor,
        modifier = Modifier.padding(16.dp),
    )
}

/** One puzzle: its picture when it has one, headline, description and the play button. */
@Composable
fun PuzzleCard(
    model: CardItemModel,
    onPlayButtonClicked: (CardItemModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order sets the look. The first padding is a margin outside the card, clip rounds
    // the corners before the background is painted, and the last padding insets the content inside
    // the coloured area. A null backgroundColor falls back to the theme's surface colour.
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(model.backgroundColor ?: MaterialTheme.colorScheme.surface)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The picture is left out when there is no URL; when there is one, it is cropped into a
        // full-width 16:9 box.
        if (model.imageUrl != null) {
            AsyncImage(
                model = model.imageUrl,
                contentDescription = model.headline,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().aspectRatio(16 / 9f),
            )
        }
        // A missing headline draws empty text instead of skipping the line, unlike the description
        // below.
        styledText(text = model.headline.orEmpty(), style = Typography.titleStyle, color = MaterialTheme.colorScheme.onSurface)
        model.description?.let {
            styledText(text = it, style = Typography.bodyStyle, color = MaterialTheme.colorScheme.onSurface)
        }
        // Uses the model's button text when it is set, else the default play label.
        PrimaryButton(
            onClick = { onPlayButtonClicked(model) },
            text = model.buttonText ?: stringResource(R.string.puzzles_play_button),
        )
    }
}

/** Cards side by side, two to a row. */
@Composable
fun PuzzleGrid(
    model: PuzzleGridModel,
    onPlayButtonClicked: (CardItemModel) -> Unit,
) {
    Column {
        // chunked(2) splits the cards into pairs, with a possible single card at the end: five
        // cards give rows of 2, 2 and 1. A null item list draws nothing.
        model.items.orEmpty().chunked(2).forEach { row ->
            Row {
                // Equal weights give each card half the row, and a lone card in the last row takes
                // the full width.
                row.forEach { card ->
                    PuzzleCard(card, onPlayButtonClicked, Modifier.weight(1f))
                }
            }
        }
    }
}
