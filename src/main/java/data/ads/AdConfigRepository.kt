package data.ads

import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.GeneralAdModel
import com.telravex.android.domain.model.config.AdsSizesModel

interface AdConfigRepository {
    fun buildAdTargeting(adProperties: Map<String, String>, url: String, index: Int): Map<String, String>

    /**
     * Without a size the ad keeps no size of its own (null), unlike the other two calls.
     */
    suspend fun configureAdForModel(
        generalAdModel: GeneralAdModel,
        position: Int,
        fullMediaViewSize: AdsSizesModel? = null
    ): GeneralAdModel

    /**
     * Without a size the default AdsSizesModel (300x250) is used.
     */
    suspend fun configureArticleAd(
        position: Int,
        url: String,
        properties: Map<String, String>,
        fullMediaViewSize: AdsSizesModel? = AdsSizesModel()
    ): ArticleSection.ArticleAd

    /**
     * The ad unit defaults to the empty string and the size to the default AdsSizesModel.
     */
    suspend fun configureFrontSectionAd(
        mappedPosition: Int,
        adProperties: Map<String, String>,
        url: String = "",
        fullMediaViewSize: AdsSizesModel? = AdsSizesModel()
    ): ArticleListItem.SectionsAd
}
