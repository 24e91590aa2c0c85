/*
 * Article pager screen that, on each page change to a native article, builds an article tracking
 * container, checks the paywall meter, and then shows the blocking screen, logs an article view or
 * logs a notification open. The container kept in articleTrackingContainer is reused by
 * onTrackingEvent, so video events report against the most recent native page. The blocking screen
 * is started with request code 1000, and onActivityResult closes this screen unless that screen
 * returns RESULT_OK. The other overrides turn user actions such as audio, share, favourite, font
 * size and saving into measurement calls or bookmark updates.
 */
package com.selrator;

import android.content.Intent;
import android.util.Log;

import com.main.paywall.PaywallHelper;
import com.main.paywall.database.model.User;
import com.main.paywall.model.ArticleMeta;
import com.main.paywall.ui.BlockingActivity;
import com.main.paywall.util.Common;
import com.selrator.articles.ArticlesActivity;
import com.selrator.tracking.TgamArticleTracker;
import com.selrator.tracking.TgamMeasurementBase;
import com.selrator.tracking.TgamVideoTracker;
import com.selrator.utils.UIUtils;
import com.evrerel.flagship.analyticsbase.ArticleTrackingContainer;
import com.evrerel.flagship.analyticsbase.GalleryTrackingContainer;
import com.evrerel.flagship.analyticsbase.NotificationTrackingContainer;
import com.evrerel.flagship.features.articles.AdInjector;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.tracking.ArticleTracker;
import com.evrerel.flagship.features.posttv.model.TrackingType;
import com.evrerel.flagship.features.posttv.model.Video;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.flagship.json.TrackingInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * TGAM implementation of ArticlesActivity.
 */
public class TgamArticlesActivity extends ArticlesActivity {

    /**
     * Created lazily by getArticleTracker and reused for the life of the screen.
     */
    public TgamArticleTracker articleTracker;

    /**
     * Created on the first tracking event and reused afterwards.
     */
    public TgamVideoTracker videoTracker;

    /**
     * Replaced on each page change to a native article that has tracking info. Video tracking
     * reads it, and it stays null until the first such page.
     */
    public ArticleTrackingContainer articleTrackingContainer;

    @Override
    public AdInjector getAdInjector() {
        // Builds a new injector on each call, passing whether the device is a phone and the
        // application's shared ad info. The application must implement IMainApp or the cast
        // throws.
        return new TgamAdInjector(this, UIUtils.isPhone(this),
                ((IMainApp) getApplication()).getMainAppController().adInfo, null);
    }

    @Override
    public void onPageChanged(int position, ArticleModel articleModel) {
        // The base class handles the page change first. The paywall and tracking work below runs
        // only for pages that have a source.
        super.onPageChanged(position, articleModel);
        if (articleModel == null || (articleModel != null && articleModel.getSource() == null)) {
            return;
        }

        // Screens opened from a notification skip the paywall entirely and report a notification
        // open instead of an article view.
        boolean isNotification = getIntent()
                .getBooleanExtra(ArticlesActivity.PARAM_IS_NOTIFICATION, false);
        // Web-view articles get no paywall check or tracking here.
        if (!articleModel.isWebViewArticle()) {
            // The meter is checked with the article URL and access level. The source is cast to
            // NativeContent for every non-web-view article, so any other source type throws.
            boolean isAtLimit = PaywallHelper.getInstance()
                    .isAtLimit(new ArticleMeta(((NativeContent) articleModel.getSource()).getContentUrl(),
                            articleModel.getAccessLevel()));
            Log.d("[d][art]", "Paywall: access=" + articleModel.getAccessLevel()
                    + " position = " + position
                    + " & url=" + ((NativeContent) articleModel.getSource()).getContentUrl()
                    + "& isAtLimit:" + isAtLimit);

            NativeContent nativeArticle = (NativeContent) articleModel.getSource();
            // Without tracking info nothing below runs, so such an article is neither tracked nor
            // blocked by the paywall.
            if (nativeArticle.getOmniture() == null) {
                return;
            }

            articleTrackingContainer = new ArticleTrackingContainer.Builder()
                    .setSection(nativeArticle.getOmniture().getPrimarySection())
                    .setDirectory(nativeArticle.getOmniture().getDirectory())
                    .setPublishedDate(nativeArticle.getPublished().toString())
                    .setContentUrl(nativeArticle.getContentUrl())
                    .setContentCmsId(articleModel.getId())
                    .setType("article")
                    .setTitle(articleModel.getTitle())
                    .setPathToView(nativeArticle.getOmniture().getDirectory())
                    .setSection(nativeArticle.getSourceSection())
                    .setCmsId(nativeArticle.getId())
                    .build();
            TgamApp.instance.setUuid();
            // Example: a paidOnly article at the limit, not opened from a notification, starts the
            // blocking screen as SubscriberOnly and marks the container subscriberonly. Any other
            // access level at the limit gives LimitReached and limitreached.
            if (isAtLimit && !isNotification) {
                Common.BlockingViewType blockingViewType =
                        ("paidOnly".equals(articleModel.getAccessLevel())) ?
                                Common.BlockingViewType.SubscriberOnly : Common.BlockingViewType.LimitReached;
                Intent intent = BlockingActivity.getLauncherIntent(this, blockingViewType);
                // Request code 1000 is the value onActivityResult checks to decide whether to
                // close this screen.
                startActivityForResult(intent, 1000);
                // The screen type is set before the paywall-shown event so that event carries it.
                // A blocked page does not also log an article view.
                articleTrackingContainer.setScreenType(blockingViewType
                        == Common.BlockingViewType.SubscriberOnly ? "subscriberonly"
                        : "limitreached");
                ((IMainApp) getApplication()).getMainAppController().paywallManager
                        .trackPaywallShown(articleTrackingContainer);
            } else if (!isNotification) {
                // An unblocked page not opened from a notification counts as an article view.
                TgamMeasurementBase.getInstance().trackArticleView(articleTrackingContainer);
            } else if (isNotification) {
                // This notification event uses the article's own tracking info and published time,
                // not the push fields that trackOpenNotification takes.
                NotificationTrackingContainer notificationTrackingContainer =
                        new NotificationTrackingContainer.Builder()
                                .setTracking(nativeArticle.getOmniture())
                                .setTimestamp(nativeArticle.getPublished().toString())
                                .build();
                TgamMeasurementBase.getInstance().trackOpenNotification(notificationTrackingContainer);
            }
        }
    }

    @Override
    public void onArticleLoadingError(String articleUrl, int errorCode) {
        // Falls back to the web view only when the launching intent asked for it and this screen
        // is not already finishing. Otherwise the error is left as it is.
        if (!isFinishing() && getIntent().getBooleanExtra(
                ArticlesActivity.PARAM_LOAD_WEBVIEW_ON_ERROR, false)) {
            String sectionName = getIntent().getStringExtra(ArticlesActivity.PARAM_SECTION_NAME);
            // After the web view starts, this screen is finished so Back does not return to the
            // failed article.
            UIUtils.launchArticleInWebView(this, sectionName, articleUrl, null, null);
            // Close this activity
            finish();
        }
    }


    @Override
    public void loadArticleInWebView(String articleUrl) {
        // Opens the URL in the web view with the section name from the launching intent, without
        // closing this screen.
        UIUtils.launchArticleInWebView(this, getIntent().getStringExtra(ArticlesActivity.PARAM_SECTION_NAME),
                articleUrl, null, null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK from the blocking screen closes the article screen,
        // including a cancel via Back. Other request codes are ignored here.
        if (requestCode == 1000 && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public ArticleTracker getArticleTracker() {
        if (articleTracker == null) {
            articleTracker = new TgamArticleTracker(this);
        }

        return articleTracker;
    }

    @Override
    public void onAudioClick(int length, int duration, String fileName, String module, String documentUrl) {
        // Audio playback details pass straight to the shared measurement instance.
        TgamMeasurementBase.getInstance().trackAudio(length, duration, fileName, module, documentUrl);
    }

    @Override
    public boolean isPIPEnabled() {
        // Always false, matching startPIP, which does nothing.
        return false;
    }

    @Override
    public void startPIP(Video video) {
        // PIP not supported.
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onTrackingEvent(TrackingType trackingType,
                                Video video, Object data) {
        // The base class sees the event first, and the video tracker is created on first use.
        super.onTrackingEvent(trackingType, video, data);
        if (videoTracker == null) {
            videoTracker = new TgamVideoTracker();
        }
        // Dispatch on the ordinal of the tracking type
        switch (trackingType.ordinal()) {
            // Cases match the constant's position in the TrackingType declaration, so reordering
            // those constants changes which tracker call runs. Positions 2 to 4 and any above 7
            // are ignored.
            case 0:
                videoTracker.onPlayStarted(video, articleTrackingContainer);
                break;

            case 1:
                videoTracker.onPlayCompleted(video, articleTrackingContainer);
                break;

            case 5:
                // For this event the data argument must be an Integer or the cast throws. Every
                // call passes the current container, which may be null or may come from an earlier
                // page.
                videoTracker.videoPercentageWatched(
                        video, (Integer) data, articleTrackingContainer);
                break;

            case 6:
                videoTracker.adPlayStarted(video, articleTrackingContainer);
                break;

            case 7:
                videoTracker.adPlayCompleted(video, articleTrackingContainer);
                break;

            default:
                break;
        }
    }

    @Override
    public void onWebStart(String url) {
        // The URL is handed to the inherited trackWebLink.
        trackWebLink(url);
    }


    @Override
    public void toggleArticleSaved() {
        // Nothing happens when no current article is set.
        String currentArticle = this.currentArticle.getValue();

        if (currentArticle == null) {
            return;
        }

        Set<String> fav = savedArticles.getValue();
        // The saved set is copied so the check below never mutates the stored value, and a missing
        // set counts as empty.
        fav = fav == null ? new HashSet<>() : new HashSet<>(fav);

        // True means the article is not yet saved, so this toggle adds it. Example: with saved set
        // {a} and current article b, the result is true and b is added.
        boolean currentArticleFavorite = !fav.contains(currentArticle);
        final ArticleModel currentArticleModel = getCurrentArticleModel();
        Log.d("TAG", currentArticleModel.getId());
        // check if user is logged in, if yes take bookmark action
        User loggedInUser = PaywallHelper.getInstance().getLoggedInUser();
        // The bookmark manager is updated only for a logged-in user with an ID. The base-class
        // toggle runs either way.
        if (loggedInUser != null && loggedInUser.getUserId() != null) {
            if (currentArticleFavorite) {
                TgamApp.instance.getBookmarkArticleManager().addArticle(currentArticleModel.getId());
            } else {
                TgamApp.instance.getBookmarkArticleManager().removeArticle(currentArticleModel.getId());
            }
        }
        // The base class performs the saved-set toggle after the bookmark call, so the check above
        // reflects the state before toggling.
        super.toggleArticleSaved();
    }

    @Override
    public void trackOpenNotification(String pushId, String pushUrl, String headline, String kicker, String analyticsId, String timestamp, TrackingInfo tracking) {
        // Copies each push field one to one into a fresh container and sends it.
        NotificationTrackingContainer notificationTrackingContainer = new NotificationTrackingContainer();
        notificationTrackingContainer.setPushId(pushId);
        notificationTrackingContainer.setPushUrl(pushUrl);
        notificationTrackingContainer.setHeadline(headline);
        notificationTrackingContainer.setKicker(kicker);
        notificationTrackingContainer.setAnalyticsId(analyticsId);
        notificationTrackingContainer.setTimestamp(timestamp);
        notificationTrackingContainer.setTracking(tracking);
        TgamMeasurementBase.getInstance().trackOpenNotification(notificationTrackingContainer);
    }


    @Override
    public void trackGalleryClick(TrackingInfo tracking, String title) {
        GalleryTrackingContainer galleryTrackingContainer = new GalleryTrackingContainer();
        galleryTrackingContainer.setTrackingInfo(tracking);
        galleryTrackingContainer.setUrl(title);
        galleryTrackingContainer.setIndex(0);
    }

    @Override
    public void trackFavorite(String contentCmsId, String contentURL, String sectionName, String translatedTitle, String screenName, ArticleModel articleModel, TrackingInfo trackingInfo) {
        // Builds a fresh container rather than reusing the page's container. The section comes
        // from the tracking info and stays null when that info is absent.
        ArticleTrackingContainer articleTrackingContainer = new ArticleTrackingContainer();
        articleTrackingContainer.setTitle(contentCmsId);
        articleTrackingContainer.setContentUrl(contentURL);
        articleTrackingContainer.setKeywords(translatedTitle);
        articleTrackingContainer.setAuthor(screenName);
        articleTrackingContainer.setTrackingInfo(trackingInfo);
        articleTrackingContainer.setSection(trackingInfo != null ? trackingInfo.getPrimarySection() : null);
        TgamMeasurementBase.getInstance().trackFavorite(articleTrackingContainer);
    }

    @Override
    public void trackShare(String id, String url, String title, String type, String especiallyForYou, TrackingInfo trackingInfo, String test) {
        // Fills a fresh container from the arguments and sends it as a share event.
        ArticleTrackingContainer articleTrackingContainer = new ArticleTrackingContainer();
        articleTrackingContainer.setTitle(id);
        articleTrackingContainer.setType(url);
        articleTrackingContainer.setSharedUrl(title);
        articleTrackingContainer.setContentUrl(type);
        articleTrackingContainer.setAuthor(especiallyForYou);
        articleTrackingContainer.setTrackingInfo(trackingInfo);
        TgamMeasurementBase.getInstance().trackShare(articleTrackingContainer);
    }

    @Override
    public void onAudioClick(String directory, String name) {
        TgamMeasurementBase.getInstance().trackAudioClick(directory, name);
    }

    @Override
    public void trackFontSizeChange(int fontSize) {
        TgamMeasurementBase.getInstance().trackFontSizeChange();
    }
}
