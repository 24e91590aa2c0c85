/*
 * Turns the config JSON string into the domain ConfigTgamModel. jsonToDomain parses it with Gson
 * into ConfigResponse, and mapConfig hands each section to its own mapper for ad removal, ads and
 * push topics. Every mapper accepts null input and still builds its model. A missing section
 * therefore yields a model with null fields, an empty size list or a null list, not an absent
 * model. Nested ad-size lists are flattened into one list, and sizes and keys pass through
 * fallback values.
 */
package com.telravex.android.data.mapper.configFile

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telravex.android.data.model.config.AdRemovalItem
import com.telravex.android.data.model.config.AdRemovalResponse
import com.telravex.android.data.model.config.AdsResponse
import com.telravex.android.data.model.config.ArticlesAdSizesItemItem
import com.telravex.android.data.model.config.ConfigResponse
import com.telravex.android.data.model.config.PositionsMappingsItem
import com.telravex.android.data.model.config.PushTopicsItem
import com.telravex.android.data.model.config.SectionFrontsAdSizesItemItem
import com.telravex.android.domain.model.config.AdRemovalItemModel
import com.telravex.android.domain.model.config.AdRemovalModel
import com.telravex.android.domain.model.config.AdsModel
import com.telravex.android.domain.model.config.AdsSizesModel
import com.telravex.android.domain.model.config.ConfigTgamModel
import com.telravex.android.domain.model.config.PositionsMappingModel
import com.telravex.android.domain.model.config.PushTopicModel
import configmapper.ConfigMapper
import app.support.CollectionUtils

class ConfigMapperImpl : ConfigMapper {
    override fun jsonToDomain(json: String?): ConfigTgamModel? {
        // Null or empty input returns null without parsing. Parse errors thrown by Gson are not
        // caught here.
        return if (!json.isNullOrEmpty()) {
            mapConfig(Gson().fromJson<ConfigResponse>(json, object : TypeToken<ConfigResponse>() {}.type))
        } else null
    }

    fun mapAdRemoval(adRemovalResponse: AdRemovalResponse?) = AdRemovalModel(
        remove_subscriber_ads = adRemovalResponse?.removeSubscriberAds,
        box_ads = mapAdRemovalItem(adRemovalResponse?.boxAds),
        ldbd_ads = mapAdRemovalItem(adRemovalResponse?.ldbdAds),
        tall_ads = mapAdRemovalItem(adRemovalResponse?.tallAds)
    )

    fun mapAdRemovalItem(adRemovalItem: AdRemovalItem?) = AdRemovalItemModel(
        width = adRemovalItem?.width,
        remove = adRemovalItem?.remove,
        height = adRemovalItem?.height
    )

    /**
     * Flattens the nested lists in order, so [[a, b], [c]] gives three models a, b, c and the
     * inner grouping is lost. For width, each item's W goes to CollectionUtils.orDefault together
     * with 300; for height, its H goes with 250. W or H is null when the item itself is null.
     * mapSectionFrontsAdSizes below follows the same steps.
     */
    fun mapArticlesAdSizes(articlesAdSizes: List<List<ArticlesAdSizesItemItem?>>?): List<AdsSizesModel> {
        val listAdsSizes = mutableListOf<AdsSizesModel>()
        articlesAdSizes?.forEach { item ->
            item.forEach {
                val model = AdsSizesModel(
                    width = CollectionUtils.orDefault(it?.W, 300),
                    height = CollectionUtils.orDefault(it?.H, 250)
                )
                listAdsSizes.add(model)
            }
        }
        return listAdsSizes
    }

    /**
     * key becomes an empty string when the item or its key is null. value is left to
     * CollectionUtils.valueOrDefault.
     */
    fun mapPositionsMapping(positionsMapping: PositionsMappingsItem?) =
        PositionsMappingModel(
            key = positionsMapping?.key ?: "",
            value = CollectionUtils.valueOrDefault(positionsMapping?.value)
        )

    fun mapSectionFrontsAdSizes(sectionFrontsAdSizes: List<List<SectionFrontsAdSizesItemItem?>>?): List<AdsSizesModel> {
        val listAdsSizes = mutableListOf<AdsSizesModel>()
        sectionFrontsAdSizes?.forEach { item ->
            item.forEach {
                val model = AdsSizesModel(
                    width = CollectionUtils.orDefault(it?.W, 300),
                    height = CollectionUtils.orDefault(it?.H, 250)
                )
                listAdsSizes.add(model)
            }
        }
        return listAdsSizes
    }

    /**
     * The two size lists become empty lists when absent, but positionsMappings stays null when the
     * response has none. The default ad parameter fields pass through unmapped.
     */
    fun mapAds(adsResponse: AdsResponse?) = AdsModel(
        adUnitId = adsResponse?.adUnitId,
        articlesAdSizes = mapArticlesAdSizes(adsResponse?.articlesAdSizes),
        enabled = adsResponse?.enabled,
        maxNumberOfAdsPerArticle = adsResponse?.maxNumberOfAdsPerArticle,
        minTextParagraphsBetweenAds = adsResponse?.minTextParagraphsBetweenAds,
        minTextParagraphsForFirstAd = adsResponse?.minTextParagraphsForFirstAd,
        positionsMappings = adsResponse?.positionsMappings?.map { mapPositionsMapping(it) },
        sectionFrontsAdSizes = mapSectionFrontsAdSizes(adsResponse?.sectionFrontsAdSizes),
        defaultArticlesAdParams = adsResponse?.defaultArticlesAdParams,
        defaultCommonAdParams = adsResponse?.defaultCommonAdParams,
        defaultSectionsAdParams = adsResponse?.defaultSectionsAdParams,
        defaultArticlesAdSlotParams = adsResponse?.defaultArticlesAdSlotParams
    )

    /**
     * isEnabled is always false here whatever the response holds. Missing names or keys become
     * empty strings.
     */
    fun mapPushTopic(pushTopicItem: PushTopicsItem?) = PushTopicModel(
        displayName = pushTopicItem?.displayName ?: "",
        topicKey = pushTopicItem?.topicKey ?: "",
        isEnabled = false
    )

    /**
     * A null config still produces a ConfigTgamModel. The ad-removal and ads models are built from
     * nulls, while pushTopicsModel, type and version are null.
     */
    fun mapConfig(config: ConfigResponse?) = ConfigTgamModel(
        adRemoval = mapAdRemoval(config?.adRemoval),
        adsModel = mapAds(config?.ads),
        pushTopicsModel = config?.pushTopics?.map { mapPushTopic(it) },
        type = config?.type,
        version = config?.version
    )
}
