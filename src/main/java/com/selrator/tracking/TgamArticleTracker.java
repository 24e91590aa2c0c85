/*
 * Reports article analytics to TgamMeasurementBase from the article screen callbacks. Page pings
 * build a fresh ArticleTrackingContainer each time. Article views and end-of-scroll events write
 * into the one shared container field, so values set by onArticleShown, such as title and cms id,
 * are still present when the scroll event is sent. Metadata comes from the article's source cast
 * to NativeContent, and each event is skipped when getOmniture returns null. The download, render,
 * load and metrics hooks do nothing.
 */
package com.selrator.tracking;

import android.content.Context;

import com.evrerel.flagship.analyticsbase.ArticleTrackingContainer;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.tracking.SimpleArticleTracker;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.flagship.json.TrackingInfo;

public class TgamArticleTracker extends SimpleArticleTracker {

    /**
     * This container is reused across events. onArticleEndedScrolling replaces only the tracking
     * info and scroll percent, so other fields keep whatever the last onArticleShown stored.
     */
    public ArticleTrackingContainer continer;

    public TgamArticleTracker(Context context) {
        continer = new ArticleTrackingContainer();
    }

    @Override
    public void trackPagePing(ArticleModel article, float secondsFraction) {
        NativeContent meta = (NativeContent) article.getSource();
        if (meta != null && meta.getOmniture() != null) {
            // The container is built fresh for each ping rather than taken from the shared field,
            // so it does not depend on onArticleShown having run. meta.getPublished() must be
            // non-null here as well.
            ArticleTrackingContainer container = new ArticleTrackingContainer.Builder()
                    .setSection(meta.getOmniture().getPrimarySection())
                    .setDirectory(meta.getOmniture().getDirectory())
                    .setPublishedDate(meta.getPublished().toString())
                    .setContentUrl(meta.getContentUrl())
                    .setContentCmsId(article.getId())
                    .setType("article")
                    .setTitle(article.getTitle())
                    .setPathToView(meta.getOmniture().getDirectory())
                    .setSection(meta.getSourceSection())
                    .setCmsId(meta.getId())
                    .build();
            TgamMeasurementBase.getInstance().trackPagePing(container, secondsFraction);
        }
    }


    @Override
    public void startArticleDownload(String articleUrl) {
    }

    @Override
    public void stopArticleDownload(String articleUrl) {
    }

    @Override
    public void articleLoaded(String articleUrl) {
    }

    @Override
    public void startArticleRender(String articleUrl) {
    }

    @Override
    public void stopArticleRender(String articleUrl) {
    }

    @Override
    public void logArticleMetrics(String articleMetrics) {
    }

    @Override
    public void onArticleShown(ArticleModel article) {
        NativeContent meta = (NativeContent) article.getSource();
        // Only meta and omniture are checked here. getPublished must be non-null, or this
        // throws.
        if (meta != null && meta.getOmniture() != null) {
            // The TrackingInfo object from the metadata is changed in place: the content URL, id,
            // published and lmt values are added, and then it is attached to the container.
            TrackingInfo info = meta.getOmniture();
            info.setContentURL(meta.getContentUrl());
            info.setArticleId(meta.getId());
            info.setPublished(meta.getPublished());
            info.setLmt(meta.getLmt());
            continer.setContentUrl(meta.getContentUrl());
            continer.setTitle(article.getTitle());
            continer.setSection(article.sourceSection);
            continer.setCmsId(article.getId());
            continer.setDirectory(meta.getOmniture().getDirectory());
            continer.setTrackingInfo(info);
            continer.setPublishedDate(meta.getPublished().toString());
            TgamMeasurementBase.getInstance().trackArticleView(continer);
        }
    }

    @Override
    public void onArticleStartedScrolling(ArticleModel article, float currentScrollPercent) {

    }

    @Override
    public void onArticleEndedScrolling(ArticleModel article, float currentScrollPercent) {
        // A null article, or one whose metadata carries no omniture, is skipped; its source must
        // be non-null.
        if (article == null || ((NativeContent) article.getSource()).getOmniture() == null) {
            return;
        }
        NativeContent meta = (NativeContent) article.getSource();
        // Only the content URL is set on the tracking info here. currentScrollPercent is stored as
        // given, so its range is whatever the caller reports.
        TrackingInfo info = meta.getOmniture();
        info.setContentURL(meta.getContentUrl());
        continer.setTrackingInfo(info);
        continer.setPercentScroll(currentScrollPercent);
        TgamMeasurementBase.getInstance().trackArticleStartedScrolling(continer);
    }

}
