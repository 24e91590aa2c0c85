package puzzles

import androidx.compose.ui.graphics.Color
import com.google.gson.JsonObject
import com.telravex.android.data.extensions.getObjectList
import com.telravex.android.data.extensions.getStringOrEmpty
import com.telravex.android.data.extensions.getStringOrNull
import com.telravex.android.data.model.puzzles.PuzzlesResponseModel
import com.telravex.android.domain.model.PuzzleItemModel
import com.telravex.android.domain.model.PuzzleItemModel.CardItemModel
import com.telravex.android.domain.model.PuzzleItemModel.PuzzleStyle
import com.telravex.android.domain.model.PuzzlesModel

/**
 * The puzzles page as the screen shows it: cards and grids of cards, by each item's item_type;
 * items of another type are dropped and the rest keep their order. A null response gives null.
 */
class PuzzlesConverter {

    fun convert(response: PuzzlesResponseModel?): PuzzlesModel? {
        if (response == null) return null
        return PuzzlesModel(
            title = response.title.orEmpty(),
            items = response.items?.mapNotNull(::convertItem),
        )
    }

    private fun convertItem(json: JsonObject): PuzzleItemModel? {
        val type = json.get("item_type").getStringOrNull()
        return when (type) {
            "puzzles/card" -> convertCard(json)
            "puzzles/grid" -> PuzzleItemModel.PuzzleGridModel(type, json.get("items").getObjectList().map(::convertCard))
            else -> null
        }
    }

    private fun convertCard(json: JsonObject) = CardItemModel(
        type = json.get("item_type").getStringOrNull(),
        headline = json.get("headline").getStringOrNull(),
        description = json.get("description").getStringOrNull(),
        // An unknown or missing style shows as a square card.
        style = PuzzleStyle.entries.firstOrNull { it.name.equals(json.get("style").getStringOrEmpty(), true) } ?: PuzzleStyle.SQUARE,
        imageUrl = json.get("imageUrl").getStringOrNull(),
        gameUrl = json.get("gameUrl").getStringOrNull(),
        backgroundColor = json.get("backgroundColor").getStringOrNull()?.let { Color(android.graphics.Color.parseColor(it)) },
        creator = json.get("creator").getStringOrNull(),
        buttonText = json.get("buttonText").getStringOrNull(),
        navigation = null,
    )
}
