package puzzles

import androidx.compose.ui.graphics.Color
import com.google.gson.JsonObject
import com.telravex.android.data.extensions.getObjectList
import com.telravex.android.data.extensions.getObjectOrNull
import com.telravex.android.data.extensions.getStringOrEmpty
import com.telravex.android.data.extensions.getStringOrNull
import com.telravex.android.data.model.puzzles.PuzzlesResponseModel
import com.telravex.android.domain.model.GeneralAdModel
import com.telravex.android.domain.model.PuzzleItemModel
import com.telravex.android.domain.model.PuzzleItemModel.CardItemModel
import com.telravex.android.domain.model.PuzzleItemModel.PuzzleStyle
import com.telravex.android.domain.model.PuzzlesModel
import com.telravex.android.domain.model.config.AdsSizesModel

/**
 * The puzzles page as the screen shows it: cards, grids of cards and ad slots (their unit path, page and
 * targeting; the ad config fills in the rest), by each item's item_type; items of another type are dropped
 * and the rest keep their order. A null response gives null.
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
            "ad" -> PuzzleItemModel.PuzzlesAdItemModel(type, json.get("message").getStringOrNull(), convertAd(json))
            else -> null
        }
    }

    private fun convertAd(json: JsonObject) = GeneralAdModel(
        commercialPath = json.get("commercial_path").getStringOrEmpty(),
        pageUrl = json.get("page_url").getStringOrEmpty(),
        adProperties = json.get("ad_properties").getObjectOrNull()?.entrySet()?.associate { it.key to it.value.asString },
        unitId = "",
        size = AdsSizesModel(),
    )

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
