/*
 * Carries article data for analytics in plain public fields. These are filled by the no-arg
 * constructor and setters, by the long positional constructor, or through the nested Builder. Only
 * eleven values are stored: title, content URL, the two CMS ids, published date, section,
 * directory, scroll percentage, screen type, tracking info and type. The Builder gathers many
 * more, and setters such as setAuthor or setKeywords accept values, but those are not kept.
 */
package com.evrerel.flagship.analyticsbase;

import com.evrerel.flagship.json.TrackingInfo;

public class ArticleTrackingContainer {
    public String title;
    public String contentUrl;
    public String cmsId;
    public String publishedDate;
    public String section;
    public String directory;
    /**
     * Boxed, so it is null when no value was set, and callers unboxing it to float must check for
     * null first.
     */
    public Float percentScroll;
    public String screenType;
    public String contentCmsId;
    public TrackingInfo trackingInfo;
    public String type;

    /**
     * Mutable collector of 36 public values. Fields without a setter here are assigned directly,
     * and unset ones stay null, or 0 for numberOfChars and imageCount.
     */
    public static class Builder {
        public String title;
        public String contentUrl;
        public String cmsId;
        public String pageNumber;
        public String publishedDate;
        public String modified;
        public String contentAuthor;
        public String dfpAdUnit;
        public String accessLevel;
        public String slugId;
        public String contentType;
        public String contentSource;
        public long numberOfChars;
        public String directory;
        public String keywords;
        public String type;
        public String contentOwner;
        public String printId;
        public String currScreenCmsId;
        public String leadArtCmsId;
        public String leadArtCredit;
        public String screenType;
        public int imageCount;
        public String contentCmsId;
        public String menuName;
        public TrackingInfo trackingInfo;
        public String section;
        public String source;
        public String author;
        public String sourceId;
        public String pageView;
        public String pathToView;
        public String sharedUrl;
        public String socialName;
        public String leadArtSource;
        public Float percentScroll;

        public Builder() {
        }

        public ArticleTrackingContainer build() {
            // Passes every Builder field by position, so the order here must match the
            // constructor's parameter list exactly. Since most are Strings, a swapped pair still
            // compiles and stores values in the wrong fields. Each call makes a new container from
            // the current field values, so one Builder can build several.
            return new ArticleTrackingContainer(title, contentUrl, cmsId, pageNumber, publishedDate, modified, contentAuthor, dfpAdUnit,
                    accessLevel, slugId, contentType, contentSource, numberOfChars, directory, keywords, type, contentOwner,
                    printId, currScreenCmsId, leadArtCmsId, leadArtCredit, screenType, imageCount, contentCmsId, menuName,
                    trackingInfo, section, source, author, sourceId, pageView, pathToView, sharedUrl, socialName, leadArtSource,
                    percentScroll);
        }

        /**
         * Each setter stores one value and returns this Builder so calls can be chained before
         * build().
         */
        public Builder setCmsId(String cmsId) {
            this.cmsId = cmsId;
            return this;
        }

        public Builder setContentCmsId(String contentCmsId) {
            this.contentCmsId = contentCmsId;
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        /**
         * pathToView is passed to the constructor by build(), but the container has no field for
         * it, so it is not kept.
         */
        public Builder setPathToView(String pathToView) {
            this.pathToView = pathToView;
            return this;
        }

        public Builder setPublishedDate(String publishedDate) {
            this.publishedDate = publishedDate;
            return this;
        }

        public Builder setSection(String section) {
            this.section = section;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }
    }

    /**
     * Leaves every field null; values are then set through the setters or directly.
     */
    public ArticleTrackingContainer() {
    }

    @SuppressWarnings("unused")
    public ArticleTrackingContainer(String title, String contentUrl, String cmsId, String pageNumber, String publishedDate,
                                    String modified, String contentAuthor, String dfpAdUnit, String accessLevel, String slugId,
                                    String contentType, String contentSource, long numberOfChars, String directory, String keywords,
                                    String type, String contentOwner, String printId, String currScreenCmsId, String leadArtCmsId,
                                    String leadArtCredit, String screenType, int imageCount, String contentCmsId, String menuName,
                                    TrackingInfo trackingInfo, String section, String source, String author, String sourceId,
                                    String pageView, String pathToView,
                                    String sharedUrl, String socialName, String leadArtSource, Float percentScroll) {
        // Only these eleven parameters are stored; the other 25, including numberOfChars,
        // imageCount, author and keywords, are accepted and ignored.
        this.title = title;
        this.contentUrl = contentUrl;
        this.cmsId = cmsId;
        this.publishedDate = publishedDate;
        this.directory = directory;
        this.type = type;
        this.screenType = screenType;
        this.contentCmsId = contentCmsId;
        this.trackingInfo = trackingInfo;
        this.section = section;
        this.percentScroll = percentScroll;
    }

    /**
     * Accepts an author but stores nothing, and the same holds for the three setters below.
     */
    @SuppressWarnings("unused")
    public void setAuthor(String author) {
    }

    @SuppressWarnings("unused")
    public void setKeywords(String keywords) {
    }

    @SuppressWarnings("unused")
    public void setMenuName(String menuName) {
    }

    @SuppressWarnings("unused")
    public void setSharedUrl(String sharedUrl) {
    }

    public String getCmsId() {
        return cmsId;
    }

    public String getContentCmsId() {
        return contentCmsId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getDirectory() {
        return directory;
    }

    /**
     * Returns null when no scroll percentage was set through a constructor or setter.
     */
    public Float getPercentScroll() {
        return percentScroll;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getScreenType() {
        return screenType;
    }

    public String getSection() {
        return section;
    }

    public String getTitle() {
        return title;
    }

    @SuppressWarnings("unused")
    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public String getType() {
        return type;
    }

    /**
     * Plain setters for the stored fields; each overwrites its field with the given value, null
     * included.
     */
    public void setCmsId(String cmsId) {
        this.cmsId = cmsId;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setPercentScroll(Float percentScroll) {
        this.percentScroll = percentScroll;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the given reference, so the TrackingInfo object is shared with the caller.
     */
    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
