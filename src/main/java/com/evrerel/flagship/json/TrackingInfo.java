/*
 * Serializable set of tracking values that NativeContent holds as its "omniture" field: page,
 * channel, section, author, keywords, source, URL and ids, plus a publish date and extra
 * properties. Each string field starts as null and is filled only when the JSON has its key.
 * contentURL, articleId and published can also be set after parsing.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class TrackingInfo implements Serializable {
    /**
     * Has no initializer, so it is null until the JSON or setPublished fills it.
     */
    public Date published;
    public String pageName = null;
    public String channel = null;
    public String contentSubsection = null;
    public String contentAuthor = null;
    public String searchKeywords = null;
    public String contentSource = null;
    public String contentURL = null;
    public String contentId = null;
    public String directory = null;
    public String primarySection = null;
    public String articleId = null;

    /**
     * The annotation names "additionalProperties", the same spelling as the field, so it does not
     * change the JSON key.
     */
    @SerializedName("additionalProperties")
    public AdditionalProperties additionalProperties;

    public String getPageName() {
        return this.pageName;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getContentSubsection() {
        return this.contentSubsection;
    }

    public String getContentAuthor() {
        return this.contentAuthor;
    }

    public String getSearchKeywords() {
        return this.searchKeywords;
    }

    public String getContentSource() {
        return this.contentSource;
    }

    public String getContentURL() {
        return this.contentURL;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getDirectory() {
        return this.directory;
    }

    public String getPrimarySection() {
        return this.primarySection;
    }

    public String getArticleId() {
        return this.articleId;
    }

    public void setContentURL(String contentURL) {
        this.contentURL = contentURL;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public Date getPublished() {
        return this.published;
    }

    /**
     * Replaces the publish date read from JSON; passing null clears it.
     */
    public void setPublished(Date published) {
        this.published = published;
    }

    // The last-modified date is not kept.
    public void setLmt(Date date) {
    }
}
