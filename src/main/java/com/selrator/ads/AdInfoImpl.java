/*
 * Derives ad unit key suffixes and adjusts ad targeting parameters. For articles the key is a
 * slash-joined path built from the article's additional ad properties. For section items it is the
 * item's first property value. The two override methods only rewrite an orientation parameter that
 * is already present and leave other entries untouched.
 */
package com.selrator.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.sections.model.AdItem;
import com.evrerel.flagship.features.sections.model.AdProperties;
import com.evrerel.flagship.json.AdsAdditionalProperties;
import com.evrerel.flagship.json.NativeArticle;

import java.util.Map;

public class AdInfoImpl implements AdInfo {

    /**
     * The context is not kept, so the instance holds no state.
     */
    public AdInfoImpl(Context context) {
    }

    /**
     * Returns an empty string when the model is null, its source is not a NativeArticle, or it has
     * no additional properties.
     */
    public String getAdKey(ArticleModel articleModel) {
        StringBuffer adkey = new StringBuffer();
        if (articleModel != null) {
            Object source = articleModel.getSource();
            if (source instanceof NativeArticle) {
                AdsAdditionalProperties properties = ((NativeArticle) source).getAdsAdditionalProperties();
                if (properties != null) {
                    // Each non-empty part other than "n" becomes a path segment
                    if (!TextUtils.isEmpty(properties.getPp0()) && !"n".equalsIgnoreCase(properties.getPp0())) {
                        adkey.append("/" + properties.getPp0());
                    }
                    if (!TextUtils.isEmpty(properties.getPp1()) && !"n".equalsIgnoreCase(properties.getPp1())) {
                        adkey.append("/" + properties.getPp1());
                    }
                    if (!TextUtils.isEmpty(properties.getPp2()) && !"n".equalsIgnoreCase(properties.getPp2())) {
                        adkey.append("/" + properties.getPp2());
                    }
                    if (!TextUtils.isEmpty(properties.getPp3()) && !"n".equalsIgnoreCase(properties.getPp3())) {
                        adkey.append("/" + properties.getPp3());
                    }
                    // pv2 acts only as a switch: when it is set, the article ID is appended rather
                    // than pv2 itself. Example: pp0 news, pp1 n, pp2 world, pp3 empty, pv2 y and
                    // ID 42 give /news/world/42.
                    if (!TextUtils.isEmpty(properties.getPv2()) && !"n".equalsIgnoreCase(properties.getPv2())) {
                        adkey.append("/" + articleModel.getId());
                    }
                }
            }
        }

        return adkey.toString();
    }

    public String getAdKey(final AdItem adItem) {
        if (adItem != null) {
            AdProperties properties = adItem.getProperties();
            if (properties != null) {
                // Unlike the article key, this value is returned as is, with no leading slash and
                // no filtering of n.
                return properties.getPp0();
            }
        }
        return "";
    }

    public boolean canInjectAdsWithoutDeviceWidthConstraintInArticles() {
        return false;
    }

    public void overrideArticlesAdTargetingParamsIfAny(Context act, int position, Map<String, String> properties, AdsAdditionalProperties articleAdsAdditionalProperties, String keywords, String cid) {
        // The orientation key is rewritten to port or land only if it is already present, so it is
        // never added. The properties map must not be null here.
        if (properties.containsKey("dorient")) {
            properties.put("dorient",
                    act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "port" : "land");
        }
    }

    public void overrideSectionsAdTargetingParamsIfAny( Context act, int position, Map<String, String> properties, AdProperties adProperties) {
        // Same orientation rewrite as for articles, skipped when the properties map is null.
        if (properties != null && properties.containsKey("dorient")) {
            properties.put("dorient",
                    act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "port" : "land");
        }
    }
}
