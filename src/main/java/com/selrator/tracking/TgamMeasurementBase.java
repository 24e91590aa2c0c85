/*
 * Sends analytics events for an Android news app through a Snowplow tracker. The static initialize
 * method has to run first: it records the context, data provider and app version, then builds an
 * HTTPS POST emitter, a subject and the tracker, and stores them all in static fields. getInstance
 * throws until that has happened. Most track methods build a list of self-describing entities from
 * the create helpers (page, visitor, environment, content, click and connector) and pass the
 * shared tracker one event, either a page view or a self-describing payload. Published dates in
 * the legacy string form are converted to RFC 3339 by the two formatters held on each instance.
 */
package com.selrator.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.main.paywall.PaywallHelper;
import com.main.paywall.util.Inventory;
import com.main.paywall.util.Purchase;
import com.snowplowanalytics.snowplow.tracker.DevicePlatforms;
import com.snowplowanalytics.snowplow.tracker.Emitter;
import com.snowplowanalytics.snowplow.tracker.Subject;
import com.snowplowanalytics.snowplow.tracker.Tracker;
import com.snowplowanalytics.snowplow.tracker.emitter.HttpMethod;
import com.snowplowanalytics.snowplow.tracker.emitter.RequestSecurity;
import com.snowplowanalytics.snowplow.tracker.events.PageView;
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing;
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;
import com.selrator.TgamApp;
import com.telravex.headliner.R;
import com.evrerel.android.commons.util.DeviceUtils;
import com.evrerel.flagship.analyticsbase.ArticleTrackingContainer;
import com.evrerel.flagship.analyticsbase.NavigationTrackingContainer;
import com.evrerel.flagship.analyticsbase.NotificationTrackingContainer;
import com.evrerel.flagship.analyticsbase.SearchTrackingContainer;
import com.evrerel.flagship.analyticsbase.SectionTrackingContainer;
import com.evrerel.flagship.analyticsbase.Utils;
import com.evrerel.flagship.analyticsbase.VideoTrackingContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The track methods are instance methods, but they read the static tracker, provider and version
 * fields. Calling them on an instance that was built before initialize ran fails with a
 * NullPointerException.
 */
public class TgamMeasurementBase {

    /**
     * Set by initialize and used by every track method to send its event. Several methods take a
     * parameter that is also named tracker, which hides this field, so those methods reach the
     * field through this.tracker.
     */
    public static Tracker tracker;
    /**
     * initialize replaces this with a fresh instance each time it runs. Instances obtained earlier
     * still work, because the state they depend on is static, apart from their own formatters.
     */
    public static TgamMeasurementBase sInstance;
    /**
     * createVisitorContext reads login and premium state from this on every call, so it must stay
     * non-null once initialize has run.
     */
    public static TrackingDataProviderImpl sTrackingDataProvider;
    // Date formatters used to convert legacy date strings to RFC 3339
    public SimpleDateFormat rfc3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    /**
     * Both formatters are shared by every track method on this instance. A SimpleDateFormat keeps
     * state while it parses and formats, so these calls must not run on several threads at once.
     * They use the device's default time zone. legacyDate parses English day and month names, and
     * rfc3339 uses the default locale. The Z pattern writes offsets as
     * +0000 or -0500, without a colon.
     */
    public SimpleDateFormat legacyDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
    /**
     * Context saved by initialize. The package manager and resources used in initialize are read
     * from it.
     */
    public static Context cxt;
    /**
     * Holds the package versionName, or "unknown" when the lookup fails. createEnvironmentContext
     * leaves out the version field only while this is still null, which is before initialize has
     * run.
     */
    public static String appVersion;


    /**
     * Throws instead of creating the instance lazily, because setting it up needs a Context and a
     * data provider that only initialize receives.
     */
    public static TgamMeasurementBase getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("TgamMeasurementBase not initialized");
        }
        return sInstance;
    }
    /**
     * Initializes TgamMeasurementBase object to prepare it to track analytics events.
     *
     * @param context             Application context
     * @param trackingDataProvider provides the user state (login and premium status) used in the tracked contexts
     * @return the initialized instance
     */
    public static TgamMeasurementBase initialize(final Context context, final TrackingDataProviderImpl trackingDataProvider) {

        // The static fields are assigned first, because the steps below read cxt and
        // sTrackingDataProvider rather than the parameters.
        cxt = context;
        sTrackingDataProvider = trackingDataProvider;
        try {
            // Flag 0 asks only for basic package data, which is enough to read versionName.
            PackageInfo pInfo = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (Exception e) {
            Log.e("Snowplow", "Cannot read app version. " + e.getMessage());
            appVersion = "unknown";
        }

        String platform = Build.VERSION.RELEASE;

        String zipCode = sTrackingDataProvider.getZipCode();

        String deviceName;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model string already starts with the manufacturer, only the capitalized model
        // is kept. So manufacturer "Maker" with model "Maker Z1" gives "Maker Z1" rather than
        // "Maker Maker Z1".
        if (model.startsWith(manufacturer)) {
            deviceName = Utils.capitalize(model);
        } else {
            deviceName = Utils.capitalize(manufacturer) + " " + model;
        }
        String deviceId = DeviceUtils.getUniqueDeviceId(cxt);
        boolean isPremiumUser = sTrackingDataProvider.isPremiumUser();
        boolean isWpUserLoggedIn = sTrackingDataProvider.isWpUserLoggedIn();
        String orientation = sTrackingDataProvider.getZipCode();
        if (cxt != null) {
            Configuration config = cxt.getResources().getConfiguration();
            int orientationInt = config.orientation;
        }

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // The endpoint, app id, namespace and the two flags come from app resources, so they are
        // configured there rather than in this class.
        String endpoint = context.getString(R.string.snowplowEndpoint);
        String appId = context.getString(R.string.snowplowAppId);
        String namespace = context.getString(R.string.snowplowTrackerNamespace);
        boolean base64Encode = context.getResources().getBoolean(R.bool.snowplowBase64Encoding);
        // The session-context flag is passed to the tracker builder below.
        boolean sessionContext = context.getResources().getBoolean(R.bool.snowplowSessionContext);

        //Initialize Emitter
        Emitter e = new Emitter.EmitterBuilder(endpoint, context)
                .method(HttpMethod.POST)
                .security(RequestSecurity.HTTPS)
                .build();

        //Subject carrying the user id (when logged in) and the user agent
        Subject subject = new Subject.SubjectBuilder()
                .build();

        // The user id is attached only if the paywall helper reports a logged-in user at the
        // moment initialize runs. Nothing in this class updates the subject after that.
        if (PaywallHelper.getInstance().isUserLoggedIn()) {
            String uid = PaywallHelper.getInstance().getLoggedInUser().getUuid();
            subject.setUserId(uid);
        }

        // http.agent is the system property that holds the runtime's default HTTP user agent. Its
        // value is passed to the subject unchanged, even if it is null.
        String ua = System.getProperty("http.agent");
        subject.setUseragent(ua);

        // The builder enables lifecycle, install and crash events, plus mobile and application
        // contexts. Screen context and base64 encoding are off. Sessions time out after 1800 in
        // the foreground and 900 in the background, in the builder's time unit.
        Tracker.TrackerBuilder tb = new Tracker.TrackerBuilder(e, "sophi", appId, context)
                .base64(false)
                .platform(DevicePlatforms.Mobile)
                .subject(subject)
                .sessionContext(sessionContext)
                .foregroundTimeout(1800)
                .backgroundTimeout(900)
                .lifecycleEvents(true)
                .mobileContext(true)
                .screenContext(false)
                .applicationContext(true)
                .installTracking(true)
                .applicationCrash(true);

        // The tracker that Tracker.init returns is stored in the static field that every track
        // method sends through.
        tracker = Tracker.init(Tracker.init(tb.build()));
        // The instance is created only after the tracker exists, so getInstance never returns an
        // instance without one.
        sInstance = new TgamMeasurementBase();

        return sInstance;
    }

    /**
     * Turns a slash-separated path into a lowercase breadcrumb separated by colons. Empty segments
     * from leading, trailing or doubled slashes are skipped, so "/News/World//Canada/" becomes
     * "news:world:canada". Null or empty input gives "(not provided)". A path made only of
     * slashes, such as "/", gives an empty string.
     */
    public final String getBreadcrumb(String directory) {
        StringBuilder bread = new StringBuilder();
        if (directory != null && !directory.isEmpty()) {
            String[] directoryList = directory.split("/");
            for (String dir : directoryList) {
                if (dir.isEmpty()) {
                    continue;
                }
                bread.append(dir).append(":");
            }
            if (bread.length() > 0) {
                // Removes the colon added after the last segment. The length check covers input
                // that had no non-empty segments, where nothing was appended.
                bread.deleteCharAt(bread.length() - 1);
            }
        } else {
            bread.append("(not provided)");
        }
        // toLowerCase with no argument uses the default locale, so the result follows that
        // locale's case rules.
        return bread.toString().toLowerCase();
    }

    /**
     * Sends a page view for the alert settings screen, with a settings:alerts breadcrumb, the
     * visitor and environment contexts, and the connector context when it applies.
     */
    public void trackAlertSettingsPageView()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createPageContext("settings", "settings:alerts", "account", null));
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());

        // The connector context is added only while the app reports a non-null page-view UUID. The
        // same check comes before each createConnectorContext call in this class.
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        tracker.track(PageView.builder().pageUrl("https://www.news-site.example/settings-view")
                .pageTitle("SettingsView")
                .customContext(customData)
                .build());
    }

    /**
     * Carries a page context for the alerts section but is sent as a link-click self-describing
     * event, not a page view. The click context records the alertView feature.
     */
    public void trackAlertsPageView()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(5);

        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        customData.add(createPageContext("alerts", "alerts", "section", null));
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        customData.add(createClickContext("alertView", "link", null, "view alerts"));

        // The target URL is set to "(not provided)" and the element id to the fixed front-alerts
        // label.
        tracker.track(SelfDescribing.builder().eventData(createLinkClickContext("(not provided)", "front - alerts"))
                .customContext(customData)
                .build());
    }

    /**
     * Sends an app interaction with actionLabel "app", and with actionName and actionDescription
     * both set to "first open".
     */
    public void trackAppFirstOpen()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        tracker.track(SelfDescribing.builder().eventData(createAppInteractionContext("app", "first open", "first open"))
                .customContext(customData)
                .build());
    }

    /**
     * Sends an app interaction whose description is the scroll percentage. The page context is
     * built from the article's directory and published date.
     */
    public void trackArticleStartedScrolling(ArticleTrackingContainer container)
    {
        String stringDate = container.getPublishedDate();
        String datePublished = null;

        // If the date is null or does not match the legacy pattern, parse throws and datePublished
        // stays null, so createPageContext leaves the field out.
        try {
            Date date = legacyDate.parse(stringDate);
            datePublished = rfc3339.format(date);
        } catch (Exception e1) {
            //safe to swallow
        }

        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String section = null;
        StringBuilder sectionBuilder = new StringBuilder();
        // The section is the text after the last slash of the directory, so "news/world" gives
        // "world". A directory with no slash leaves the section empty. A missing tracking info or
        // directory gives "not provided", without parentheses.
        if (container.getTrackingInfo() == null || container.getTrackingInfo().getDirectory() == null) {
            sectionBuilder.append("not provided");
        } else {
            if (container.getTrackingInfo().getDirectory().lastIndexOf("/") > -1) {
                sectionBuilder.append(container.getTrackingInfo().getDirectory().substring(container.getTrackingInfo().getDirectory().lastIndexOf("/") + 1));
            }
        }

        section = sectionBuilder.toString();

        // When the tracking info or directory is missing, getBreadcrumb receives null and returns
        // "(not provided)".
        customData.add(createPageContext(section.toLowerCase(), getBreadcrumb(container.getTrackingInfo() == null || container.getTrackingInfo().getDirectory() == null ? null : container.getTrackingInfo().getDirectory()), "article", datePublished));
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        // Float.toString gives the description, so a scroll of 25f is sent as "25.0".
        tracker.track(SelfDescribing.builder().eventData(createAppInteractionContext("article", "scroll", Float.toString(container.getPercentScroll())))
                .customContext(customData)
                .build());
    }

    /**
     * Uses the container's content URL and falls back to the URL in the tracking info. The section
     * is lowercased here, so a null section throws before anything is sent.
     */
    public void trackArticleView(final ArticleTrackingContainer injector) {
        String urlString = injector.getContentUrl() != null ?injector.getContentUrl() : injector.getTrackingInfo().getContentURL();
        trackPageView(urlString, injector.getTitle(), injector.getSection().toLowerCase(), getBreadcrumb(injector.getDirectory()), "article", injector.getPublishedDate(), injector.getCmsId());
    }

    /**
     * Sends a media interaction for article audio. No visitor, environment or page context is
     * attached, only the connector context when it applies.
     */
    public void trackAudio(int msFilePosition, int msFileLength, String eventType, String voice, String language)
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        Map<String, Object> eventData = new HashMap<>();
        eventData.put("type", "audio");
        eventData.put("action", eventType);
        // The positions are converted to double without scaling, so they stay in milliseconds.
        // Halfway through a 90-second file gives duration 90000.0 and timeElapsed 45000.0.
        eventData.put("duration", (double) msFileLength);
        eventData.put("timeElapsed", (double) msFilePosition);
        eventData.put("feature", "article audio transcription");
        // Playback rate is fixed at 1.0 and autoplay at false, whatever the player is doing.
        eventData.put("playbackRate", 1.0);
        eventData.put("voiceOption", voice);
        eventData.put("language", language);
        eventData.put("viewType", "in article media player");
        eventData.put("isAutoPlay", false);

        SelfDescribingJson sData = new SelfDescribingJson("iglu:com.globeandmail/media_interaction/jsonschema/1-0-1", eventData);
        tracker.track(SelfDescribing.builder().eventData(sData)
                .customContext(customData)
                .build());
    }

    /**
     * Records a tap on the audio loader: a button click context plus a link-click event with the
     * given target and element id. A null target becomes "(not provided)".
     */
    public void trackAudioClick(String targetUrl, String elementId)
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);

        customData.add(createClickContext("article audio transcription", "button", null, "load audio"));

        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        tracker.track(SelfDescribing.builder().eventData(createLinkClickContext(targetUrl, elementId))
                .customContext(customData)
                .build());
    }

    /**
     * Sends a page view for the authentication screen, with a fixed URL and title and an account
     * page context.
     */
    public void trackAuthenticationView()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);

        customData.add(createPageContext("authentication", "authentication", "account", null));
        customData.add(createEnvironmentContext());
        customData.add(createVisitorContext());

        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        tracker.track(PageView.builder().pageUrl("https://www.news-site.example/authentication-view")
                .pageTitle("AuthenticationView")
                .customContext(customData)
                .build());
    }

    /**
     * The arguments are passed to createClickContext as type = label and label = targetContentId.
     * The link-click element id joins the two with a colon, so "logout" and "tap" give
     * "logout:tap".
     */
    public void trackButtonClick(String targetContentId, String label)
    {
        List<SelfDescribingJson> customData = new ArrayList<>(5);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        customData.add(createPageContext("settings", "settings", "account", null));
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        customData.add(createClickContext("button", label, null, targetContentId));
        tracker.track(SelfDescribing.builder().eventData(createLinkClickContext("(not provided)", targetContentId+":"+label))
                .customContext(customData)
                .build());
    }

    /**
     * Sends an event only when the percentage watched is exactly 50. Any other value returns
     * without sending, although the date has already been parsed.
     */
    public void trackCurrentVideoPercentage(VideoTrackingContainer videoContainer, ArticleTrackingContainer articleContainer)
    {
        Double percentWatched = null;
        List<SelfDescribingJson> customData;
        String stringDate = articleContainer.getPublishedDate();
        String datePublished = null;

        try {
            Date date = legacyDate.parse(stringDate);
            datePublished = rfc3339.format(date);
        } catch (Exception e1) {
            //safe to swallow
        }

        // timeElapsed is the duration times the percentage divided by 100, so a 120-second video
        // at 50 gives 60 in the duration's unit.
        percentWatched = (double) videoContainer.getPercentWatched();
        if (percentWatched == 50) {
            customData = new ArrayList<>(4);
            customData.add(createVisitorContext());
            customData.add(createEnvironmentContext());

            // The section is lowercased, so the article container must have a non-null section.
            customData.add(createPageContext(articleContainer.getSection().toLowerCase(), getBreadcrumb(articleContainer.getDirectory()), "article", datePublished));
            String uuid = TgamApp.instance.getUuid();
            if (uuid != null) {
                customData.add(createConnectorContext());
            }

            tracker.track(SelfDescribing.builder().eventData(
                    createMediaEngagementContext("video", "threshold", videoContainer.getVideoDuration(), videoContainer.getVideoDuration()*videoContainer.getPercentWatched()/100))
                    .customContext(customData)
                    .build());
        }
    }




    /**
     * Sends only the message field under the application error schema, with no custom contexts.
     */
    public void trackError(String exceptionName) {
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("message", exceptionName);
        SelfDescribingJson sData = new SelfDescribingJson("iglu:com.snowplowanalytics.snowplow/application_error/jsonschema/1-0-0",
                eventData);
        tracker.track(SelfDescribing.builder().eventData(sData)
                .build());
    }

    /**
     * Sends a link click for the container's URL, with element id "(not provided)".
     * createLinkClickContext replaces a null URL with "(not provided)" as well.
     */
    public void trackExternalLink(NavigationTrackingContainer container) {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        tracker.track(SelfDescribing.builder().eventData(createLinkClickContext(container.getUrl(), "(not provided)"))
                .customContext(customData)
                .build());
    }

    /**
     * The parameter named tracker is an article container that hides the static tracker. The event
     * is sent with this.tracker.
     */
    public void trackFavorite(ArticleTrackingContainer tracker) {
        List<SelfDescribingJson> customData;
        String datePublished = null;
        StringBuilder section;
        try {
            // getPublished is formatted directly, so it has to be a Date already. A null tracking
            // info or date throws inside the try and leaves datePublished null.
            datePublished = rfc3339.format(tracker.getTrackingInfo().getPublished());
        } catch (Exception e) {
            //Safe to swallow
        }
        customData = new ArrayList<>(5);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        // The content context is added only when the tracking info has a content id.
        if (tracker.getTrackingInfo() != null && tracker.getTrackingInfo().getContentId() != null)
        {
            customData.add(createContentContext("article", tracker.getTrackingInfo().getContentId()));
        }
        section = new StringBuilder();
        // A non-null section is used first. Otherwise the last directory segment is taken, or
        // "(not provided)" when the tracking info or directory is missing. A directory with no
        // slash leaves the section empty.
        if (tracker.getSection() == null) {
            if (tracker.getTrackingInfo() == null || tracker.getTrackingInfo().getDirectory() == null) {
                section.append("(not provided)");
            } else {
                if (tracker.getTrackingInfo().getDirectory()!=null && tracker.getTrackingInfo().getDirectory().contains("/")) {
                    section.append(tracker.getTrackingInfo().getDirectory().substring(tracker.getTrackingInfo().getDirectory().lastIndexOf("/") + 1).toLowerCase());
                }
            }
        } else {
            section.append(tracker.getSection().toLowerCase());
        }
        // When the directory is missing, the breadcrumb is passed as "(not provided)" directly
        // rather than through getBreadcrumb.
        customData.add(createPageContext(section.toString(), tracker.getTrackingInfo()==null || tracker.getTrackingInfo().getDirectory() == null ? "(not provided)" : getBreadcrumb(tracker.getTrackingInfo().getDirectory()), "article", datePublished));
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        customData.add(createClickContext("menu", "link", null, "save article"));

        // The link click uses the article's content URL as its target and "saveArticle" as its
        // element id.
        this.tracker.track(SelfDescribing.builder().eventData(createLinkClickContext(tracker.getContentUrl(),"saveArticle"))
                .customContext(customData)
                .build());
    }

    /**
     * The click entity is sent as the event payload itself, not as a context. Only visitor,
     * environment and connector contexts go with it.
     */
    public void trackFontSizeChange()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(5);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());

        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        tracker.track(SelfDescribing.builder().eventData(createClickContext("menu", "link", null, "change font size"))
                .customContext(customData)
                .build());
    }

    /**
     * Sent as an account interaction with type "account" and action "forgot password".
     */
    public void trackForgotPasswordView()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        tracker.track(SelfDescribing.builder().eventData(createAccountInteractionContext("account", "forgot password"))
                .customContext(customData)
                .build());
    }

    /**
     * Builds the app interaction payload by hand, with an action name and label but no
     * actionDescription.
     */
    public void trackIAPSubscriptionLinked()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("actionName", "accounts linked");
        eventData.put("actionLabel", "in-app-purchased subscription");

        SelfDescribingJson sData = new SelfDescribingJson("iglu:com.globeandmail/app_interaction/jsonschema/1-0-2", eventData);

        tracker.track(SelfDescribing.builder().eventData(sData)
                .customContext(customData)
                .build());
    }

    /**
     * The error code goes in actionLabel as an Integer, while other app interaction labels in this
     * class are strings.
     */
    public void trackIapError(int errorCode, String errorName)
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("actionName", "error");
        eventData.put("actionLabel", errorCode);
        eventData.put("actionDescription", errorName);

        SelfDescribingJson sData = new SelfDescribingJson("iglu:com.globeandmail/app_interaction/jsonschema/1-0-2", eventData);

        tracker.track(SelfDescribing.builder().eventData(sData)
                .customContext(customData)
                .build());
    }

    /**
     * Only actionName is set, so the payload has no label or description.
     */
    public void trackIapSuccess()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        Map<String, Object> eventData = new HashMap<>();
        eventData.put("actionName", "in app purchase");

        SelfDescribingJson sData = new SelfDescribingJson("iglu:com.globeandmail/app_interaction/jsonschema/1-0-2", eventData);

        tracker.track(SelfDescribing.builder().eventData(sData)
                .customContext(customData)
                .build());
    }

    /**
     * Uses type "login" with action "sign out", the same type that trackSignInSuccessful uses with
     * "sign in".
     */
    public void trackLogout()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        tracker.track(SelfDescribing.builder().eventData(createAccountInteractionContext("login", "sign out"))
                .customContext(customData)
                .build());
    }

    /**
     * A null menu name becomes "(not provided)" in both the click label and the link-click element
     * id.
     */
    public void trackMenuItemClick(NavigationTrackingContainer tracker) {
        List<SelfDescribingJson> customData = new ArrayList<>(5);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        customData.add(createClickContext("menu", "link", null, tracker.getMenuName() != null ? tracker.getMenuName() : "(not provided)"));
        this.tracker.track(SelfDescribing.builder().eventData(createLinkClickContext("(not provided)", tracker.getMenuName() != null ? tracker.getMenuName() : "(not provided)"))
                .customContext(customData)
                .build());
    }

    /**
     * enabled is a Boolean that the ternary unboxes, so passing null throws a
     * NullPointerException.
     */
    public void trackNotificationOpt(Boolean enabled, String label)
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        Map<String, Object> eventData = new HashMap<>();
        eventData.put("type", "account");
        eventData.put("action", enabled ? "notification opt-in" : "notification opt-out");
        // The label field is sent only when a label is given.
        if (label != null) {
            eventData.put("label", label);
        }

        SelfDescribingJson sData = new SelfDescribingJson("iglu:com.globeandmail/account_interaction/jsonschema/1-0-4", eventData);
        tracker.track(SelfDescribing.builder().eventData(sData)
                .customContext(customData)
                .build());
    }

    /**
     * Sends a page view for an opened push notification. The notification timestamp is converted
     * to RFC 3339 and used as the page's datePublished.
     */
    public void trackOpenNotification(NotificationTrackingContainer container) {
        String stringDate = container.getTimestamp();
        String datePublished = null;

        try {
            Date date = legacyDate.parse(stringDate);
            datePublished = rfc3339.format(date);
        } catch (Exception e) {
            //safe to swallow
        }

        // If the directory has no slash, lastIndexOf returns -1 and substring(0) keeps the whole
        // string, so "politics" stays "politics". trackArticleStartedScrolling handles the same
        // case differently and leaves the section empty.
        String section = container.getTracking() != null && container.getTracking().getDirectory() != null ? container.getTracking().getDirectory().substring(container.getTracking().getDirectory().lastIndexOf("/") + 1) : "(not provided)";

        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createPageContext(section.toLowerCase(), getBreadcrumb(container.getTracking() != null && container.getTracking().getDirectory() != null ? container.getTracking().getDirectory() : null), "article", datePublished));
        customData.add(createEnvironmentContext());
        customData.add(createVisitorContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        tracker.track(PageView.builder().pageUrl("https://www.news-site.example/open-push-notification")
                .pageTitle("OpenPushNotification")
                .customContext(customData)
                .build());
    }

    /**
     * Sends a page ping with the article's full context list from createPageEventList, including
     * the content context for its CMS id.
     */
    public void trackPagePing(ArticleTrackingContainer model, float yPosition) {
        String urlString = null;
        String pageTitle;

        if (model.getContentUrl() != null)
            urlString = model.getContentUrl();
        else
            urlString = model.getTrackingInfo().getContentURL();

        pageTitle = model.getTitle();

        // The section is lowercased here, and createPageEventList lowercases the breadcrumb, so
        // both must be non-null.
        List<SelfDescribingJson> customData = createPageEventList(model.getSection().toLowerCase(), getBreadcrumb(model.getDirectory()), "article", model.getPublishedDate(), model.getCmsId());

        Map<String, Object> eventData = new HashMap<>();
        eventData.put("length", 100);
        // The cast drops the fraction, so a y position of 812.7 is sent as 812. Length is always
        // 100.
        eventData.put("maxY", (int) yPosition);

        SelfDescribingJson sData = new SelfDescribingJson("iglu:com.globeandmail/page_ping/jsonschema/1-0-1", eventData);
        tracker.track(SelfDescribing.builder().eventData(sData)
                .customContext(customData)
                .build());
    }

    /**
     * Both section and breadCrumb are lowercased, so neither may be null. A page view goes to the
     * given URL and title with five contexts at most.
     */
    public void trackPageView(String urlString, String pageTitle, String section, String breadCrumb, String viewType, String datePublished, String id) {

                // If the date is missing or does not match the legacy pattern, it is set to null,
                // so the page context has no datePublished.
                String stringDate = datePublished;
        try {
            Date date = legacyDate.parse(stringDate);
            stringDate = rfc3339.format(date);
        } catch (Exception e1) {
            stringDate = null;
        }
        List<SelfDescribingJson> customData = new ArrayList<>(5);
        customData.add(createPageContext(section.toLowerCase(), breadCrumb.toLowerCase(), viewType, stringDate));
        customData.add(createEnvironmentContext());
        customData.add(createVisitorContext());

        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        // The content context is added last. It reuses the view type as the content type and
        // always includes the id field, even when id is null.
        customData.add(createContentContext(viewType, id));
        tracker.track(PageView.builder().pageUrl(urlString)
                .pageTitle(pageTitle)
                .customContext(customData)
                .build());
    }

    /**
     * A null container sends nothing.
     */
    public void trackPaywallShown(ArticleTrackingContainer tracker) {
        if (tracker != null) {
            String stringDate = tracker.getPublishedDate();
            String date = null;
            try {
                Date d = legacyDate.parse(stringDate);
                date = rfc3339.format(d);
            } catch (Exception e) {
                //safe to swallow
            }
            List<SelfDescribingJson> customData = new ArrayList<>(4);
            customData.add(createVisitorContext());
            customData.add(createEnvironmentContext());
            customData.add(createContentContext(tracker.getType(), tracker.getContentCmsId()));
            String uuid = TgamApp.instance.getUuid();
            if (uuid != null) {
                customData.add(createConnectorContext());
            }
            customData.add(createPageContext(tracker.getSection().toLowerCase(), getBreadcrumb(tracker.getDirectory()), "article", date));

            SelfDescribingJson sData;

            // equals is called on getScreenType's result, so a null screen type throws.
            // "subscriberonly" selects the hard-wall payload, and any other value selects the
            // metered one. Both use the same schema.
            if (tracker.getScreenType().equals("subscriberonly")) {
                Map<String, Object> eventData = new HashMap<String, Object>();
                eventData.put("type", "paywall-hard");
                eventData.put("name", "App Sub Only Wall");

                sData = new SelfDescribingJson("iglu:com.globeandmail/wall_hit/jsonschema/1-0-8", eventData);
            } else {
                Map<String, Object> eventData = new HashMap<String, Object>();
                eventData.put("type", "paywall-metered");
                eventData.put("name", "App Meter Wall");

                sData = new SelfDescribingJson("iglu:com.globeandmail/wall_hit/jsonschema/1-0-8", eventData);
            }
            this.tracker.track(SelfDescribing.builder().eventData(sData)
                    .customContext(customData)
                    .build());
        }
    }

    /**
     * Sends a registration account interaction with action "registration attempt".
     */
    public void trackRegistrationAttempt()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        tracker.track(SelfDescribing.builder().eventData(createAccountInteractionContext("registration", "registration attempt"))
                .customContext(customData)
                .build());
    }

    /**
     * Sends a registration account interaction with action "selected".
     */
    public void trackRegistrationSelected()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        tracker.track(SelfDescribing.builder().eventData(createAccountInteractionContext("registration", "selected"))
                .customContext(customData)
                .build());
    }

    /**
     * Sends a registration account interaction with action "submitted".
     */
    public void trackRegistrationSubmittedView()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        tracker.track(SelfDescribing.builder().eventData(createAccountInteractionContext("registration", "submitted"))
                .customContext(customData)
                .build());
    }

    /**
     * Sends a registration account interaction with action "successful".
     */
    public void trackRegistrationSuccessful()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        tracker.track(SelfDescribing.builder().eventData(createAccountInteractionContext("registration", "successful"))
                .customContext(customData)
                .build());
    }

    /**
     * The parameter is a navigation container that hides the static tracker. Its tracking info is
     * read without a null check, so it must be present.
     */
    public void trackSavedPageView(NavigationTrackingContainer tracker)
    {
        List<SelfDescribingJson> customData = new ArrayList<>(5);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        customData.add(createContentContext("saved page view", tracker.getTrackingInfo().getContentId()));
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        customData.add(createClickContext("menu", "link", null, "view saved article"));
        this.tracker.track(SelfDescribing.builder().eventData(createLinkClickContext(tracker.getUrl(), "view saved article"))
                .customContext(customData)
                .build());
    }


    /**
     * Builds the same site search payload, from the query string and result count, that
     * trackSearchPerformed builds.
     */
    public void trackSearch(SearchTrackingContainer model) {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("terms", model.getQueryStr());
        eventData.put("totalResults", model.getResults());

        SelfDescribingJson sData = new SelfDescribingJson("iglu:com.snowplowanalytics.snowplow/site_search/jsonschema/1-0-0", eventData);
        tracker.track(SelfDescribing.builder().eventData(sData)
                .customContext(customData)
                .build());
    }

    /**
     * Sends the same site search schema and fields as trackSearch. The result count is passed
     * through as whatever type getResults returns.
     */
    public void trackSearchPerformed(SearchTrackingContainer container)
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("terms", container.getQueryStr());
        eventData.put("totalResults", container.getResults());
        SelfDescribingJson sData = new SelfDescribingJson("iglu:com.snowplowanalytics.snowplow/site_search/jsonschema/1-0-0",
                eventData);
        tracker.track(SelfDescribing.builder().eventData(sData)
                .customContext(customData)
                .build());
    }

    /**
     * Sends a page view for search results, with a fixed URL and title and a "search" section page
     * context.
     */
    public void trackSearchResultsView()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createPageContext("search", "search", "section", null));
        customData.add(createEnvironmentContext());
        customData.add(createVisitorContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        tracker.track(PageView.builder().pageUrl("https://www.news-site.example/search-results-vieww")
                .pageTitle("SearchResultsView")
                .customContext(customData)
                .build());
    }

    /**
     * A section named exactly "Home" is recorded as "homepage" in the page context, but the URL
     * and title still use the lowercased name, "home". Other names are only lowercased, so
     * "Business" gives "business".
     */
    public void trackSectionFrontView(SectionTrackingContainer model) {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        // A null section name skips the Home check and then fails on toLowerCase, so the section
        // name must be non-null.
        customData.add(createPageContext(model.getSectionName() != null && model.getSectionName().equals("Home") ? "homepage" :
                model.getSectionName().toLowerCase(), getBreadcrumb(model.getSectionPath()), "section", null));
        customData.add(createEnvironmentContext());
        customData.add(createVisitorContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        tracker.track(
                PageView.builder().pageUrl("https://www.news-site.example/" +model.getSectionName().toLowerCase()).pageTitle(model.getSectionName().toLowerCase()).customContext(customData).build());
    }

    /**
     * Sends an app interaction with actionLabel "app", and with actionName and description both
     * "session start".
     */
    public void trackSessionStart()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        tracker.track(SelfDescribing.builder().eventData(createAppInteractionContext("app", "session start", "session start"))
                .customContext(customData)
                .build());
    }

    /**
     * Sends to the same URL and title as trackAlertSettingsPageView, but with the breadcrumb
     * "settings" instead of "settings:alerts".
     */
    public void trackSettingsPageView() {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        customData.add(createPageContext("settings", "settings", "account", null));
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        tracker.track(
                PageView.builder().pageUrl("https://www.news-site.example/settings-view").pageTitle("SettingsView").customContext(customData).build());
    }

    /**
     * Nothing is sent when the article has no tracking info.
     */
    public void trackShare(ArticleTrackingContainer tracker) {
        if (tracker.getTrackingInfo() != null) {
            List<SelfDescribingJson> customData = new ArrayList<>(5);
            String datePublished = null;
            try {
                // getPublished is converted with toString and then parsed again. Date.toString
                // writes the same English "EEE MMM dd HH:mm:ss zzz yyyy" layout that legacyDate
                // reads. A null date throws and leaves datePublished null.
                Date date = legacyDate.parse(tracker.getTrackingInfo().getPublished().toString());
                datePublished = rfc3339.format(date);
            } catch (Exception e) {
                datePublished = null;
            }
            customData.add(createVisitorContext());
            customData.add(createEnvironmentContext());
            customData.add(createContentContext("article", tracker.getTrackingInfo().getContentId()));
            // The channel is used as the section name without lowercasing here, because
            // createPageContext lowercases any non-null section name itself.
            customData.add(createPageContext(tracker.getTrackingInfo().getChannel(), getBreadcrumb(tracker.getTrackingInfo().getDirectory()), "article", datePublished));
            String uuid = TgamApp.instance.getUuid();
            if (uuid != null) {
                customData.add(createConnectorContext());
            }

            customData.add(createClickContext("share", "socialshare", null, tracker.getTitle()));

            // The link click uses the fixed target "share article", and the article id as the
            // element id.
            this.tracker.track(SelfDescribing.builder().eventData(createLinkClickContext("share article", tracker.getTrackingInfo().getArticleId()))
                    .customContext(customData)
                    .build());
        }

    }

    /**
     * With an article container, the page context gets the article's lowercased section and date
     * and no breadcrumb. Without one, it gets the fixed settings page context.
     */
    public void trackSignInSelected(ArticleTrackingContainer container)
    {
        List<SelfDescribingJson> customData = new ArrayList<>(5);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        if (container != null) {
            String stringDate = container.getPublishedDate();
            String datePublished = null;
            try {
                Date date = legacyDate.parse(stringDate);
                datePublished = rfc3339.format(date);
            } catch (Exception e1) {
                datePublished = null;
            }

            customData.add(createPageContext(container.getSection().toLowerCase(), null, "account", datePublished));
        } else {
            customData.add(createPageContext("settings", "settings", "account", null));
        }
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }

        customData.add(createClickContext("button", "link", null, "sign in button"));
        // Passing null as the element id means the link click carries only targetUrl.
        tracker.track(SelfDescribing.builder().eventData(createLinkClickContext("(not provided)", null))
                .customContext(customData)
                .build());
    }

    /**
     * Sent as an account interaction with type "login" and action "sign in".
     */
    public void trackSignInSuccessful()
    {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        tracker.track(SelfDescribing.builder().eventData(createAccountInteractionContext("login", "sign in"))
                .customContext(customData)
                .build());
    }

    /**
     * "settings".equals tolerates a null id. The settings page context is added only when the id
     * is exactly "settings". A null id also leaves targetContentId out of the click context.
     */
    public void trackSubscriptionClicked(String targetContentId)
    {
        List<SelfDescribingJson> customData = new ArrayList<>(5);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        if("settings".equals(targetContentId))
        {
            customData.add(createPageContext("settings", "settings", "account", null));
        }
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        customData.add(createClickContext("button", "link", targetContentId, "subscribe"));
        tracker.track(SelfDescribing.builder().eventData(createLinkClickContext("subscribe", null))
                .customContext(customData)
                .build());
    }

    /**
     * The purchase is recorded in two parts. The subscription entity is added to the context list,
     * and the payment entity, with its revenue, is the event itself.
     */
    public void trackSubscriptionPurchased(Inventory inventory, Purchase purchase)
    {
        // The SKU details are looked up from the inventory by the purchase's SKU, and the price is
        // read from them further down without a null check.
        SkuDetails skuDetails = inventory.getSkuDetailsForSku(purchase.getSku());
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());
        customData.add(createPageContext("subscription", "subscription:complete", "subscription", null));
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        // The product description falls back from the package name to the item type. It is used
        // only to decide whether the SKU is sent as the name.
        String productDescription = purchase.getPackageName();
        if (productDescription == null) {
            productDescription = purchase.getItemType();
        }
        String transactionId = purchase.getOrderId();
        String sku = purchase.getSku();

        Map<String, Object> eventData = new HashMap<String, Object>();
        if (productDescription != null) {
            eventData.put("name", sku);
        }
        eventData.put("subscriptionType", "digital");
        if (transactionId != null) {
            eventData.put("transactionId", transactionId);
        }

        SelfDescribingJson sData = new SelfDescribingJson("iglu:com.globeandmail/subscription_add/jsonschema/1-0-5", eventData);
        customData.add(sData);

        eventData = new HashMap<String, Object>();
        eventData.put("transactionId", purchase.getOrderId());
        // Only dollar signs are stripped before parsing, so "$4.99" gives 4.99. A price containing
        // a comma, a space or another currency symbol throws NumberFormatException before the
        // event is sent.
        double price = Double.parseDouble(skuDetails.getPrice().replace("$",""));
        eventData.put("revenue", price);
        sData = new SelfDescribingJson("iglu:com.globeandmail/payment/jsonschema/1-0-5", eventData);
        tracker.track(SelfDescribing.builder().eventData(sData)
                .customContext(customData)
                .build());
    }

    /**
     * Sends a video completion event with the duration and no timeElapsed. The page context comes
     * from the parent article.
     */
    public void trackVideoComplete(VideoTrackingContainer tracker, ArticleTrackingContainer parent) {
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());

        String stringDate = parent.getPublishedDate();
        // Starts as "not provided" and keeps that value when parsing fails, so this page context
        // always has a datePublished. The other methods drop the field instead.
        String datePublished = "not provided";
        try {
            Date date = legacyDate.parse(stringDate);
            datePublished = rfc3339.format(date);
        } catch (Exception e1) {
            //safe to swallow
        }

        customData.add(createPageContext(parent.getSection().toLowerCase(), getBreadcrumb(parent.getDirectory()), "article", datePublished));
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        this.tracker.track(SelfDescribing.builder().eventData(createMediaEngagementContext("video", "complete", tracker.getVideoDuration(), null))
                .customContext(customData)
                .build());
    }

    /**
     * Sends a video play event with the duration and no timeElapsed. The page context comes from
     * the article container.
     */
    public void trackVideoStart(VideoTrackingContainer tracker, ArticleTrackingContainer adModel) {
        String stringDate = adModel.getPublishedDate();
        String datePublished = null;
        try {
            Date date = legacyDate.parse(stringDate);
            datePublished = rfc3339.format(date);

        } catch (Exception e1) {
            //safe to swallow
        }
        List<SelfDescribingJson> customData = new ArrayList<>(4);
        customData.add(createVisitorContext());
        customData.add(createEnvironmentContext());

        customData.add(createPageContext(adModel.getSection().toLowerCase(), getBreadcrumb(adModel.getDirectory()), "article", datePublished));
        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            customData.add(createConnectorContext());
        }
        this.tracker.track(SelfDescribing.builder().eventData(createMediaEngagementContext("video", "play", tracker.getVideoDuration(), null))
                .customContext(customData)
                .build());
    }


    // Get and create custom contexts
    public final List<SelfDescribingJson> createPageEventList(String sectionName, String breadcrumb, String type, String publishedDate, String contentId)
    {
        // Returns the page, environment and visitor contexts, then the connector context when it
        // applies, then the content context. sectionName and breadcrumb are lowercased, so both
        // must be non-null. A date that cannot be parsed is left out.
        String date = null;
        try {
            Date d = legacyDate.parse(publishedDate);
            date = rfc3339.format(d);
        } catch (Exception e) {
            //safe to swallow
        }
        List<SelfDescribingJson> contexts = new ArrayList<>(5);

        contexts.add(createPageContext(sectionName.toLowerCase(), breadcrumb.toLowerCase(), type, date));
        contexts.add(createEnvironmentContext());
        contexts.add(createVisitorContext());

        String uuid = TgamApp.instance.getUuid();
        if (uuid != null) {
            contexts.add(createConnectorContext());
        }

        contexts.add(createContentContext(type, contentId));

        return contexts;
    }

    /**
     * Wraps a type and an action in the account interaction schema. Callers send the result as the
     * event payload.
     */
    public final SelfDescribingJson createAccountInteractionContext(String type, String action)
    {
        String schema = "iglu:com.globeandmail/account_interaction/jsonschema/1-0-4";

        Map<String, Object> accountEventData = new HashMap<String, Object>();
        accountEventData.put("type", type);
        accountEventData.put("action", action);

        return new SelfDescribingJson(schema, accountEventData);
    }

    /**
     * The parameters map as name to actionLabel, actionName to actionName, and actionDesc to
     * actionDescription.
     */
    public final SelfDescribingJson createAppInteractionContext(String name, String actionName, String actionDesc)
    {
        String schema = "iglu:com.globeandmail/app_interaction/jsonschema/1-0-2";

        Map<String, Object> accountEventData = new HashMap<String, Object>();
        accountEventData.put("actionDescription", actionDesc);
        accountEventData.put("actionName", actionName);
        accountEventData.put("actionLabel", name);

        return new SelfDescribingJson(schema, accountEventData);
    }

    /**
     * Each field is written only when its argument is non-null, so an all-null call gives an
     * entity with empty data. The section name is lowercased again here, which is harmless for
     * callers that already lowercased it.
     */
    public final SelfDescribingJson createPageContext(String sectionName, String breadcrumb, String type, String datePublished)
    {
        String schema = "iglu:com.globeandmail/page/jsonschema/1-0-9";

        Map<String, Object> eventData = new HashMap<String, Object>();
        if (sectionName != null) {
            eventData.put("sectionName", sectionName.toLowerCase());
        }
        if (breadcrumb != null) {
            eventData.put("breadcrumb", breadcrumb);
        }
        if (type != null) {
            eventData.put("type", type);
        }
        if (datePublished != null) {
            eventData.put("datePublished", datePublished);
        }

        return new SelfDescribingJson(schema, eventData);
    }

    /**
     * Callers send this as the event payload, not as a context. Duration and timeElapsed are
     * written only when non-null.
     */
    public final SelfDescribingJson createMediaEngagementContext(String type, String action, Double duration, Double timeElapsed)
    {
        String schema = "iglu:com.globeandmail/media_interaction/jsonschema/1-0-1";

        Map<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("type", type);
        eventData.put("action", action);
        if (duration != null) {
            eventData.put("duration", duration);
        }
        if (timeElapsed != null) {
            eventData.put("timeElapsed", timeElapsed);
        }

        return new SelfDescribingJson(schema, eventData);
    }

    /**
     * Unlike the page context, contentId and type are put into the map even when they are null.
     */
    public final SelfDescribingJson createContentContext(String type, String id)
    {
        String schema = "iglu:com.globeandmail/content/jsonschema/1-0-12";

        Map<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("contentId", id);
        eventData.put("type", type);

        return new SelfDescribingJson(schema, eventData);
    }

    /**
     * targetUrl is always present and falls back to "(not provided)". elementId is written only
     * when a page id is given.
     */
    public final SelfDescribingJson createLinkClickContext(String url, String pageId)
    {
        String schema = "iglu:com.snowplowanalytics.snowplow/link_click/jsonschema/1-0-1";

        Map<String, Object> eventData = new HashMap<String, Object>();
        if (url != null) {
            eventData.put("targetUrl", url);
        } else {
            eventData.put("targetUrl", "(not provided)");
        }

        if (pageId != null) {
            eventData.put("elementId", pageId);
        }

        return new SelfDescribingJson(schema, eventData);
    }

    /**
     * feature, type and label are always put into the map, even when null. targetContentId is
     * written only when non-null.
     */
    public final SelfDescribingJson createClickContext(String feature, String type, String targetContentId, String label)
    {
        String schema = "iglu:com.globeandmail/click/jsonschema/1-0-8";

        Map<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("feature", feature);
        eventData.put("type", type);
        if (targetContentId != null) {
            eventData.put("targetContentId", targetContentId);
        }
        eventData.put("label", label);

        return new SelfDescribingJson(schema, eventData);
    }

    /**
     * Reads the page-view UUID again at the moment it is called, rather than taking it as a
     * parameter from the caller's check.
     */
    public final SelfDescribingJson createConnectorContext()
    {
        String schema = "iglu:com.globeandmail/connector/jsonschema/1-0-4";

        Map<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("pageViewUUID",  TgamApp.instance.getUuid());

        return new SelfDescribingJson(schema, eventData);
    }

    /**
     * "Subscribed" needs both a logged-in user and premium status. A premium user who is not
     * logged in is recorded as "Anonymous".
     */
    public final SelfDescribingJson createVisitorContext() {
        String schema = "iglu:com.globeandmail/visitor/jsonschema/1-0-6";

        String visitorType = sTrackingDataProvider.isWpUserLoggedIn() ? sTrackingDataProvider.isPremiumUser()? "Subscribed" : "Registered" : "Anonymous";

        Map<String, Object> eventData = new HashMap<String, Object>();
        // isLoggedIn comes from the paywall helper, while visitorType comes from the tracking data
        // provider, which is a separate source.
        eventData.put("isLoggedIn", PaywallHelper.getInstance().isUserLoggedIn());
        eventData.put("type", visitorType);

        return new SelfDescribingJson(schema, eventData);
    }

    /**
     * The environment is always "prod" and the state always "active". The version is added only
     * once initialize has set appVersion.
     */
    public final SelfDescribingJson createEnvironmentContext()
    {
        String schema = "iglu:com.globeandmail/environment/jsonschema/1-0-8";

        Map<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("environment", "prod");
        if (appVersion != null) {
            eventData.put("version", appVersion);
        }
        eventData.put("state", "active");
        return new SelfDescribingJson(schema, eventData);
    }
}
