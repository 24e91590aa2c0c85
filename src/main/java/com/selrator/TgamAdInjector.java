/*
 * Decides where ads go inside an article and builds the targeting parameters for each slot.
 * getAdPositions returns a sparse array keyed by the item index at which an ad is shown; each
 * value carries a slot index, an ad key and a targeting map from getAdTargetMap. Slots are placed
 * in order: an optional tablet slot at index 0, then in-text slots after counted text paragraphs,
 * then an optional footer after the last item. The result is empty when subscriber ads are removed
 * or the ads config is missing or disabled.
 */
package com.selrator;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrator.ads.AdInfo;
import com.selrator.ads.AdInfoImpl;
import com.selrator.ads.articles.AdViewInfoImpl;
import com.selrator.ads.articles.WlAdInjector;
import com.selrator.config.DefaultConfigManager;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.adsinf.AdsUtil;
import com.evrerel.flagship.features.articles.AdViewInfo;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.ArticleModelItem;
import com.evrerel.flagship.features.articles.models.KickerModel;
import com.evrerel.flagship.features.articles.models.TextItem;
import com.evrerel.flagship.json.AdsAdditionalProperties;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.flagship.json.UnsupportedNativeContent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TgamAdInjector extends WlAdInjector {
    public TgamAdInjector(Context context, boolean isPhone, AdInfo adInfo, String sectionAdKey) {
        super(context, isPhone, adInfo, sectionAdKey);
    }

    @Override
    public SparseArray<AdViewInfo> getAdPositions(ArticleModel articleModel) {
        SparseArray<AdViewInfo> adPositions = new SparseArray<>(1);

        // The application must implement IMainApp and its config manager must be a
        // DefaultConfigManager, or these casts throw.
        IMainApp mainApp = ((IMainApp) inflater.getContext().getApplicationContext());
        DefaultConfigManager configManager = (DefaultConfigManager)mainApp.getConfigManager();
        final AdsConfig adsConfig = configManager.getAppConfig().getAds();
        if (TgamApp.instance.shouldRemoveSubscriberAds()){
            return adPositions;
        }

        if (adsConfig == null || !adsConfig.getEnabled()) {
            return adPositions;
        }
        // Stays empty when the source is not native content or is a web-view article.
        String adKey = new String();
        String slugId = null;
        String type = null;
        String contentUrl = null;
        AdsAdditionalProperties adsAdditionalProperties = null;
        Object dataObject = articleModel.getSource();
        // Only native, supported, non-web-view content supplies targeting data; in every other
        // case slug, type, URL and properties stay null.
        if (dataObject != null && dataObject instanceof NativeContent && !(dataObject instanceof UnsupportedNativeContent)) {
            NativeContent article = (NativeContent)dataObject;
            if (!article.getIsWebViewArticle()) {
                adsAdditionalProperties = article.getAdsAdditionalProperties();
                // This writes the article model id into the properties object held by the article,
                // so it is serialised into the targeting map later.
                adsAdditionalProperties.setPv2(articleModel.getId());
                type = article.getType();
                contentUrl = article.getContentUrl();
                adKey = article.getAdKey();
                slugId = article.getSlugId();
            }
        }

        // Check for override in adKey
        if (adInfo != null) {
            // The key returned here replaces the article's key even when the article supplied one.
            adKey = ((AdInfoImpl)adInfo).getAdKey(articleModel);
        }
        // Give preference to the section ad key, fallback to article adKey if section adkey is not present
        String AdKey = sectionsAdKey != null ? sectionsAdKey : adKey;

        // The first-ad and between-ads paragraph counts, plus the running target, drive the
        // in-text placement below.
        int minTextParagraphsForFirstAds = adsConfig.getMinTextParagraphsForFirstAd();
        int minTextParagraphsBetweenAds = adsConfig.getMinTextParagraphsBetweenAds();
        int startingIndexBetweenAds = 0;
        int minTextParagraphForNextAd = 0;

        int maxAdCount = adsConfig.getMaxNumberOfAdsPerArticle();
        // A max of zero or less places no ads at all, footer included.
        if (maxAdCount > 0) {
            int currentAdCount = 0;
            // On tablets the first ad slot goes above the headline
            if (adInfo != null && !isPhone) {
                // If the screen is too narrow for slot 0's sizes, adInfo is notified and no ad is
                // placed. The count still advances below, so on tablets in-text slots are numbered
                // from 1 either way.
                if (!AdsUtil.hasEnoughScreenWidthForAdSizes(inflater.getContext(), adsConfig.getArticlesAdSizes(), currentAdCount)) {
                    ((AdInfoImpl)adInfo).canInjectAdsWithoutDeviceWidthConstraintInArticles();
                } else {
                    String positionMappingKey = AdsUtil.getAdPosKeyFromPositionMappings(currentAdCount, adsConfig.getPositionsMappings());
                    // removeAd can suppress a single slot by its index, and the slot is then left
                    // out of the result.
                    if (!TgamApp.instance.removeAd(TgamApp.getConfig(),adsConfig,0)) {
                        adPositions.put(0, new AdViewInfoImpl(currentAdCount, AdKey, getAdTargetMap(currentAdCount, adsConfig, positionMappingKey, slugId, adsAdditionalProperties, type, contentUrl, articleModel.getId()), contentUrl));
                    }
                }
                currentAdCount++;
            }

            if (currentAdCount < maxAdCount) {
                if (minTextParagraphsForFirstAds > 0) {
                    //Set the paragraph from where the first ad in the article is injected
                    minTextParagraphForNextAd = minTextParagraphsForFirstAds + 1;
                    // With a first-ad count of 3 the target becomes 4, so the first in-text ad
                    // follows the fourth text paragraph. With a first-ad count of 0 it follows
                    // paragraph number minTextParagraphsBetweenAds.
                    startingIndexBetweenAds = currentAdCount;
                    }else{
                    //Set the paragraph from where the first ad in the article is injected
                    minTextParagraphForNextAd = minTextParagraphsBetweenAds;
                    startingIndexBetweenAds = currentAdCount;
                }

                if (minTextParagraphForNextAd > 0) {
                    List<ArticleModelItem> articleItems = articleModel.getItems();
                    // The target is compared with the total item count, not the text paragraph
                    // count, so a short article can pass this check and still get no in-text ad.
                    if (articleItems != null && minTextParagraphForNextAd <= articleItems.size()) {
                        int textParagraphCount = 0;
                        for (int i = 0; i < articleItems.size(); i++) {
                            // Kicker items are text items but are not counted as paragraphs.
                            if ((articleItems.get(i) instanceof TextItem) && (!(articleItems.get(i) instanceof KickerModel))) {
                                textParagraphCount++;
                            }
                            // Worked case on a phone with first-ad count 2, between count 3, max 3
                            // and no footer: the targets are 3, 6 and 9, giving slots 0, 1 and 2.
                            // After the third slot the index reaches 3 and the loop stops.
                            if (minTextParagraphForNextAd == textParagraphCount) {
                                // Without enough width for the ad sizes the slot is skipped
                                if (AdsUtil.hasEnoughScreenWidthForAdSizes(inflater.getContext(), adsConfig.getArticlesAdSizes(), startingIndexBetweenAds)) {
                                    // Determine the correct ad key based on the index
                                    String positionMappingKey = AdsUtil.getAdPosKeyFromPositionMappings(startingIndexBetweenAds, adsConfig.getPositionsMappings());
                                    // With the footer enabled, the last slot index is left for the
                                    // footer, so the loop ends before using it.
                                    if (startingIndexBetweenAds == maxAdCount - 1 && adsConfig.getEnableInlineFooterAdInArticles() != null && adsConfig.getEnableInlineFooterAdInArticles()) {
                                        // the last ad will be added at the end of the article
                                        break;
                                    }
                                    if (!TgamApp.instance.removeAd(TgamApp.getConfig(),adsConfig,startingIndexBetweenAds)) {
                                        // Key i + 1 puts the ad directly after the item that
                                        // completed the paragraph count.
                                        adPositions.put(i + 1, new AdViewInfoImpl(startingIndexBetweenAds, AdKey, getAdTargetMap(startingIndexBetweenAds, adsConfig, positionMappingKey, slugId, adsAdditionalProperties, type, contentUrl, articleModel.getId()), contentUrl));
                                    }
                                }
                                // The index and the target advance even when width or removeAd
                                // skip the slot, so a skipped slot still uses up its number.
                                startingIndexBetweenAds++;
                                // calculate the paragraph to insert next ad
                                minTextParagraphForNextAd = minTextParagraphForNextAd + minTextParagraphsBetweenAds;
                            }
                            // break if max number of ads has been reached
                            if (startingIndexBetweenAds == maxAdCount) {
                                break;
                            }
                            // break after the first ad if minTextParagraphsBetweenAds is not a positive integer. This will result in infinite loop.
                            if (minTextParagraphsBetweenAds <= 0 && textParagraphCount >= minTextParagraphForNextAd) {
                                break;
                            }
                        }
                    }
                }
            }

            //Add an inline footer ad if the enableInlineFooterAd flag is true
            if (adsConfig.getEnableInlineFooterAdInArticles() != null && adsConfig.getEnableInlineFooterAdInArticles()) {
                // The footer uses the last position-mapping index, for example 3 when there are
                // four mappings, or 0 when there are none.
                int indForAdFooter =  adsConfig.getPositionsMappings() != null && !adsConfig.getPositionsMappings().isEmpty() ? adsConfig.getPositionsMappings().size() - 1 : 0;
                String adPosKey = AdsUtil.getAdPosKeyFromPositionMappings(indForAdFooter, adsConfig.getPositionsMappings());
                List<ArticleModelItem> articleItems = articleModel.getItems();
                if (articleItems != null && articleItems.size() > 0) {
                    if (!TgamApp.instance.removeAd(TgamApp.getConfig(),adsConfig,indForAdFooter)) {
                        // Key items.size() puts the footer after the last item, tagged with the
                        // INLINE_FOOTER type ordinal.
                        adPositions.put(articleItems.size(), new AdViewInfoImpl(indForAdFooter, AdKey, getAdTargetMap(indForAdFooter, adsConfig, adPosKey, slugId, adsAdditionalProperties, type, contentUrl, articleModel.getId()), contentUrl, AdViewInfo.AdType.INLINE_FOOTER.ordinal()));
                    }
                }
            }
        }

        return adPositions;
    }


    public final Map<String, String> getAdTargetMap(int adPosition, AdsConfig adsConfig, String adPosKey, String slugId,
                                               AdsAdditionalProperties adsAdditionalProperties, String type, String contentUrl,
                                               final String pv2) {
        // Sources are merged in a fixed order and later ones overwrite earlier keys: article
        // defaults, this slot's params, common params, article properties, the adInfo override,
        // and finally pos, ptype, page_url and pv2.
        Map<String, String> targetingParamsMap = new HashMap<>();
        Map<String, String> defaultArticlesAdParams = adsConfig.getDefaultArticlesAdParams();
        if (defaultArticlesAdParams != null && !defaultArticlesAdParams.isEmpty()) {
            targetingParamsMap.putAll(defaultArticlesAdParams);
        }
        List<Map<String, String>> slotParamsList = adsConfig.getDefaultArticlesAdSlotParams();
        // Slot params apply only when the list has an entry at this position; a position past the
        // end of the list gets none.
        if (slotParamsList != null && slotParamsList.size() > 0 && adPosition < slotParamsList.size()) {
            Map<String, String> slotParams = slotParamsList.get(adPosition);
            if (slotParams != null && !slotParams.isEmpty()){
                targetingParamsMap.putAll(slotParams);
            }
        }
        Map<String, String> defaultCommonAdParams = adsConfig.getDefaultCommonAdParams();
        if (defaultCommonAdParams != null && !defaultCommonAdParams.isEmpty()) {
            targetingParamsMap.putAll(defaultCommonAdParams);
        }
        try {
            Gson gson = new Gson();
            // Round-trips the properties object through JSON to turn its fields into string pairs.
            // Null properties serialise to "null", which parses back to null and is skipped. Any
            // failure is swallowed, so the map keeps what earlier steps added.
            String json = gson.toJson(adsAdditionalProperties);
            if (!TextUtils.isEmpty(json)) {
                Type mapType = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> propertiesMap = gson.fromJson(json, mapType);
                if (propertiesMap != null && !propertiesMap.isEmpty()) {
                    String key = "ekw";
                    // remove the empty spaces
                    String value = propertiesMap.get(key);
                    if (value != null) {
                        // For example, "news, world cup" becomes "news,worldcup".
                        propertiesMap.put(key, value.replaceAll("\\s+", ""));
                    }
                    targetingParamsMap.putAll(propertiesMap);
                }
            }
        } catch (Exception exp) {
        }

        if (adInfo != null) {
            // adInfo may rewrite entries in the map in place.
            Context ctx = inflater.getContext();
            ((AdInfoImpl)adInfo).overrideArticlesAdTargetingParamsIfAny(ctx, adPosition, targetingParamsMap, adsAdditionalProperties, adPosKey, slugId);
        }
        // These four are always put last, even when the value is null, so they override the same
        // keys from any earlier source.
        targetingParamsMap.put("pos", adPosKey);
        targetingParamsMap.put("ptype", type);
        targetingParamsMap.put("page_url", contentUrl);
        targetingParamsMap.put("pv2", pv2);
        return targetingParamsMap;
    }
}
