/*
 * Describes one story entry in a feature: link, media, headline, audio, text blocks, signature,
 * related links, labels and a top-story flag, each exposed through a getter. Every field is final
 * and filled by one long positional constructor, which also passes the sub-item type up to
 * BaseFeatureItem. A bit mask argument can make the constructor discard the related links value.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeatureItem extends BaseFeatureItem implements Serializable {

    public final Audio getAudio() {
        return audio;
    }

    @SerializedName("audio")
    public final Audio audio;

    public final String getBlurbText() {
        return blurbText;
    }

    @SerializedName("blurb")
    public final String blurbText;

    public final Blurbs getBlurbs() {
        return blurbs;
    }

    @SerializedName("blurbs")
    public final Blurbs blurbs;

    public final String getBottomBorder() {
        return bottomBorder;
    }

    @SerializedName("bottom_border")
    public final String bottomBorder;

    public final String getCommercialNode() {
        return commercialNode;
    }

    /**
     * Uses the same "commercial_node" key as Item, but FeatureItem is not an Item, so the two
     * fields are separate.
     */
    @SerializedName("commercial_node")
    public final String commercialNode;

    public final String getDeckText() {
        return deckText;
    }

    @SerializedName("deck")
    public final String deckText;

    public final String getDisplayDate() {
        return displayDate;
    }

    @SerializedName("display_date")
    public final String displayDate;

    /**
     * Unlike the other getters, this one is not final, so a subclass may override it.
     */
    public Headline getHeadline() {
        return headline;
    }

    public final String getKickerLabelText() {
        return kickerLabelText;
    }

    @SerializedName("kicker_label_text")
    public final String kickerLabelText;

    public final Link getLink() {
        return link;
    }


    public final Media getMedia() {
        return media;
    }


    public final Link getOfflineLink() {
        return offlineLink;
    }

    @SerializedName("offline_link")
    public final Link offlineLink;

    public final RelatedLinks getRelatedLinks() {
        return relatedLinks;
    }

    @SerializedName("related_links")
    public final RelatedLinks relatedLinks;

    public final Signature getSignature() {
        return signature;
    }

    @SerializedName("signature")
    public final Signature signature;

    public final String getSource() {
        return source;
    }

    public final String getTextAlignment() {
        return textAlignment;
    }

    /**
     * Kept as a raw String here, whereas Feature reads the same "text_alignment" key into the
     * Alignment enum.
     */
    @SerializedName("text_alignment")
    public final String textAlignment;

    public final TransparencyLabel getTransparencyLabel() {
        return transparencyLabel;
    }

    public final boolean isTopStory() {
        return isTopStory;
    }

    @SerializedName("transparency_label")
    public final TransparencyLabel transparencyLabel;

    /**
     * A primitive, so a missing "top_story" key leaves it false.
     */
    @SerializedName("top_story")
    public final boolean isTopStory;

    /**
     * These four fields have no SerializedName, and Mapper sets no naming policy, so Gson matches
     * them by their plain field names.
     */
    public final Link link;
    public final Media media;
    public final Headline headline;
    public final String source;


    /**
     * Arguments are positional and many share a type, so order matters; for example, deckText
     * comes before blurbText, and both are Strings.
     */
    public FeatureItem(Link link, Media media, Headline headline, String source, Audio audio, Link offlineLink,
                       Signature signature, String deckText, String blurbText, Blurbs blurbs, String kickerLabelText,
                       String displayDate, String bottomBorder, String textAlignment, String commercialNode,
                       boolean isTopStory, TransparencyLabel transparencyLabel, String subItemType,
                       RelatedLinks relatedLinks, int defaultsMask) {
        super(subItemType);
        // bit 18 of the mask means the related links argument was omitted
        if ((defaultsMask & 262144) != 0) {
            // The parameter is overwritten before it is assigned, so with mask 262144 the field
            // ends null whatever was passed, while with mask 0 the given value is kept.
            relatedLinks = (RelatedLinks) null;
        }
        this.link = link;
        this.media = media;
        this.headline = headline;
        this.source = source;
        this.audio = audio;
        this.offlineLink = offlineLink;
        this.signature = signature;
        this.deckText = deckText;
        this.blurbText = blurbText;
        this.blurbs = blurbs;
        this.kickerLabelText = kickerLabelText;
        this.displayDate = displayDate;
        this.bottomBorder = bottomBorder;
        this.textAlignment = textAlignment;
        this.commercialNode = commercialNode;
        this.isTopStory = isTopStory;
        this.transparencyLabel = transparencyLabel;
        this.relatedLinks = relatedLinks;
    }
}
