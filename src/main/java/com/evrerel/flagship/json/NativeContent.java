/*
 * Abstract Gson model of a native document: items, ad configuration, images, tracking data, dates
 * and URLs. parse builds a Gson that routes the top-level type through NativeContentDeserializer,
 * each Item through ArticleItemDeserializer and each Date through DateTimeDeserializer. The
 * concrete subclass is therefore chosen from the JSON, not by the caller. Getters only read
 * fields; setItems lets the deserializer install the item list after parsing.
 */
package com.evrerel.flagship.json;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public abstract class NativeContent implements Serializable {
    public Item[] items;
    @SerializedName("adconfig")
    public AdConfig adConfig;
    @SerializedName("adProperties")
    public AdsAdditionalProperties adsAdditionalProperties;
    public String blurb;
    /**
     * Accepts either "adkey" or "adKey" as the JSON key for this field.
     */
    @SerializedName(alternate = "adKey", value = "adkey")
    public String adKey;
    public AttachedImage[] images;
    public TrackingInfo omniture;
    public String title;
    public String type;
    /**
     * Mapped from "webview"; it stays false when the key is absent.
     */
    @SerializedName("webview")
    public boolean isWebViewArticle = false;
    /**
     * Both published and lmt are read through the DateTimeDeserializer registered in parse.
     */
    public Date published;
    public Date lmt;
    @SerializedName("sourceurl")
    public String sourceUrl = null;
    @SerializedName("shareurl")
    public String shareUrl = null;
    @SerializedName("contenturl")
    public String contentUrl = null;
    public String id;
    @SerializedName("slug")
    public String slugId = null;

    @SerializedName("commercialnode")
    public String commercialNode = null;

    @SerializedName("sourceid")
    public String sourceid;

    public String accessLevel;

    @SerializedName("sourcesection")
    public String sourceSection;

    @SerializedName("taxonomy")
    public AdTaxonomy adTaxonomy;

    public String getAccessLevel() {
        return this.accessLevel;
    }

    public AdConfig getAdConfig() {
        return this.adConfig;
    }

    public String getAdKey() {
        return this.adKey;
    }

    public AdsAdditionalProperties getAdsAdditionalProperties() {
        return this.adsAdditionalProperties;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    public String getId() {
        return this.id;
    }

    public AttachedImage[] getImages() {
        return this.images;
    }

    public boolean getIsWebViewArticle() {
        return this.isWebViewArticle;
    }

    public Item[] getItems() {
        return this.items;
    }

    public Date getLmt() {
        return this.lmt;
    }

    public TrackingInfo getOmniture() {
        return this.omniture;
    }

    public Date getPublished() {
        return this.published;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public String getSlugId() {
        return this.slugId;
    }

    public String getSourceSection() {
        return this.sourceSection;
    }

    public String getSourceid() {
        return this.sourceid;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    /**
     * Prints only type, title, the two dates, the three URLs and id; items, ads and images are
     * left out. A null string field prints quoted, as title='null'.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("NativeContent{type='");
        builder.append(this.type).append('\'').append(", title='");
        builder.append(this.title).append('\'').append(", published=");
        builder.append(this.published);
        builder.append(", lmt=");
        builder.append(this.lmt);
        builder.append(", sourceUrl='");
        builder.append(this.sourceUrl).append('\'').append(", shareUrl='");
        builder.append(this.shareUrl).append('\'').append(", contentUrl='");
        builder.append(this.contentUrl).append('\'').append(", id='");
        builder.append(this.id);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }

    /**
     * Builds a fresh Gson on every call. The top-level value always goes through
     * NativeContentDeserializer, so the result may be GalleryContent, VideoContent, NativeArticle
     * or UnsupportedNativeContent. Malformed JSON text still throws JsonSyntaxException from
     * fromJson before that deserializer runs, and serializeNulls affects only writing.
     */
    public static NativeContent parse(String text) {
        return new GsonBuilder().registerTypeAdapter(NativeContent.class, new NativeContentDeserializer()).registerTypeAdapter(Item.class, new ArticleItemDeserializer()).registerTypeAdapter(Date.class, new DateTimeDeserializer(2, 2)).serializeNulls().create().fromJson(text, NativeContent.class);
    }
}
