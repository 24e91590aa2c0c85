/*
 * Builds analytics payloads for an Android app and sends them to a list of tracking managers.
 * initialize stores the context, data provider and translator in static fields. It also snapshots
 * app version, user agent, OS release, connection type, zip code, device id and sign-in state, so
 * it must run before any tracking call. Each track method starts from getNewMap, which clones a
 * shared default map, then fills it through setters that write evar and prop keys. The map goes to
 * trackEvents (actions) or trackAppState (states), which forward it to every registered
 * TrackingManager. Static prev* fields carry the last page, slug, section and content type between
 * calls, and several setters also write into the default map so a value persists into every later
 * map.
 */
package com.evrerel.flagship.analyticsbase;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.selrator.tracking.TrackingDataProviderImpl;
import com.selrator.utils.UIUtils;
import com.evrerel.android.commons.util.DeviceUtils;
import com.evrerel.flagship.json.AdditionalProperties;
import com.evrerel.flagship.json.TrackingInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * All state lives in static fields, and the instance returned by getInstance adds only behavior,
 * so every instance shares the same maps, managers and previous-value fields.
 */
@SuppressWarnings("unused")
public class MeasurementBase {

    public static final String TAG = MeasurementBase.class.getSimpleName();
    /**
     * Lazily created by getInstance and also returned by initialize.
     */
    public static MeasurementBase sInstance;
    /**
     * Every action and state is forwarded to each manager in this list in insertion order;
     * addManagers appends without checking for duplicates.
     */
    public static List<TrackingManager> sManagers = new ArrayList<>();
    /**
     * Maps an Events ordinal to the event that the search methods pass to trackEvent; set by
     * initialize.
     */
    public static Translator sTranslator;

    /**
     * Later calls on the same map replace this value, so in trackFavorite the current-screen id,
     * which is set last, is the one sent.
     */
    public static void setCurrentCmsId(MeasurementMap map, String cmsID) {
        map.setEvar(Evars.CONTENT_ID.getVariable(), cmsID);
    }

    /**
     * Source of user, meter, zip and night-mode data, set by initialize and dereferenced without
     * null checks; getNewMap reaches it too, so initialize must run first.
     */
    public static TrackingDataProviderImpl sTrackingDataProvider;

    /**
     * When true, trackEvents and trackAppState log every entry of the map's getHashMap() before
     * sending.
     */
    public static boolean isDebug;
    /**
     * Context captured by initialize; used for orientation in getNewMap and as the fallback when a
     * video container carries no context.
     */
    public static Context cxt;
    /**
     * Last values seen by the setters: setPageName, setSectionName, setSlug and setPrevSlug update
     * them, and the setPrevious* helpers copy them into props, so each holds the value from the
     * preceding screen until the current one overwrites it.
     */
    public static String prevSectionName;
    public static String prevContentType;
    public static String prevPageName;
    public static String prevSlugName;

    /**
     * Captured once by initialize and copied into every map by getNewMap.
     */
    public static String userAgent;
    public static String appVersion;

    public static String androidVersion;
    /**
     * One of "wifi", "cellular", "offline" or "unknown", fixed when initialize runs; a later
     * network change does not update it.
     */
    public static String connectionType;
    /**
     * One-shot flag: trackWithTrackingInfo_ sets the path to "push" and resets this to false, so
     * only the first tracked article after it is raised gets that path.
     */
    public static boolean isPushOriginated;

    /**
     * Template cloned by getNewMap and created lazily by getDefaultMap. Setters that also write
     * here (channel, site section, page title, page name, previous slug, device id, external link,
     * menu name) make those values carry into every map built afterwards.
     */
    public static MeasurementMap defaultMap;
    /**
     * Captured at initialize from the provider's login check; getNewMap turns it into "sign-in" or
     * "Sign-Out".
     */
    public static boolean signInStatus;

    /**
     * Copied into maps by trackFavorite, trackShare and trackArticleStartedScrolling through
     * setAccessLevel.
     */
    public static String accessLevel;

    /**
     * Set from DeviceUtils at initialize; getNewMap writes it under both the prop and the evar
     * anonymous-user keys.
     */
    public static String anonymousUserID;

    public static String zipCode;

    public static int trackingSource;

    /**
     * Reads the current configuration on each call, so it reflects rotation since initialize. A
     * null context gives "unknown", as does any orientation other than landscape and portrait.
     */
    public static String detectOrientation(Context appContext) {

        if (null == appContext) {
            return "unknown";
        } else  {
            int orientation = appContext.getResources().getConfiguration().orientation;
            switch (orientation){
                case Configuration.ORIENTATION_LANDSCAPE:
                    return "landscape";
                case Configuration.ORIENTATION_PORTRAIT:
                    return "portrait";

                default:
                    return "unknown";
            }
        }

    }

    /**
     * Creates the shared instance on the first call; the instance holds no state of its own, so
     * all callers act on the same static fields.
     */
    public static MeasurementBase getInstance() {
        if (sInstance == null) {
            sInstance = new MeasurementBase();
        }
        return sInstance;
    }

    /**
     * Stores the context, data provider and translator that the other methods dereference, then
     * snapshots app version, user agent, OS release, connection type, zip code, device id and
     * sign-in state into static fields. Calling it again overwrites all of these.
     */
    public static MeasurementBase initialize(Context cxt, boolean debug, TrackingDataProviderImpl trackingDataProvider, Translator translator) {

        sTranslator = translator;
        MeasurementBase.cxt = cxt;

        sTrackingDataProvider = trackingDataProvider;

        isDebug = debug;

        String version;
        // A missing package or any other failure is logged, and the version becomes "unknown"
        // instead of aborting initialization.
        try {
            PackageInfo pInfo = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            Log.e(TAG, "Cannot read app version. " + e.getMessage());
            version = "unknown";
        }
        appVersion = version;

        String ua;
        // getDefaultUserAgent can throw when no WebView is available; the JVM http.agent property
        // is used instead, or an empty string when that property is unset.
        try {
            ua = WebSettings.getDefaultUserAgent(cxt);
        } catch (Exception e) {
            ua = System.getProperty("http.agent", "");
        }
        userAgent = ua;


        // Try to construct at least something readable anyway.
        final String model = Build.MODEL;
        final String manufacturer = Build.MANUFACTURER;

        androidVersion = Build.VERSION.RELEASE;


        // The connectivity service is taken from the application context; a null active network
        // means no connection and gives "offline".
        ConnectivityManager cm = (ConnectivityManager) cxt.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        String type = "unknown";
        if (ni != null) {
            // Only Wi-Fi and mobile are mapped; any other network type, such as Ethernet or VPN,
            // leaves "unknown".
            switch (ni.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    type = "wifi";
                    break;

                case ConnectivityManager.TYPE_MOBILE:
                    type = "cellular";
                    break;
            }
        } else {
            type = "offline";
        }
        connectionType = type;

        zipCode = sTrackingDataProvider.getZipCode();


        if (model.startsWith(manufacturer)) {
            Utils.capitalize(model);
        } else {
            String deviceName = Utils.capitalize(manufacturer) + " " + model;
        }

        // This device id becomes the anonymous user id that getNewMap copies into every map.
        anonymousUserID = DeviceUtils.getUniqueDeviceId(cxt);

        sTrackingDataProvider.isPremiumUser();
        signInStatus = sTrackingDataProvider.isWpUserLoggedIn();

        zipCode = sTrackingDataProvider.getZipCode();


        detectOrientation(cxt);


        return getInstance();
    }

    /**
     * Appends to the shared static list, so managers added through any instance receive all later
     * events; passing the same manager twice makes it receive each event twice.
     */
    public void addManagers(List<TrackingManager> managers) {
        sManagers.addAll(managers);
    }

    /**
     * Video quartile events already sent in the current playback. playVideo clears it and
     * trackCurrentVideoPercentage adds to it, so each quartile is sent at most once per play.
     */
    public static final EnumSet<Events> eventsSent = EnumSet.noneOf(Events.class);

    public MeasurementBase() {

    }


    /**
     * Builds a fresh container that carries only the media name, a map holding the play-head time,
     * and a context. It then reports completion through trackVideoComplete, which uses that
     * prebuilt map instead of starting a new one.
     */
    public void stopVideo(VideoTrackingContainer videoContainer) {

        MeasurementMap mm = getNewMap();
        mm.setEvar(Evars.PLAY_HEAD_TIME.getVariable(), String.valueOf(videoContainer.getPlayHeadTime()));
        VideoTrackingContainer container = new VideoTrackingContainer();
        container.setMap(mm);
        container.setVideoName(videoContainer.getMediaName());

        // Falls back to the context captured by initialize when the video container has none, so
        // orientation can still be read.
        Context videoContainerContext = videoContainer.getContext();
        Context context;
        if (videoContainerContext == null) {
            context = cxt;
        } else {
            context = videoContainer.getContext();
        }
        container.setContext(context);
        trackVideoComplete(container);

    }


    /**
     * Starts a new playback: clearing eventsSent lets the 25, 50 and 75 percent events fire again,
     * and the start event goes through trackEvent with the play-head time.
     */
    public void playVideo(VideoTrackingContainer videoContainer) {

        MeasurementMap mm = getNewMap();
        eventsSent.clear();
        mm.setEvar(Evars.PLAY_HEAD_TIME.getVariable(), String.valueOf(videoContainer.getPlayHeadTime()));
        trackEvent(mm, Events.EVENT_VIDEO_START);

    }


    /**
     * Picks the highest quartile reached: 62.5 percent selects EVENT_VIDEO_PLAYED_50 and 80
     * selects EVENT_VIDEO_PLAYED_75. Only one event is chosen per call, so a jump from 10 to 80
     * percent sends the 75 event and never the 25 or 50 ones.
     */
    public void trackCurrentVideoPercentage(VideoTrackingContainer container) {
        Events event = null;

        if (container.getPercentWatched() >= 75.0f) {
            event = Events.EVENT_VIDEO_PLAYED_75;
        } else if (container.getPercentWatched() >= 50.0f) {
            event = Events.EVENT_VIDEO_PLAYED_50;
        } else if (container.getPercentWatched() >= 25.0f) {
            event = Events.EVENT_VIDEO_PLAYED_25;
        }

        // Returns before building a map when below 25 percent, or when this quartile was already
        // sent since the last playVideo.
        if (event == null || eventsSent.contains(event)) {
            return;
        }

        eventsSent.add(event);

        MeasurementMap mm = getNewMap();

        setVideoName(mm, container.getVideoName());
        setVideoSource(mm, container.getVideoSource());
        setVideoAdDetails(mm, container.getVideoAdDetails());

        setVideoName(mm, container.getVideoName());

        mm.setEvar(Evars.VIDEO_CMS_ID.getVariable(), container.getVideoId());

        mm.setEvar(Evars.VIDEO_CLASSIFICATION.getVariable(), container.getVideoClassification());
        mm.setEvar(Evars.VIDEO_SLUG.getVariable(), container.getVideoSlug());
        mm.setEvar(Evars.VIDEO_CREDIT.getVariable(), container.getVideoCredit());
        mm.setEvar(Evars.VIDEO_OWNER.getVariable(), container.getVideoOwner());


        // The page the video was watched from becomes the path. The page name is then set to
        // "video-article", which also moves prevPageName on to that value.
        setPathToView(mm, prevPageName);

        setPageName(mm, "video-article");
        setCurrentCmsId(mm, container.getCmsId());

        // Same context fallback as in stopVideo.
        Context videoContainerContext = container.getContext();
        Context context;
        if (videoContainerContext == null) {
            context = cxt;
        } else {
            context = container.getContext();
        }
        // setScreen maps only "Top News" to "homepage", so an orientation string always yields
        // "front" here.
        setScreen(mm, detectOrientation(context));
        mm.setEvar(Evars.VIDEO_PLAYER_TYPE.getVariable(), container.getVideoType());
        mm.setEvar(Evars.BIT_RATE.getVariable(), container.getBitRate());
        mm.setEvar(Evars.FILE_SIZE.getVariable(), container.getFileSize());
        mm.setEvar(Evars.VIDEO_RESOLUTION.getVariable(), container.getVideoResolution());
        mm.setEvar(Evars.PLATFORM_OF_PLAYER.getVariable(), container.getVideoPlatform());
        mm.setEvar(Evars.VIDEO_LENGTH.getVariable(), container.getVideoLength());
        // Float concatenation keeps the decimal, so 50.0f becomes "Video 50.0".
        mm.setEvar(Evars.VIDEO_POINT.getVariable(), "Video " + container.getPercentWatched());
        setVideoSource(mm, container.getVideoSource());
        setVideoName(mm, container.getVideoName());

        // Sent directly as an action with the quartile event's string, bypassing trackEvent's
        // routing, orientation override and path reset.
        trackEvents(mm, event.getVariable());

    }


    /**
     * Created on first use with the path "app-open". trackEvent clears the default map's path
     * after each event, so that initial path lasts only until the first trackEvent call.
     */
    public MeasurementMap getDefaultMap() {
        if (defaultMap == null){
            defaultMap = new MeasurementMap();
            setPathToView(defaultMap, "app-open");
        }
        return defaultMap;
    }

    /**
     * Starts from a clone of the default map, so values written there by earlier setters, such as
     * channel or page title, are inherited. It then overlays the device and session snapshot taken
     * at initialize, the interface and the current orientation.
     */
    public MeasurementMap getNewMap() {

        MeasurementMap defaultMap = getDefaultMap();
        MeasurementMap resultMap = defaultMap.clone();

        setConnectionType(resultMap, connectionType);
        setUserAgent(resultMap, userAgent);
        setAppVersion(resultMap, appVersion);
        setAndroidVersion(resultMap, androidVersion);
        setZipCode(resultMap, zipCode);
        setAnonymoUsuserID(resultMap, anonymousUserID);

        // "sign-in" when the user was logged in at initialize time, "Sign-Out" otherwise.
        String signInStatusValue = "Sign-Out";
        if (signInStatus) {
            signInStatusValue = "sign-in";
        }
        setSignInStatus(resultMap, signInStatusValue);

        setAccessLevel(resultMap, getAccssLevel());

        // Sets the interface to "digital"; trackWithTrackingInfo_ later replaces it when the
        // tracking info names another interface.
        setDefaultInterface(resultMap);

        // Read from the stored context on every call; trackEvent overwrites it with its own
        // portrait check.
        String orientation = detectOrientation(cxt);
        setOrientation(resultMap, orientation);


        return resultMap;
    }

    /**
     * Overwrites the path-to-view evar and prop with null. trackEvent calls it on the default map
     * after each event so a one-off path does not carry into later maps.
     */
    public void clearDefaultValues(MeasurementMap map) {
        setPathToView(map, null);
    }


    public String getAccssLevel() {
        sTrackingDataProvider.getaccessLevel();
        return null;
    }

    /**
     * Formats in the default time zone with no zone suffix; a null date yields an empty string
     * instead of throwing.
     */
    public String getDateFormat(Date date) {
        SimpleDateFormat xmlSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String dateFormat = "";
        if (date != null) {
            dateFormat = xmlSimpleDateFormat.format(date);
        }
        return dateFormat;
    }

    /**
     * Requires initialize, since it reads the provider's context to decide orientation. Events
     * whose string contains the screen event's string are sent as a state named after the map's
     * PAGE_NAME evar, or "front - top-stories" when none is set; all others go out as actions.
     */
    public void trackEvent(MeasurementMap customMap, Events eventId) {
        String orientation = "portrait";
        if (!UIUtils.isInPortrait(sTrackingDataProvider.context)) {
            orientation = "landscape";
        }

        setOrientation(customMap, orientation);

        setAppVersion(customMap, appVersion);

        String event = "";
        if (eventId != null) {
            event = eventId.getVariable();
        }

        String screenName = (String) customMap.getEvar(Evars.PAGE_NAME.getVariable());
        if (screenName == null) {
           screenName = "front - top-stories";
        }

        // This is a substring match, so any event whose string includes the screen event's string
        // is routed as a state rather than an action.
        if (event != null && event.contains(Events.EVENT_SCREEN.getVariable())) {
            trackAppState(customMap, screenName);
        } else {
            trackEvents(customMap, event);
        }

        // Resets the path in the shared default map after every event, whatever path this event
        // carried.
        clearDefaultValues(getDefaultMap());
    }

    /**
     * Sends the map as an action to each manager in registration order; with no managers
     * registered, nothing leaves the app.
     */
    public void trackEvents(MeasurementMap customMap, String event) {

        if (isDebug) {
            StringBuilder sb = new StringBuilder();
            sb.append("trackEvent =>> " + event);
            HashMap<String, Object> hashMap = customMap.getHashMap();
            Set<String> keys = hashMap.keySet();

            for (String key: keys) {
                sb.append("\n ")
                        .append(key)
                        .append(" =>> ")
                        .append(hashMap.get(key));
            }
            sb.append("\n\n");
            Log.d(TAG, sb.toString());

        }

        for (TrackingManager manager : sManagers) {
            manager.trackAction(event, customMap);
        }
    }

    /**
     * Works like trackEvents, except that each manager receives a state named by the given string
     * instead of an action.
     */
    public void trackAppState(MeasurementMap customMap, String state) {

        if (isDebug) {
            StringBuilder sb = new StringBuilder();
            sb.append("trackAppState =>> " + state);
            HashMap<String, Object> hashMap = customMap.getHashMap();
            Set<String> keys = hashMap.keySet();
            for (String key: keys) {
                sb.append("\n ")
                        .append(key)
                        .append(" =>> ")
                        .append(hashMap.get(key));
            }
            sb.append("\n\n");
            Log.d(TAG, sb.toString());

        }

        for (TrackingManager manager : sManagers) {
            manager.trackState(state, customMap);
        }
    }


    /**
     * Fills the map from the article's tracking info (skipped when null) and its title, then
     * routes through trackEvent so the shared path is reset afterwards.
     */
    public void trackArticle(ArticleTrackingContainer container) {
        MeasurementMap mm = getNewMap();
        trackWithTrackingInfo_(mm, container.getTrackingInfo());
        setContentName(mm, container.getTitle());
        trackEvent(mm, Events.EVENT_ARTICLE_VIEW);
    }

    public void trackForgotPasswordView() {
        MeasurementMap mm = getNewMap();
        trackEvents(mm, Events.EVENT_FORGET_PASSWORD_VIEW.getVariable());
    }

    public void trackAuthenticationView() {
        MeasurementMap mm = getNewMap();
        trackEvents(mm, Events.EVENT_AUTHENTICATION_VIEW.getVariable());
    }


    /**
     * Sends two hits from one map: a search-results state, then the translated search-performed
     * event through trackEvent, which routes it as a state or an action depending on its string.
     */
    public void trackSearchResultsView(SearchTrackingContainer container) {

        MeasurementMap defaultMap = getNewMap();

        setSsorId(defaultMap);
        setSearchKeywords(defaultMap, container.getSearchTerm());
        setPathToView(defaultMap, container.getPathToView());

        setPageName(defaultMap, container.getPageName());

        setScreen(defaultMap, container.getScreen());

        setPreviousSlug(defaultMap);
        setPreviousContentType(defaultMap);
        setPreviousSectionName(defaultMap);

        trackAppState(defaultMap, Events.EVENT_SEARCH_RESULTS_VIEW.getVariable());
        // The translator receives the enum ordinal, so reordering the Events constants changes the
        // value passed here.
        trackEvent(defaultMap, sTranslator.getEventScreen(Events.EVENT_SEARCH_PERFORMED.ordinal()));
    }

    /**
     * The page name "search" also records the previous page through setPageName. The previous
     * content type and section are written as empty strings when not yet known, unlike the
     * setPrevious* helpers, which skip nulls.
     */
    public void trackSearch(SearchTrackingContainer container) {

        MeasurementMap defaultMap = getNewMap();

        String searchKeywords = container.getQueryStr();
        setSearchKeywords(defaultMap, searchKeywords);
        setPageName(defaultMap, "search");

        setPathToView(defaultMap, container.getPathToView());
        setSsorId(defaultMap);
        // Passing prevSlugName itself writes the current slug under the previous-slug keys of this
        // map and the default map without changing prevSlugName.
        setPrevSlug(defaultMap, prevSlugName);
        setScreen(defaultMap, container.getScreen());
        defaultMap.setEvar(Evars.PREV_CONTENT_TYPE.getVariable(), getPreviousContentType());
        defaultMap.setProp(Props.PREV_CONTENT_TYPE.getVariable(), getPreviousContentType());
        defaultMap.setEvar(Evars.PREV_SECTION_NAME.getVariable(), getPreviousSectionName());


        trackEvent(defaultMap, sTranslator.getEventScreen(Events.EVENT_SEARCH_PERFORMED.ordinal()));
    }

    /**
     * Opt-in and opt-out build the same alerts-settings map and differ only in the event sent.
     */
    public void trackOptIn(AlertsTrackingContainer container) {

        MeasurementMap mm = getNewMap();

        setPageName(mm, "alerts settings");
        setChannel(mm, "alerts");
        setContentType(mm, "settings");
        setSubscribedTopics(mm, container.getSubscribedTopics());

        trackEvents(mm, Events.EVENT_ALERTS_OPT_IN.getVariable());
    }

    public void trackOptOut(AlertsTrackingContainer container) {
        MeasurementMap mm = getNewMap();
        setPageName(mm, "alerts settings");
        setChannel(mm, "alerts");
        setContentType(mm, "settings");
        setSubscribedTopics(mm, container.getSubscribedTopics());

        trackEvents(mm, Events.EVENT_ALERTS_OPT_OUT.getVariable());
    }


    /**
     * Uses the navigation value as path, channel, asset type and tab item, then sends one map
     * twice: as a screen-view action and as a sections-view state.
     */
    public void trackMenuPageView(NavigationTrackingContainer container) {
        MeasurementMap mm = getNewMap();
        setPathToView(mm, container.getNavValue());
        setChannel(mm, container.getNavValue());
        mm.setEvar(Evars.PAGE_ASSET_TYPE.getVariable(), container.getNavValue());
        mm.setEvar(Evars.TAB_BAR_ITEM.getVariable(), container.getNavValue());

        trackEvents(mm, Events.EVENT_SCREEN_VIEW.getVariable());
        trackAppState(mm, Events.EVENT_SECTIONS_VIEW.getVariable());
    }

    public void trackExternalLink(NavigationTrackingContainer container) {
        // The external link is stored in the default map, and the event map is built with
        // getNewMap() afterwards so it picks the link up. The link stays in every later map until
        // overwritten.
        setExternalLink(getDefaultMap(), container.getExternalLink());
        getDefaultMap().setEvar(Evars.CONTENT_URL_EXTERNAL_LINK.getVariable(), container.getExternalLink());
        MeasurementMap map = getNewMap();
        setPathToView(map, container.getNavValue());
        trackEvents(map, Events.EVENT_EXTERNAL_LINK.getVariable());
    }

    /**
     * Sends three hits from one map: favorites and screen-view actions, then a saved-view state.
     * The tracking-info block is skipped when the container has none.
     */
    public void trackSavedPageView(NavigationTrackingContainer container) {
        MeasurementMap map = getNewMap();

        TrackingInfo trackingInfo = container.getTrackingInfo();
        setChannel(map, container.getNavValue());
        setPathToView(map, container.getNavValue());
        map.setEvar(Evars.PAGE_ASSET_TYPE.getVariable(), container.getNavValue());
        map.setEvar(Evars.TAB_BAR_ITEM.getVariable(), container.getNavValue());
        map.setEvar(Evars.PAGE_VIEW.getVariable(), "save_article");


        if (trackingInfo != null) {
            String primaryTaxonomy = "";
            if(trackingInfo.getAdditionalProperties() != null){
                primaryTaxonomy = trackingInfo.getAdditionalProperties().getPrimaryTaxonomy();
            }

            map.setEvar(Evars.PRIMARY_TAXONOMY.getVariable(), primaryTaxonomy);
            String channel = "";
            if(trackingInfo.getChannel() != null){
                channel = trackingInfo.getChannel();
            }
            setArticleSectionName(map, channel);

            // A channel "politics" and a title "Budget" give "politics | Budget"; a null channel
            // gives " | Budget".
            map.setEvar(Evars.PAGE_NAME.getVariable(), channel + " | " + container.getTitle());
        }


        trackEvents(map, Events.EVENT_FAVORITES.getVariable());
        trackEvents(map, Events.EVENT_SCREEN_VIEW.getVariable());

        trackAppState(map, Events.EVENT_SAVED_VIEW.getVariable());
    }

    /**
     * Goes through trackEvent, so the "frontbutton" path is followed by a reset of the default
     * map's path.
     */
    public void trackAlertsPageView() {
        MeasurementMap mm = getNewMap();
        setPageName(mm, "front - alerts");
        setChannel(mm, "alerts");
        setContentType(mm, "front");
        setPathToView(mm, "frontbutton");

        trackEvent(mm, Events.EVENT_ALERTS_VIEW);
    }

    /**
     * Sends the same map as a screen-view action and then as an alerts-view state.
     */
    public void trackAlertSettingsPageView(NavigationTrackingContainer container) {

        MeasurementMap mm = getNewMap();
        setPageName(mm, "alerts settings");
        setChannel(mm, container.getNavValue());
        setContentType(mm, container.getContentType());
        setPushType(mm, "front");
        setPathToView(mm, "front");
        mm.setEvar(Evars.TAB_BAR_ITEM.getVariable(),container.getNavValue());

        trackEvents(mm, Events.EVENT_SCREEN_VIEW.getVariable());
        trackAppState(mm, Events.EVENT_ALERTS_VIEW.getVariable());
    }


    /**
     * Builds an article map from the container and its tracking info and sends a favorites action.
     * Keys set more than once keep their last write: the page view ends as the container's page
     * view, the page-name evar as "channel | title", the path as the container's path, and the CMS
     * id as the current-screen id.
     */
    public void trackFavorite(ArticleTrackingContainer container) {

        MeasurementMap mm = getNewMap();
        if (container.getTrackingInfo() != null)
            trackWithTrackingInfo_(mm, container.getTrackingInfo());
        setPageTitle(mm, container.getTitle());
        setPathToView(mm, container.getPathToView());

        mm.setEvar(Evars.KEYWORDS.getVariable(), container.getTrackingInfo() != null ? container.getTrackingInfo().getKeywords() : "");
        mm.setEvar(Evars.PRIMARY_TAXONOMY.getVariable(), container.getTrackingInfo() != null && container.getTrackingInfo().getAdditionalProperties() != null ? container.getTrackingInfo().getAdditionalProperties().getPrimaryTaxonomy() : "");
        mm.setEvar(Evars.PAGE_TITLE.getVariable(), container.getTitle());
        mm.setEvar(Evars.CONTENT_URL_ARTICLE.getVariable(), container.getContentUrl());
        mm.setEvar(Evars.PATH_TO_VIEW.getVariable(), "Clicked from Article");
        setContentURL(mm, container.getContentUrl());
        setContentAuthor(mm, container.getAuthor());
        setCurrentCmsId(mm, container.getCmsId());
        setPathToView(mm, container.getPathToView());
        setDfpAdUnit(mm, container.getDfpAdUnit());

        // A null or empty slug becomes "", so the comparison never dereferences null. When the
        // slug differs from prevSlugName, the old slug is written as the previous-slug prop before
        // setSlug replaces it.
        String slugId = container.getSlugId();
        if (TextUtils.isEmpty(slugId)) {
            slugId = "";
        }
        if(!slugId.equals(prevSlugName))
            setPreviousSlug(mm);
        setSlug(mm, container.getSlugId());
        setPreviousContentType(mm);
        setContentType(mm, container.getContentType());
        setPreviousSectionName(mm);
        setContentAuthor(mm, container.getContentAuthor());
        setContentSource(mm, container.getContentSource());
        setSsorId(mm);

        setAccessLevel(mm, accessLevel);
        setPageDirectory(mm, container.getDirectory());
        setScreen(mm, container.getScreenType());
        setContentOwner(mm, container.getContentOwner());

        String dateStr = container.getModified();
        String newdate = "";
        // Expects the Date.toString() layout and re-emits the date as "MM-dd-yyyy". A null or
        // unparseable string throws inside the try and leaves newdate as "", so the last-update
        // value is sent empty. Day and month names are matched in English.
        SimpleDateFormat xmlSimpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        try {
            Date date = xmlSimpleDateFormat.parse(dateStr);
            SimpleDateFormat sfd = new SimpleDateFormat("MM-dd-yyyy");
            if (dateStr != null) {
                newdate = "";
                if (date != null)
                    newdate = sfd.format(date);
            }

        }catch (Exception e1) {
            e1.printStackTrace();
        }

        setLastUpdate(mm, newdate);
        setKeywords(mm, container.getKeywords());
        setNumberOfChars(mm, container.getNumberOfChars());
        setPrintId(mm, container.getPrintId());

        setCurrentCmsId(mm, container.getCurrScreenCmsId());
        setLeadArtCredit(mm,container.getLeadArtCredit());
        setLeadArtCmsId(mm,container.getLeadArtCmsId());
        setScreen(mm, container.getScreenType());
        mm.setEvar(Evars.KEYWORDS.getVariable(), container.getTrackingInfo() != null ? container.getTrackingInfo().getKeywords() : "");
        mm.setEvar(Evars.PRIMARY_TAXONOMY.getVariable(), container.getTrackingInfo() != null && container.getTrackingInfo().getAdditionalProperties() != null ? container.getTrackingInfo().getAdditionalProperties().getPrimaryTaxonomy() : "");
        setAccessLevel(mm, accessLevel);
        setPageView(mm, container.getPageView());


        mm.setEvar(Evars.PAGE_VIEW.getVariable(), "save_article");

        String primaryTaxonomy = "";
        if (container.getTrackingInfo() != null && container.getTrackingInfo().getAdditionalProperties() != null) {
            primaryTaxonomy = container.getTrackingInfo().getAdditionalProperties().getPrimaryTaxonomy();
        }

        mm.setEvar(Evars.PRIMARY_TAXONOMY.getVariable(), primaryTaxonomy);
        String channelName = "";
        if (container.getTrackingInfo() != null && container.getTrackingInfo().getChannel() != null) {
            channelName = container.getTrackingInfo().getChannel();
        }
        setArticleSectionName(mm, channelName);
        mm.setEvar(Evars.PAGE_NAME.getVariable(), channelName + " | " + container.getTitle());

        setPageView(mm, container.getPageView());

        trackEvents(mm, Events.EVENT_FAVORITES.getVariable());
    }


    /**
     * Sends the provider's logged-in user id as the user-name prop, or an empty string when not
     * logged in.
     */
    public void setUserName(MeasurementMap mm) {
        String name = "";
        if(sTrackingDataProvider.isWpUserLoggedIn()) {
            name = sTrackingDataProvider.getLoggedInUserId();
        }
        mm.setProp(Props.USER_NAME.getVariable(), name);
    }

    public void setNightModeStatus(MeasurementMap mm) {
        String status = "day mode";
        if(sTrackingDataProvider.nightModeManager.getImmediateNightModeStatus()) {
            status = "night mode";
        }
        mm.setProp(Props.NIGHT_MODE.getVariable(), status);
        mm.setEvar(Props.NIGHT_MODE.getVariable() ,status);
    }

    /**
     * Reads the counts from the provider at call time, so each article hit carries the current
     * meter state; a rule-1 count of 3 is sent as "politics-opinions=3".
     */
    public void setMeterCount(MeasurementMap mm) {
        String meterCount = Integer.toString(sTrackingDataProvider.getCurrentArticleCount());
        String rule1Count = String.valueOf(sTrackingDataProvider.getCurrentArticleCountForRule1());
        String rule2Count = String.valueOf(sTrackingDataProvider.getCurrentArticleCountForRule2());

        String maxArticleLimit = Integer.toString(sTrackingDataProvider.getMaxArticleLimit());
        mm.setEvar(Evars.MAX_ARTICLE_COUNT.getVariable(), maxArticleLimit);
        mm.setEvar(Evars.METER_COUNT.getVariable(), meterCount);
        mm.setProp(Props.METER_COUNT.getVariable(), meterCount);
        mm.setEvar(Evars.METER_COUNT_RULE1.getVariable(), "politics-opinions=" + rule1Count);
        mm.setEvar(Evars.METER_COUNT_RULE2.getVariable(), "rolling-meter=" + rule2Count);
    }

    /**
     * Subscription status is "1" only for a logged-in premium user; a logged-out user gets "0"
     * without the premium check being made.
     */
    public void setLoginSubscriptionStatus(MeasurementMap mm) {
        String status = "0";
        String loginStatus = TrackingConstants.LOGGED_OUT;

        boolean isLoggedIn = sTrackingDataProvider.isWpUserLoggedIn();

        if (isLoggedIn) {
            loginStatus = TrackingConstants.LOGGED_IN;
            boolean isPremium = sTrackingDataProvider.isPremiumUser();
            if (isPremium) {
                status = "1"; //logged-in and is a subscriber
            }
        }

        setLoginStatus(mm, loginStatus);
        setUserSubscriptionStatus(mm, status);
    }

    /**
     * Copies article fields from the tracking info into the map, and a null info returns leaving
     * the map unchanged. It also consumes isPushOriginated, may move prevPageName through
     * setPageName, writes the device id and channel into the default map, and reads meter, login
     * and night-mode state from the provider.
     */
    public void trackWithTrackingInfo_(MeasurementMap mm, TrackingInfo trackingInfo) {
        if (trackingInfo == null) {
            return;
        }

        setBlogName(mm, trackingInfo.getBlogName());
        setContentAuthor(mm, trackingInfo.getContentAuthor());

        // The "featured" content type is reported as "article"; any other value, null included,
        // passes through unchanged.
        if ("featured".equals(trackingInfo.getContentType())) {
            setContentType(mm, "article");
        } else {
            setContentType(mm, trackingInfo.getContentType());
        }

        setContentSource(mm, trackingInfo.getContentSource());
        setSubsection(mm, trackingInfo.getContentSubsection());
        setPageFormat(mm, trackingInfo.getPageFormat());
        setSearchKeywords(mm, trackingInfo.getSearchKeywords());

        // A push origin takes priority and is consumed here. Otherwise, coming from the "front -
        // alerts" page (in any case) sets the path "alerts"; in all other cases the path is left
        // as it was.
        if (isPushOriginated) {
            setPathToView(mm, "push");
            isPushOriginated = false;
        } else {
            if (prevPageName != null &&
                    prevPageName.equalsIgnoreCase("front - alerts")) {
                setPathToView(mm, "alerts");
            }
        }
        // Only a non-null page name is applied, so a null one leaves prevPageName and the
        // page-name keys untouched instead of defaulting to "front - top-stories".
        if (trackingInfo.getPageName() != null) {
            setPageName(mm, trackingInfo.getPageName());
        }
        // setUUID writes to the default map, not to mm, so the id reaches maps built by later
        // getNewMap calls rather than this one, unless an earlier call already stored it.
        if (sTrackingDataProvider.getUUID() != null) {
            setUUID(sTrackingDataProvider.getUUID());
        }
        setChannel(mm, trackingInfo.getChannel());

        setMeterCount(mm);
        setLoginSubscriptionStatus(mm);
        setUserName(mm);
        setNightModeStatus(mm);

        setPageType(mm, "article");
        setArticleId(mm, trackingInfo.getArticleId());
        // The interface defaults to "digital" when the tracking info names none.
        String interfaceType = "digital";
        if (trackingInfo.getInterfaceType() != null) {
            interfaceType = trackingInfo.getInterfaceType();
        }
        setInterface(mm, interfaceType);

        setContentURL(mm, trackingInfo.getContentURL());
        setPrimaryTaxonomy(mm, trackingInfo.getAdditionalProperties());
        setArticleSectionName(mm, trackingInfo.getChannel());
        // Both dates go through getDateFormat, so a null date is sent as an empty string.
        setPublishedDate(mm, getDateFormat(trackingInfo.getPublished()));
        setLastModifiedDate(mm, getDateFormat(trackingInfo.getLmt()));
    }

    /**
     * This getter and getPreviousContentType return "" in place of null, so callers can put the
     * value straight into a map.
     */
    public String getPreviousSectionName() {
        String name = prevSectionName != null ? prevSectionName : "";
        return name;
    }

    public String getPreviousContentType() {
        String prevCt = prevContentType != null ? prevContentType : "";
        return prevCt;
    }

    /**
     * Builds a front page name: "Sports" becomes "front - sports" and null becomes "front -
     * unknown". Lowercasing uses the default locale.
     */
    public String getPageNameForSection(String section) {
        if (section == null)
            section = "unknown";
        String valHolder = "front - ";
        valHolder = valHolder + section.toLowerCase();
        return valHolder;
    }

    /**
     * Records the push id and URL as a push-received action.
     */
    public void trackNotificationReceived(NotificationTrackingContainer container) {

        MeasurementMap mm = getNewMap();
        setPushNotificationID(mm, container.getPushId());
        setPushUrl(mm, container.getPushUrl());
        trackEvents(mm, Events.EVENT_PUSH_RECEIVED.getVariable());

    }


    /**
     * Builds an open-notification action from the push payload. The headline also fills the page
     * title and is passed to setPrevSlug, which records it as prevSlugName when it differs from
     * the current one. The push URL doubles as the content URL.
     */
    public void trackOpenNotification(NotificationTrackingContainer container) {
        MeasurementMap mm = getNewMap();
        setPushNotificationID(mm, container.getPushId());
        setAnalyticsId(mm, container.getAnalyticsId());
        setPushTimestamp(mm, container.getTimestamp());
        mm.setEvar(Evars.PUSH_URL.getVariable(), container.getPushUrl());
        setPushHeadline(mm, container.getHeadline());
        setPushKicker(mm, container.getKicker());
        setPushUrl(mm, container.getPushUrl());

        setPageTitle(mm, container.getHeadline());
        setPushHeadline(mm, container.getHeadline());

        setContentSource(mm, container.getContentSource());
        String pageNavigation = container.getPageNavigation();
        mm.setProp(Evars.NAV_TYPE.getVariable(), pageNavigation);
        mm.setEvar(Evars.NAV_TYPE.getVariable(), pageNavigation);

        setContentURL(mm, container.getPushUrl());
        setPushTimestamp(mm, container.getTimestamp());
        setPrevSlug(mm, container.getHeadline());
        setPathToView(mm, container.getPathToView());
        setPushAction(mm,container.getPushAction());

        trackEvents(mm, Events.EVENT_OPEN_NOTIFICATION.getVariable());
    }


    /**
     * This method and the paywall, registration, subscription and sign-in methods after it each
     * send a bare map from getNewMap as an action; only the event string differs.
     */
    public void trackPaywallView() {
        trackEvents(getNewMap(), Events.EVENT_PAYWALL_VIEW.getVariable());
    }

    public void trackPaywallShown() {
        trackEvents(getNewMap(), Events.EVENT_PAYWALL_OVERLAY.getVariable());
    }

    public void trackPaywallDismissed() {
        trackEvents(getNewMap(), Events.EVENT_PAY_CLOSE_OVERLAY.getVariable());
    }

    public void trackRegistrationAttempt() {
        trackEvents(getNewMap(), Events.EVENT_REGISTRATION_ATTEMPT.getVariable());
    }

    public void trackRegistrationSuccessful() {
        trackEvents(getNewMap(), Events.EVENT_REGISTRATION_SUCCESSFUL.getVariable());
    }

    public void trackSubscriptionPurchased() {
        trackEvents(getNewMap(), Events.EVENT_SUBSCRIPTION_PURCHASED.getVariable());
    }

    public void trackSignInSuccessful() {
        trackEvents(getNewMap(), Events.EVENT_SIGNIN_SUCCESSFUL.getVariable());
    }

    public void trackSubscriptionClicked() {
        trackEvents(getNewMap(), Events.EVENT_SUBSCRIPTION_CLICKED.getVariable());
    }

    public void trackRegistrationSelected() {
        trackEvents(getNewMap(), Events.EVENT_REGISTRATION_SELECTED.getVariable());
    }

    public void trackIAPSubscriptionLinked() {
        trackEvents(getNewMap(), Events.EVENT_IAP_SUBSCRIPTION_LINKED.getVariable());
    }

    public void trackRegistrationSubmittedView() {
        trackEvents(getNewMap(), Events.EVENT_REGISTRATION_SUBMITTED_VIEW.getVariable());
    }

    /**
     * Tracking item clicked from side menu
     */
    public void trackWebArticleClick(ArticleTrackingContainer container) {
        MeasurementMap mm = getNewMap();

        // The menu name and the "menu" path go into the default map after mm was cloned, so they
        // reach later maps only; mm gets the same values set directly below.
        getDefaultMap().setEvar(Evars.MENU_NAME.getVariable(), container.getMenuName());
        setPathToView(getDefaultMap(), "menu");

        setSsorId(mm);

        setPreviousSlug(mm);
        setPreviousContentType(mm);
        setSlug(mm, container.getMenuName());
        mm.setEvar(Evars.MENU_NAME.getVariable(), container.getMenuName());

        // A menu named "Opinions" gives the page name "front - opinions".
        setPageName(mm, getPageNameForSection(container.getMenuName()));
        setPathToView(mm, "menu");
        trackAppState(mm, Events.EVENT_WEB_ARTICLE_CLICK.getVariable());
    }



    /**
     * Sends one section-front state. setPreviousSectionName runs before setSectionName, so the
     * props carry the section seen before this one. The page type ends as "section".
     */
    public void trackSectionFrontView(SectionTrackingContainer container) {

        MeasurementMap mm = getNewMap();
        setPreviousSectionName(mm);
        setSectionName(mm, container.getSectionName());
        setSsorId(mm);
        setSectionName(mm, container.getSectionName());
        setContentType(mm, container.getContentType());
        setPageDirectory(mm, container.getDirectory());
        setDfpAdUnit(mm, container.getDfpadId());

        String nav = container.getNavValue();
        mm.setProp(Evars.NAV_TYPE.getVariable(), nav);
        mm.setEvar(Evars.NAV_TYPE.getVariable(), nav);

        // Only "Top News" (in any case) maps to the screen "homepage"; every other section name
        // maps to "front".
        setScreen(mm, container.getSectionName());

        setPreviousContentType(mm);
        setPageView(mm, container.getPageView());
        setChannel(mm, container.getSectionName());
        setPathToView(mm, container.getPathToView());
        setPageName(mm, container.getPageName());

        mm.setEvar(Evars.BG_CONTENT_TYPE.getVariable(),"Section Front");
        mm.setEvar(Evars.PAGE_VIEW.getVariable(),"section_front_view");

        setChannel(mm, container.getSectionName());
        setPathToView(mm, container.getPathToView());
        setPageName(mm, container.getPageName());

        setChannel(mm, container.getSectionName());
        setPathToView(mm, container.getPathToView());
        setPageName(mm, container.getPageName());
        setPageType(mm, "section");
        trackAppState(mm, Events.EVENT_SECTION_FRONT_VIEW.getVariable());

    }


    /**
     * Builds a section scroll state. Any page-name keys already in the map are removed and then
     * set again by setPageName, which falls back to "front - top-stories" when the container has
     * no page name.
     */
    public void trackSectionStartedScrolling(SectionTrackingContainer container) {

        MeasurementMap mm = getNewMap();
        mm.setEvar(Evars.SITE_SECTION.getVariable(), container.getSectionName());
        setSectionName(mm, container.getSectionName());
        setContentType(mm, container.getContentType());
        setPageView(mm, container.getPageView());
        setPageType(mm, "section");

        mm.pMap.remove(Props.PAGE_NAME.getVariable());
        mm.eMap.remove(Evars.PAGE_NAME.getVariable());
        setChannel(mm, container.getSectionName());
        setPathToView(mm, container.getPathToView());
        setPageName(mm, container.getPageName());

        trackAppState(mm, Events.EVENT_SECTION_STARTED_SCROLLING.getVariable());
    }


    /**
     * Requires a non-null tracking info, which is read directly after trackWithTrackingInfo_.
     * Sends a state named by the tracking info's page name, then a started-scrolling action from
     * the same map. The article id ends as the container's print id, replacing the one from the
     * tracking info.
     */
    public void trackArticleStartedScrolling(ArticleTrackingContainer container) {

        MeasurementMap mm = getNewMap();
        trackWithTrackingInfo_(mm, container.getTrackingInfo());
        setPageTitle(mm, container.getTrackingInfo().getPageName());

        String value = container.getPrintId();
        mm.setEvar(Evars.ARTICLE_ID.getVariable(), value);

        setAccessLevel(mm, accessLevel);
        setPageView(mm, container.getPageView());
        setPathToView(mm, container.getPathToView());

        Events event = Events.EVENT_ARTICLE_STARTED_SCROLLING;

        mm.setEvar(Evars.PAGE_TITLE.getVariable(), container.getTrackingInfo().getPageName());
        mm.setEvar(Evars.PAGE_VIEW.getVariable(), "article_started_scrolling");
        mm.setEvar(Evars.CONTENT_URL_ARTICLE.getVariable(), container.getTrackingInfo().getContentURL());
        mm.setEvar(Evars.ARTICLE_ID.getVariable(), container.getPrintId());
        setAccessLevel(mm, accessLevel);
        setPageView(mm, container.getPageView());
        setPathToView(mm, container.getPathToView());

        trackAppState(mm, container.getTrackingInfo().getPageName());
        event = Events.EVENT_ARTICLE_STARTED_SCROLLING;
        trackEvents(mm, event.getVariable());
    }


    /**
     * The image index is zero-padded to at least three digits, so 7 gives "gallery-image-007" and
     * 1234 gives "gallery-image-1234". Requires a non-null tracking info. Goes through trackEvent,
     * so the default map's path is reset afterwards.
     */
    public void trackGalleryImage(GalleryTrackingContainer container) {
        MeasurementMap mm = getNewMap();
        mm.setEvar(Evars.GALLERY_IMAGE_INDEX.getVariable(), String.format("%s-%03d", "gallery-image", container.getImageIndex()));

        setPageName(mm, container.getTrackingInfo().getPageName());
        setChannel(mm, container.getTrackingInfo().getChannel());
        setContentType(mm, container.getTrackingInfo().getContentType());
        setContentSource(mm, container.getTrackingInfo().getContentSource());
        trackEvent(mm, Events.EVENT_GALLERY_IMAGE_VIEWED);
    }

    public void trackSettingsPageView() {

        MeasurementMap mm = getNewMap();

        setPageName(mm, "front-settings");
        setChannel(mm, "settings");
        setContentType(mm, "front");

        trackEvents(mm, Events.EVENT_SETTINGS_VIEW.getVariable());
    }


    /**
     * Builds a share action from the container and its tracking info. Keys set more than once keep
     * their last write: the social-share evar ends as the network name, the path as the
     * container's path, and the publication-name evar holds the constant from TrackingConstants.
     */
    public void trackShare(ArticleTrackingContainer container) {

        MeasurementMap mm = getNewMap();

        setPathToView(mm, prevPageName);
        setPageType(mm, "article");
        setPageTitle(mm, container.getTitle());
        setSsorId(mm);

        setPageName(mm, container.getTitle());
        setPageView(mm, container.getPageView());

        trackWithTrackingInfo_(mm, container.getTrackingInfo());

        setSocialShare(mm, container.getSocialName());
        setContentSource(mm, container.getContentSource());
        setContentType(mm, container.getType());
        setContentURL(mm, container.getContentUrl());
        // Semicolons in the author list become commas, so "A;B" becomes "A,B"; an empty or null
        // author is sent as "".
        String author = container.getAuthor();
        if (TextUtils.isEmpty(author)) {
            author = "";
        } else {
            author = author.replace(';', ',');
        }

        setContentAuthor(mm, author);
        setPageDirectory(mm, container.getDirectory());
        setDfpAdUnit(mm, container.getDfpAdUnit());
        setContentSource(mm, container.getContentSource());
        setAccessLevel(mm, accessLevel);
        // As in trackFavorite, a null or empty slug is compared as "", so the previous slug is
        // written only when the slug changes.
        String slugId = container.getSlugId();
        if (TextUtils.isEmpty(slugId)) {
            slugId = "";
        }
        if(!slugId.equals(prevSlugName))
            setPreviousSlug(mm);
        setCurrentCmsId(mm, container.getCmsId());
        setSlug(mm, container.getSlugId());
        setPreviousContentType(mm);
        setContentType(mm, container.getContentType());
        mm.setEvar(Evars.PAGE_NUMBER.getVariable(),container.getPageNumber());
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        // The modified and published strings are sent as given, not reformatted; a null or empty
        // value becomes "".
        String newDate = TextUtils.isEmpty(container.getModified()) ? "": container.getModified();
        setLastUpdate(mm, newDate);

        newDate = TextUtils.isEmpty(container.getPublishedDate()) ? "" : container.getPublishedDate();
        setPublishedDate(mm,newDate);

        setKeywords(mm, container.getKeywords());
        setNumberOfChars(mm, container.getNumberOfChars());
        setLeadArtCredit(mm,container.getLeadArtCredit());
        mm.setEvar(Evars.LEAD_ART_CREDIT.getVariable(),container.getLeadArtCredit());
        setLeadArtCmsId(mm,container.getLeadArtSource());
        setPrintId(mm, container.getPrintId());
        setScreen(mm, container.getScreenType());
        setContentOwner(mm, container.getContentOwner());

        trackWithTrackingInfo_(mm, container.getTrackingInfo());
        setPathToView(mm, container.getPathToView());
        setPageTitle(mm, container.getTitle());
        setSsorId(mm);
        setPageName(mm, container.getTitle());
        setPageView(mm, container.getPageView());
        setSocialShare(mm, container.getSharedUrl());

        trackWithTrackingInfo_(mm, container.getTrackingInfo());

        setSocialShare(mm, container.getSocialName());
        setContentSource(mm, container.getContentSource());
        setContentType(mm, container.getType());
        setContentURL(mm, container.getContentUrl());
        setContentAuthor(mm, author);
        setPageDirectory(mm, container.getDirectory());
        setDfpAdUnit(mm, container.getDfpAdUnit());
        setContentSource(mm, container.getContentSource());
        setAccessLevel(mm, accessLevel);
        if(!slugId.equals(prevSlugName))
            setPreviousSlug(mm);
        setCurrentCmsId(mm, container.getCmsId());
        setSlug(mm, container.getSlugId());
        setPreviousContentType(mm);
        setContentType(mm, container.getContentType());
        mm.setEvar(Evars.PAGE_NUMBER.getVariable(),container.getPageNumber());
        newDate = TextUtils.isEmpty(container.getModified()) ? "": container.getModified();
        setLastUpdate(mm, newDate);

        newDate = TextUtils.isEmpty(container.getPublishedDate()) ? "" : container.getPublishedDate();
        setPublicationName(mm,newDate);

        setKeywords(mm, container.getKeywords());
        setNumberOfChars(mm, container.getNumberOfChars());
        setLeadArtCredit(mm,container.getLeadArtCredit());
        mm.setEvar(Evars.LEAD_ART_CREDIT.getVariable(),container.getLeadArtCredit());
        setLeadArtCmsId(mm,container.getLeadArtSource());
        setPrintId(mm, container.getPrintId());
        setScreen(mm, container.getScreenType());
        setContentOwner(mm, container.getContentOwner());

        // The network name is also sent under its own evar just before the share action.
        String value = container.getSocialName();
        mm.setEvar(Evars.SOCIAL_NETWORK.getVariable(), value);
        trackEvents(mm, Events.EVENT_SHARE.getVariable());
    }


    /**
     * Reuses the map prepared by stopVideo when the container carries one, so the play-head time
     * set there is kept; otherwise it starts from getNewMap. The slug is the last one tracked and
     * the path is the previous page name.
     */
    public void trackVideoComplete(VideoTrackingContainer container) {
        MeasurementMap mm = container.getMap() != null ? container.getMap() : getNewMap();

        setVideoName(mm, container.getVideoName());
        setVideoSource(mm, container.getVideoSource());
        setVideoAdDetails(mm, container.getVideoAdDetails());
        mm.setEvar(Evars.VIDEO_CMS_ID.getVariable(), container.getCmsId());
        setVideoName(mm, container.getVideoName());
        // setSlug ignores null, so before any slug has been tracked the slug prop is left as it
        // was.
        setSlug(mm, prevSlugName);
        mm.setEvar(Evars.VIDEO_CLASSIFICATION.getVariable(), container.getVideoClassification());
        mm.setEvar(Evars.VIDEO_SLUG.getVariable(), container.getVideoSlug());
        setPathToView(mm, prevPageName);
        mm.setEvar(Evars.VIDEO_CREDIT.getVariable(), container.getVideoCredit());
        mm.setEvar(Evars.VIDEO_OWNER.getVariable(), container.getVideoOwner());

        Context videoContainerContext = container.getContext();
        Context context;
        if (videoContainerContext == null) {
            context = cxt;
        } else {
            context = container.getContext();
        }
        setScreen(mm, detectOrientation(context));
        mm.setEvar(Evars.VIDEO_PLAYER_TYPE.getVariable(), container.getVideoType());
        mm.setEvar(Evars.BIT_RATE.getVariable(), container.getBitRate());
        mm.setEvar(Evars.FILE_SIZE.getVariable(), container.getFileSize());
        mm.setEvar(Evars.VIDEO_RESOLUTION.getVariable(), container.getVideoResolution());
        mm.setEvar(Evars.PLATFORM_OF_PLAYER.getVariable(), container.getVideoPlatform());
        mm.setEvar(Evars.VIDEO_LENGTH.getVariable(), container.getVideoLength());
        mm.setEvar(Evars.FILE_TYPE.getVariable(), container.getFileType());
        mm.setEvar(Evars.VIDEO_POINT.getVariable(), container.getVideoPoint());

        trackEvents(mm, Events.EVENT_VIDEO_COMPLETE.getVariable());
    }

    /**
     * Ad start and ad complete add only the video name on top of the default fields.
     */
    public void trackVideoAdComplete(VideoTrackingContainer container) {
        MeasurementMap mm = getNewMap();
        setVideoName(mm, container.getVideoName());
        trackEvents(mm, Events.EVENT_VIDEO_AD_COMPLETE.getVariable());

    }

    public void trackVideoAdStart(VideoTrackingContainer container) {

        MeasurementMap mm = getNewMap();
        setVideoName(mm, container.getVideoName());

        trackEvents(mm, Events.EVENT_VIDEO_AD_START.getVariable());

    }


    /**
     * Writes the id into the default map, so every map built afterwards carries it under both the
     * prop and evar device-id keys.
     */
    public void setUUID(String id) {

        MeasurementMap mm = getDefaultMap();
        mm.setProp(Props.USER_DEVICE_ID.getVariable(),id);
        mm.setEvar(Evars.USER_DEVICE_ID.getVariable(),id);
    }
//------------------------------------------------------------------------------
//                        Start Setters section
//------------------------------------------------------------------------------

    public final void setDfpAdUnit(MeasurementMap mm, String value) {
        // Like most setters here, it passes the value through unchanged, null included, and writes
        // only to the given map.
        mm.setEvar(Evars.DFP_AD_UNIT_ID.getVariable(), value);
    }

    public void setBlogName(MeasurementMap mm, String value) {
        mm.setEvar(Evars.BLOG_NAME.getVariable(), value);
        mm.setProp(Props.BLOG_NAME.getVariable(), value);
    }

    public final void setLastUpdate(MeasurementMap mm, String value) {
        mm.setEvar(Evars.LAST_UPDATE.getVariable(), value);
    }

    /**
     * A null slug is ignored entirely; otherwise it becomes prevSlugName, which later
     * setPreviousSlug calls report as the previous slug.
     */
    public void setSlug(MeasurementMap mm, String value) {
        if (value != null) {
            prevSlugName = value;
            mm.setProp(Props.SLUG.getVariable(), value);
        }
    }

    /**
     * When the value is new, it is recorded as prevSlugName. In every case, null included, it is
     * written under the previous-slug evar and prop of this map and the previous-slug evar of the
     * default map, so later maps carry it.
     */
    public void setPrevSlug(MeasurementMap mm, String value) {
        if (value != null && !value.equals(prevSlugName)) {
            setPreviousSlug(mm);
            prevSlugName = value;
        }
        mm.setEvar(Evars.PREV_SLUG.getVariable(), value);
        mm.setProp(Props.PREV_SLUG.getVariable(), value);
        getDefaultMap().setEvar(Evars.PREV_SLUG.getVariable(), value);
    }

    public void setSsorId(MeasurementMap mm) {
    }

    /**
     * "top news" gives "homepage"; any other value, including null or an orientation string, gives
     * "front".
     */
    public void setScreen(MeasurementMap mm, String value) {
        String screenValue = value;
        if ("Top News".equalsIgnoreCase(screenValue)) {
            screenValue = "homepage";
        } else {
            screenValue = "front";
        }
        mm.setEvar(Evars.SCREEN_TYPE.getVariable(), screenValue);
    }

    /**
     * A null section is ignored. A changed section first writes the old one as the
     * previous-section prop; in both cases prevSectionName then becomes the new section.
     */
    public void setSectionName(MeasurementMap mm, String sectionName) {

        if (sectionName != null) {
            if(!sectionName.equals(prevSectionName))
                setPreviousSectionName(mm);
            prevSectionName = sectionName;
            mm.setEvar(Evars.SITE_SECTION.getVariable(),sectionName);
        }


    }

    public final void setPageView(MeasurementMap mm, String value) {
        mm.setEvar(Evars.PAGE_VIEW.getVariable(), value);
    }

    /**
     * Writes both the evar and the prop so the two stay equal; a null value passes through, which
     * clearDefaultValues uses to reset the path.
     */
    public void setPathToView(MeasurementMap mm, String value) {
        mm.setEvar(Evars.PATH_TO_VIEW.getVariable(), value);
        mm.setProp(Props.PATH_TO_VIEW.getVariable(), value);
    }

    /**
     * Also writes the default map, so the section persists into later maps until replaced.
     */
    public void setSiteSection(MeasurementMap mm, String value) {


        mm.setEvar(Evars.SITE_SECTION.getVariable(), value);
        getDefaultMap().setEvar(Evars.SITE_SECTION.getVariable(), value);

    }

    public void setSubsection(MeasurementMap mm, String value) {
        mm.setEvar(Evars.CONTENT_SUBSECTION.getVariable(), value);
        mm.setProp(Props.CONTENT_SUBSECTION.getVariable(), value);
    }

    public void setSubscribedTopics(MeasurementMap mm, String value) {
        mm.setEvar(Evars.SUBSCRIBED_TOPICS.getVariable(), value);
    }

    public void setSocialShare(MeasurementMap mm, String value) {
        mm.setEvar(Evars.SOCIAL_SHARE.getVariable(), value);
    }

    public void setAnalyticsId(MeasurementMap mm, String value) {
        mm.setProp(Props.ANALYTICS_ID.getVariable(), value);
    }

    public void setPageFormat(MeasurementMap mm, String value) {
        mm.setProp(Props.PAGE_FORMAT.getVariable(), value);
    }


    public void setVideoName(MeasurementMap mm, String value) {
        mm.setEvar(Evars.VIDEO_NAME.getVariable(), value);
    }

    public void setVideoSource(MeasurementMap mm, String value) {
        mm.setEvar(Evars.VIDEO_SOURCE.getVariable(), value);
    }

    public void setVideoAdDetails(MeasurementMap mm, String value) {
        mm.setEvar(Evars.VIDEO_AD_DETAILS.getVariable(), value);
    }

    public void setOrientation(MeasurementMap mm, String value) {
        mm.setProp(Props.ORIENTATION.getVariable(), value);
        mm.setEvar(Evars.ORIENTATION.getVariable(), value);
    }

    public void setZipCode(MeasurementMap mm, String value) {
        mm.setEvar(Evars.ZIP_CODE.getVariable(), value);
        mm.setProp(Props.ZIP_CODE.getVariable(), value);
    }

    public void setConnectionType(MeasurementMap mm, String value) {
        mm.setProp(Props.CONNECTION_TYPE.getVariable(), value);
    }

    public void setAppVersion(MeasurementMap mm, String value) {
        mm.setProp(Props.APP_VERSION_NUMBER.getVariable(), value);
        mm.setEvar(Evars.APP_VERSION_NUMBER.getVariable(), value);
    }

    public void setAnonymoUsuserID(MeasurementMap mm, String value) {
        mm.setProp(Props.ANONYMOUS_USER_ID.getVariable(), value);
        mm.setEvar(Evars.ANONYMOUS_USER_ID.getVariable(), value);
    }


    public void setContentType(MeasurementMap mm, String value) {
        mm.setEvar(Evars.CONTENT_TYPE.getVariable(), value);
    }

    /**
     * Each setPrevious* helper writes the remembered value as a prop only when one exists, leaving
     * the map unchanged until the first screen sets it.
     */
    public void setPreviousContentType(MeasurementMap mm) {
        if (prevContentType != null)
            mm.setProp(Props.PREV_CONTENT_TYPE.getVariable(), prevContentType);
    }

    public void setPreviousSectionName(MeasurementMap mm) {
        if (prevSectionName != null)
            mm.setProp(Props.PREV_SECTION.getVariable(), prevSectionName);
    }

    public void setPreviousSlug(MeasurementMap mm) {
        if (prevSlugName != null)
            mm.setProp(Props.PREV_SLUG.getVariable(), prevSlugName);
    }

    public void setPageType(MeasurementMap mm, String value) {
        mm.setEvar(Evars.PAGE_TYPE.getVariable(), value);
    }

    /**
     * A null value leaves both maps unchanged. Otherwise the value is normalized and written to
     * this map, the default map and the site section. "atab - wp homepage" loses its prefix to
     * give "wp homepage", then becomes "front homepage", then "front top-stories". The "wp"
     * replacement hits every occurrence, including inside words.
     */
    public void setChannel(MeasurementMap mm, String value) {
        if (value == null) {
            return;
        }

        if (value.trim().startsWith("atab -")) {
            value = value.replace("atab -", "").trim();
        }
        value = value.replace("wp", "front");
        value = value.replace("homepage", "top-stories");

        getDefaultMap().setEvar(Evars.CHANNEL.getVariable(), value);
        mm.setEvar(Evars.CHANNEL.getVariable(), value);


        setSiteSection(mm, value);

    }

    public void setContentName(MeasurementMap mm, String value) {
        mm.setEvar(Evars.CONTENT_NAME.getVariable(), value);
    }

    public void setArticleId(MeasurementMap mm, String value) {
        mm.setEvar(Evars.ARTICLE_ID.getVariable(), value);
        mm.setProp(Evars.ARTICLE_ID.getVariable(), value);
    }

    public void setArticleSectionName(MeasurementMap mm, String value) {
        mm.setEvar(Evars.SECTION_NAME.getVariable(), value);
        mm.setProp(Props.SECTION_NAME.getVariable(), value);
    }


    /**
     * Also stored in the default map, so later maps carry this title until another replaces it.
     */
    public void setPageTitle(MeasurementMap mm, String value) {

        mm.setEvar(Evars.PAGE_TITLE.getVariable(), value);
        mm.setProp(Props.PAGE_TITLE.getVariable(), value);
        getDefaultMap().setEvar(Evars.PAGE_TITLE.getVariable(), value);
    }

    /**
     * Null becomes "front - top-stories", every "/" is removed, and "wp - homepage" in any case
     * becomes "front - top-stories", so "wp - homepage/" ends as "front - top-stories". When the
     * result differs from prevPageName, the old name is written as the previous-page prop first.
     * The PAGENAME evar also goes into the default map.
     */
    public void setPageName(MeasurementMap mm, String value) {
        if (value == null) {
            value = "front - top-stories";
        }
        value = value.replace("/", "");
        if (value.equalsIgnoreCase("wp - homepage")) {
            value = "front - top-stories";
        }

        if (!value.equals(prevPageName)) {
            setPreviousPageName(mm);
            prevPageName = value;
        }
        mm.setEvar(Evars.PAGE_NAME.getVariable(), value);
        mm.setProp(Props.PAGE_NAME.getVariable(), value);
        mm.setEvar(Evars.PAGENAME.getVariable(), value);
        getDefaultMap().setEvar(Evars.PAGENAME.getVariable(), value);
    }

    public void setPreviousPageName(MeasurementMap mm) {
        if (prevPageName != null)
            mm.setProp(Props.PREV_PAGE.getVariable(), prevPageName);
    }

    public void setUserAgent(MeasurementMap mm, String value) {
        mm.setEvar(Evars.USER_AGENT.getVariable(), value);
        mm.setProp(Props.USER_AGENT.getVariable(), value);
    }

    public void setContentURL(MeasurementMap mm, String value) {
        mm.setEvar(Evars.CONTENT_URL_ARTICLE.getVariable(), value);
    }

    public void setExternalLink(MeasurementMap mm, String value) {
        mm.setEvar(Evars.EXTERNAL_LINK.getVariable(), value);
    }

    public void setContentAuthor(MeasurementMap mm, String value) {
        mm.setEvar(Evars.CONTENT_AUTHOR.getVariable(), value);
        mm.setProp(Props.CONTENT_AUTHOR.getVariable(), value);
    }

    public final void setContentOwner(MeasurementMap mm, String value) {
        mm.setEvar(Evars.CONTENT_OWNER.getVariable(), value);
    }

    public void setAndroidVersion(MeasurementMap mm, String value) {
        mm.setEvar(Evars.ANDROID_VERSION.getVariable(), value);
        mm.setProp(Props.ANDROID_VERSION.getVariable(), value);
    }

    public void setAccessLevel(MeasurementMap mm, String value) {
        mm.setProp(Props.ACCESS_LEVEL.getVariable(), value);
        mm.setEvar(Evars.ACCESS_LEVEL.getVariable(), value);
    }

    public void setSearchKeywords(MeasurementMap mm, String value) {
        mm.setEvar(Evars.SEARCHED_KEYWORD.getVariable(), value);
        mm.setProp(Props.SEARCHED_KEYWORD.getVariable(), value);
    }

    public void setSignInStatus(MeasurementMap mm, String status) {
    }

    public void setUserSubscriptionStatus(MeasurementMap mm, String subscribed) {
        mm.setProp(Props.USER_SUBSCRIBER_STATUS.getVariable(), subscribed);
        mm.setEvar(Evars.SUBSCRIBER_STATUS.getVariable(), subscribed);
    }

    public void setInterface(MeasurementMap mm, String value) {
        mm.setProp(Props.CONTENT_INTERFACE.getVariable(), value);
        mm.setEvar(Evars.CONTENT_INTERFACE.getVariable(), value);
    }

    /**
     * Always "digital"; getNewMap calls it, so every map starts with this interface.
     */
    public void setDefaultInterface(MeasurementMap mm) {
        String value = "digital";
        setInterface(mm, value);
    }

    public void setContentSource(MeasurementMap mm, String value) {
        mm.setEvar(Evars.CONTENT_SOURCE.getVariable(), value);
        mm.setProp(Props.CONTENT_SOURCE.getVariable(), value);
    }

    /**
     * A null value is skipped, leaving any earlier keywords in the map.
     */
    public final void setKeywords(MeasurementMap mm, String value) {
        if (value != null) {
            mm.setEvar(Evars.KEYWORDS.getVariable(), value);
        }
    }

    /**
     * Stores the count as a long rather than as a string.
     */
    public final void setNumberOfChars(MeasurementMap mm, long value) {
        mm.setEvar(Evars.CHAR_IN_ARTICLE.getVariable(), value);
    }

    public final void setLeadArtCredit(MeasurementMap mm, String value) {
        mm.setEvar(Evars.LEAD_ART_CREDIT.getVariable(), value);
    }

    public final void setLeadArtCmsId(MeasurementMap mm, String value) {
        mm.setEvar(Evars.LEAD_ART_CMS_ID.getVariable(), value);
    }

    public final void setPrintId(MeasurementMap mm, String value) {
        mm.setEvar(Evars.PRINT_ID.getVariable(), value);
    }

    /**
     * Null properties leave the map unchanged.
     */
    public void setPrimaryTaxonomy(MeasurementMap mm, AdditionalProperties additionalProperties) {
        if (additionalProperties != null) {
            mm.setEvar(Evars.PRIMARY_TAXONOMY.getVariable(), additionalProperties.getPrimaryTaxonomy());
        }
    }

    public void setPublishedDate(MeasurementMap mm, String value) {
        mm.setEvar(Evars.PUBLISHED_DATE.getVariable(), value);
    }

    public void setPublicationName(MeasurementMap mm, String name){
        mm.setEvar(Evars.PUBLICATION_NAME.getVariable(),TrackingConstants.PUBLICATION_NAME);
    }

    /**
     * Uses the same key as setLastUpdate, so whichever of the two runs last decides the value.
     */
    public void setLastModifiedDate(MeasurementMap mm, String lastModifiedDate) {
        mm.setEvar(Evars.LAST_UPDATE.getVariable(), lastModifiedDate);
    }

    public void setLoginStatus(MeasurementMap mm, String value) {
        mm.setProp(Props.USER_LOGIN_STATUS.getVariable(), value);
        mm.setEvar(Evars.USER_LOGIN_STATUS.getVariable(), value);
    }

    public final void setPageDirectory(MeasurementMap mm, String value) {
        mm.setEvar(Evars.PAGEBUILDER_DIRECTORY.getVariable(), value);
        mm.setProp(Props.PAGEBUILDER_DIRECTORY.getVariable(), value);
    }

    public void setPushAction(MeasurementMap mm, String value) {
        mm.setEvar(Evars.PUSH_ACTION.getVariable(), value);
    }

    public void setPushHeadline(MeasurementMap mm, String value) {
        mm.setEvar(Evars.PUSH_HEADLINE.getVariable(), value);
    }

    public void setPushKicker(MeasurementMap mm, String value) {
        mm.setProp(Props.PUSH_KICKER.getVariable(), value);
    }

    public void setPushNotificationID(MeasurementMap mm, String value) {
        mm.setEvar(Evars.PUSH_NOTIFICATION_ID.getVariable(), value);
    }

    public void setPushTimestamp(MeasurementMap mm, String value) {
        mm.setProp(Props.PUSH_TIMESTAMP.getVariable(), value);
    }

    public void setPushType(MeasurementMap mm, String value) {
        mm.setEvar(Evars.PUSH_TYPE.getVariable(), value);
    }

    public void setPushUrl(MeasurementMap mm, String value) {
        mm.setEvar(Evars.PUSH_URL.getVariable(), value);
    }

//------------------------------------------------------------------------------
//                        End Setters section
//------------------------------------------------------------------------------

}
