/*
 * Base for entries such as Banner, Container and Feature, holding the fields they share: type
 * strings, canonical URL, timestamp, caption, commercial node, ad delivery, border styles, widths
 * and a label. Each field has a JSON key plus a getter and setter, so values can change after
 * deserialization. Defaults are non-null for most text fields and both border styles, while
 * item_type starts null.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class Item implements Serializable {

    /**
     * The border getter and setter are not final, unlike the others here, so subclasses may
     * override them.
     */
    public BorderStyle getBorderBottomStyle() {
        return borderBottomStyle;
    }

    public void setBorderBottomStyle(BorderStyle borderBottomStyle) {
        this.borderBottomStyle = borderBottomStyle;
    }

    public final BorderStyle getFeedBorderBottomStyle() {
        return feedBorderBottomStyle;
    }

    public final void setFeedBorderBottomStyle(BorderStyle feedBorderBottomStyle) {
        this.feedBorderBottomStyle = feedBorderBottomStyle;
    }

    public final String getItemType() {
        return itemType;
    }

    public final void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public final String getCanonicalURL() {
        return canonicalURL;
    }

    public final void setCanonicalURL(String canonicalURL) {
        this.canonicalURL = canonicalURL;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final String getCaptionContent() {
        return captionContent;
    }

    public final void setCaptionContent(String captionContent) {
        this.captionContent = captionContent;
    }

    public final String getCommercialNode() {
        return commercialNode;
    }

    public final void setCommercialNode(String commercialNode) {
        this.commercialNode = commercialNode;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getAdDelivery() {
        return adDelivery;
    }

    public final void setAdDelivery(String adDelivery) {
        this.adDelivery = adDelivery;
    }

    public final Dimensions getWidths() {
        return widths;
    }

    public final void setWidths(Dimensions widths) {
        this.widths = widths;
    }

    public final Label getLabel() {
        return label;
    }

    public final void setLabel(Label label) {
        this.label = label;
    }

    @SerializedName("item_type")
    public String itemType = null;

    @SerializedName("canonical_url")
    public String canonicalURL = "";

    @SerializedName("timestamp")
    public String timestamp = "";

    @SerializedName("border_bottom_style")
    public BorderStyle borderBottomStyle;

    @SerializedName("feed_border_bottom_style")
    public BorderStyle feedBorderBottomStyle;

    /**
     * A primitive, so it stays false unless the JSON or the setter sets it.
     */
    @SerializedName("include_vertical_rule")
    public boolean includeVerticalRule;

    @SerializedName("caption_content")
    public String captionContent = "";

    @SerializedName("commercial_node")
    public String commercialNode = "";

    @SerializedName("type")
    public String type;

    @SerializedName("ad_delivery")
    public String adDelivery;

    @SerializedName("widths")
    public Dimensions widths;

    @SerializedName("label")
    public Label label;

    public final boolean getIncludeVerticalRule() {
        return includeVerticalRule;
    }

    public final void setIncludeVerticalRule(boolean includeVerticalRule) {
        this.includeVerticalRule = includeVerticalRule;
    }

    /**
     * The field initializers run before this body. After construction, type and adDelivery are
     * empty and both border fields hold NONE. Gson's reflective binding keeps these defaults for
     * any key missing from the JSON.
     */
    public Item() {
        this.type = "";
        this.adDelivery = "";
        BorderStyle style = BorderStyle.BORDER_BOTTOM_STYLE_NONE;
        this.borderBottomStyle = style;
        this.feedBorderBottomStyle = style;
    }
}
