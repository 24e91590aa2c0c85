/*
 * Builds ad requests for section fronts, articles and existing ad models by merging targeting maps
 * from the fetched ads config with caller properties, and forms the ad unit path from the config's
 * ad unit id plus a path built from the pp0..pp3 properties. Each suspend method fetches the
 * config into adsModel before using it. buildAdTargeting is not suspending and reads whatever
 * adsModel the last suspend call stored, so before any such call it merges only the caller's
 * values.
 */
package app.ads

import android.net.Uri
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.domain.model.GeneralAdModel
import com.telravex.android.domain.model.config.AdsModel
import com.telravex.android.domain.model.config.AdsSizesModel
import app.repository.ConfigRepository
import data.ads.AdConfigRepository

class ArticleAdProvider(
    private val configFileRepository: ConfigRepository,
) : AdConfigRepository {
    /**
     * Overwritten by each suspend call and read later by buildAdTargeting, so calls on one
     * instance share it.
     */
    private var adsModel: AdsModel? = null

    override suspend fun configureFrontSectionAd(
        mappedPosition: Int,
        adProperties: Map<String, String>,
        url: String,
        fullMediaViewSize: AdsSizesModel?
    ): ArticleListItem.SectionsAd {
        adsModel = configFileRepository.fetchAdsModel()
        val params = mutableMapOf<String, String>()
        // Merge order is section defaults, then common defaults, then caller properties, so on a
        // duplicate key the later source wins.
        adsModel?.defaultSectionsAdParams?.let {
            if (it.isNotEmpty()) {
                params.putAll(it)
            }
        }
        adsModel?.defaultCommonAdParams?.let {
            if (it.isNotEmpty()) {
                params.putAll(it)
            }
        }
        if (adProperties.isNotEmpty()) {
            params.putAll(adProperties)
        }
        // Set after the merge, so it replaces any caller "pos": 0 or below gives "flex", 1 gives
        // "flex2", 3 gives "flex4".
        params["pos"] =
            "flex" + if (mappedPosition < 1) "" else mappedPosition + 1
        val targeting = params.toMap()
        // The unit path uses the caller's pp values, while the commercial path below is the URL's
        // path component, or empty when the URL has none.
        val path = adsModel?.adUnitId + buildPath(adProperties)
        val style = "vi"
        val templateType = "flex_app"
        return ArticleListItem.SectionsAd(
            style, templateType, GeneralAdModel(
                Uri.parse(url).path ?: "",
                url,
                targeting,
                path,
                fullMediaViewSize ?: AdsSizesModel(),
            )
        )
    }

    override suspend fun configureArticleAd(
        position: Int,
        url: String,
        properties: Map<String, String>,
        fullMediaViewSize: AdsSizesModel?
    ): ArticleSection.ArticleAd {
        adsModel = configFileRepository.fetchAdsModel()
        // Unlike section ads, the commercial path here is the pp path itself rather than the URL's
        // path.
        val path = buildPath(properties)

        val adUnitPath = adsModel?.adUnitId + path
        val adParamsTargeting: HashMap<String, String> = HashMap()
        adsModel?.defaultSectionsAdParams?.let {
            if (it.isNotEmpty()) {
                adParamsTargeting.putAll(it)
            }
        }

        adsModel?.defaultCommonAdParams?.let {
            if (it.isNotEmpty()) {
                adParamsTargeting.putAll(it)
            }
        }

        if (properties.isNotEmpty()) {
            adParamsTargeting.putAll(properties)
        }
        return ArticleSection.ArticleAd(position,
            GeneralAdModel(path, url, adParamsTargeting, adUnitPath, fullMediaViewSize ?: AdsSizesModel())
        )
    }

    /**
     * Uses the article defaults rather than the section defaults.
     */
    override fun buildAdTargeting(
        adProperties: Map<String, String>,
        url: String,
        index: Int
    ): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            putAll(adsModel?.defaultArticlesAdParams ?: mapOf())
            putAll(adsModel?.defaultCommonAdParams ?: mapOf())
            putAll(adProperties)
            // Written after the caller properties, so page_url and pos always override any values
            // the caller passed.
            put("page_url", url)
            put(
                "pos",
                "flex" + if (index < 1) "" else (index + 1).toString()
            )
            // Removed last, so a caller-supplied "topics" entry is dropped too.
            remove("topics")
        }
    }

    override suspend fun configureAdForModel(
        generalAdModel: GeneralAdModel,
        position: Int,
        fullMediaViewSize: AdsSizesModel?
    ): GeneralAdModel {
        adsModel = configFileRepository.fetchAdsModel()
        val adParamsTargeting = HashMap<String, String>()
        adsModel?.defaultSectionsAdParams?.let {
            if (it.isNotEmpty()) {
                adParamsTargeting.putAll(it)
            }
        }
        adsModel?.defaultCommonAdParams?.let {
            if (it.isNotEmpty()) {
                adParamsTargeting.putAll(it)
            }
        }
        // The model's own properties, including its original "pos", go in last and so win over
        // config defaults.
        generalAdModel.adProperties?.let {
            if (it.isNotEmpty()) {
                adParamsTargeting.putAll(it)
            }
        }
        val adUnitPath = adsModel?.adUnitId + generalAdModel.commercialPath

        // Without an explicit size, the ad "pos" is mapped to an index into the section front sizes
        val modifiedAdSizes: AdsSizesModel =
            fullMediaViewSize ?: adsModel?.positionsMappings
                ?.firstOrNull { it.key == generalAdModel.adProperties?.get("pos") }
                ?.value.let { index ->
                    adsModel?.sectionFrontsAdSizes?.get(index ?: 0)
                } ?: AdsSizesModel()


        // The original "pos" is only used for the size lookup above; the request itself is
        // retargeted to the new position, e.g. 2 gives "flex3".
        adParamsTargeting["pos"] =
            "flex" + if (position < 1) "" else (position + 1)
        return GeneralAdModel(
            generalAdModel.commercialPath,
            generalAdModel.pageUrl,
            adParamsTargeting,
            adUnitPath,
            modifiedAdSizes
        )
    }

    // Joins the non-empty pp0..pp3 values other than "n" into a "/a/b/..." path
    fun buildPath(properties: Map<String, String>): String {
        val builder = StringBuilder()
        builder.apply {
            // For example pp0 "news", pp1 "n", pp2 "" and pp3 "world" give "/news/world"; an empty
            // map gives "".
            properties["pp0"]?.let { if (it.isNotEmpty() && it != "n") append("/$it") }
            properties["pp1"]?.let { if (it.isNotEmpty() && it != "n") append("/$it") }
            properties["pp2"]?.let { if (it.isNotEmpty() && it != "n") append("/$it") }
            properties["pp3"]?.let { if (it.isNotEmpty() && it != "n") append("/$it") }
        }
        return builder.toString()
    }
}
