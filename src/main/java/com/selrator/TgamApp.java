/*
 * Acts as the process-wide application object that builds and wires the app's services at startup,
 * then reacts to app pause and resume. onCreate runs in a fixed order: config manager first, so
 * the static getConfig can answer; then sync settings, paywall, the Volley request queue and image
 * loader; then the content, search and font managers; then tracking. Other code reaches these
 * services through the public fields and the static instance. The nested state listener reloads
 * configs and reschedules background sync on resume and pause, and forwards resume to the
 * registered lifecycle callbacks. Those callbacks show the update, review and privacy-policy
 * dialogs.
 */
package com.selrator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.jakewharton.threetenabp.AndroidThreeTen;
import com.main.paywall.PaywallHelper;
import com.main.paywall.ui.BillingBaseActivity;
import com.main.paywall.ui.ThankYouActivity;
import com.main.paywall.util.Inventory;
import com.main.paywall.util.Purchase;
import com.brasaren.analytics.MListenerList;
import com.brasaren.analytics.MatherHelper;
import com.selrator.articles.ArticlesActivity;
import com.selrator.articles.FontSizeManager;
import com.selrator.cache.DbCacheManager;
import com.selrator.config.Config;
import com.selrator.config.Section;
import com.selrator.config.SyncConfig;
import com.selrator.content.ContentManager;
import com.selrator.content.DefaultContentManagerEnvironment;
import com.selrator.content.SettingsBasedContentManagerEnvironment;
import com.selrator.content.TgamBookmarkSaveFactory;
import com.selrator.content.TgamConfigManager;
import com.selrator.content.TgamContentManager;
import com.selrator.dialogs.AppDialog;
import com.selrator.network.DefaultImageResizerConfig;
import com.selrator.network.ImageResizerProxy;
import com.selrator.paywall.TGAMAPIManager;
import com.selrator.savearticle.BookmarkArticleManager;
import com.selrator.search.SearchManagerImpl;
import com.selrator.settings.UserPreferencesObserver;
import com.selrator.sync.OfflineModeSyncSettings;
import com.selrator.sync.SyncSettings;
import com.selrator.sync.Syncer;
import com.selrator.sync.SyncerProvider;
import com.selrator.sync.TgamSyncer;
import com.selrator.sync.syncadapter.SyncAdapterManager;
import com.selrator.tracking.ComscoreTrackingServices;
import com.selrator.tracking.TgamMeasurementBase;
import com.selrator.tracking.TrackingDataProviderImpl;
import com.selrator.utils.Utils;
import com.selrator.wrappers.CrashWrapper;
import com.telravex.headliner.R;
import com.evrerel.adsinf.AdDimension;
import com.evrerel.adsinf.AdsConfig;
import com.evrerel.adsinf.AdvertisingIdRunnable;
import com.evrerel.android.commons.util.DeviceUtils;
import com.evrerel.flagship.features.search.SearchManager;
import com.evrerel.flagship.features.sections.SectionApplication;
import com.android.volley.RequestQueue;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import rx.Observable;
import rx.Subscription;

public class TgamApp extends BaseApplication implements UserPreferencesObserver, SyncerProvider, IMainApp, SectionApplication {

    /**
     * Assigned early in onCreate, so static helpers such as getConfig and the controller's getters
     * see null before that point.
     */
    public static TgamApp instance;
    public TgamAppController mainAppController;
    public SharedPreferences mSharedPreferences;

    // Content
    public DefaultContentManagerEnvironment contentManagerEnvironment;
    public TgamConfigManager configManager;

    public DbCacheManager cacheManager;
    public SyncAdapterManager syncManager;

    public RequestQueue queue;
    public AnimatedImageLoader imageLoader;

    public ContentManager contentManager;
    public SearchManager searchManager;
    public FontSizeManager fontSizeManager;

    public PaywallHelper paywallHelper;
    public BookmarkArticleManager bookmarkArticleManager;

    public ImageUrlResolver imageUrlResolver;
    public TGAMAPIManager tgamapiManager;
    public OfflineModeSyncSettings syncSettings;
    /**
     * Shared by all callers and replaced with a fresh random UUID each time setUuid runs, which
     * onCreate does once as its final step.
     */
    public static String pageUuid;

    public static TgamApp getInstance() {
        return instance;
    }

    /**
     * onCreate, the pause handler and the resume handler all cast each entry to
     * TheAppLifecycleCallback, so adding any other implementation throws ClassCastException there.
     */
    public final ArrayList<ApplicationLifeCycleCallbacks> mListeners = new ArrayList<ApplicationLifeCycleCallbacks>();
    public Subscription defaultConfigSubscription;

    public void addApplicationLifecycleCallbacks(@Nullable final ApplicationLifeCycleCallbacks listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    @Override
    public BaseAppStateListener createAppStateListener() {
        // setDefaultPrefs and SettingsBasedContentManagerEnvironment read this field, so it must
        // be set before they run.
        syncSettings = new OfflineModeSyncSettings("GlobalAppSettings");
        SyncSettings.setDefaultInstance(syncSettings);
        return new TgamAppStateListener(syncSettings);
    }

    @Override
    public Class<? extends ArticlesActivity> getArticlesActivityClass() {
        return TgamArticlesActivity.class;
    }

    @Nullable
    public static Config getConfig() {
        // Returns null when onCreate has not yet set the instance or the config manager, instead
        // of throwing.
        return instance != null && instance.configManager != null ? instance.configManager.getAppConfig() : null;
    }

    @Override
    public ContentManager getContentManager() {
        return contentManager;
    }

    @Nullable
    @Override
    public TgamAppController getMainAppController() {
        return mainAppController;
    }

    @Override
    public Syncer getSyncer() {
        // Builds a new syncer around the current content manager on each call, so nothing is
        // shared between callers.
        return new TgamSyncer(contentManager);
    }

    @Override
    public Observable<Boolean> isSyncInProgress() {
        return contentManager.getTrackingFilterRunningStatus();
    }

    @Override
    public TgamConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public void onCreate() {
        // Must come before any threetenbp date or zone call, such as those in the resume handler.
        AndroidThreeTen.init(this);
        instance = this;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Created before anything calls getConfig(), because the paywall setup below dereferences
        // its result without a null check.
        configManager = new TgamConfigManager(this);
        mainAppController = new TgamAppController(this);

        Utils.clearAppDataIfThisIsAFirstRun(getApplicationContext());

        CrashWrapper.setUserIdentifier(DeviceUtils.getUniqueDeviceId(getApplicationContext()));

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // Called here for its side effect: it creates syncSettings and registers it as the default
        // SyncSettings instance, which setDefaultPrefs and the content environment need next; the
        // returned listener is discarded.
        createAppStateListener();
        setDefaultPrefs();

        contentManagerEnvironment = new SettingsBasedContentManagerEnvironment(getApplicationContext(), syncSettings);
        cacheManager = new DbCacheManager(this, new File(getFilesDir(), "images"));
        paywallHelper = PaywallHelper.getInstance();
        tgamapiManager = new TGAMAPIManager(this, getConfig().getPaywall().getApiBaseUrl());
        paywallHelper.init(getApplicationContext(), getConfig().getPaywall(), getString(R.string.app_bas64_public_key), tgamapiManager);

        // Volley queue with a thread pool of 2, using the database cache for responses and passing
        // requests through the image resizer proxy before the HTTP stack.
        queue = new RequestQueue(cacheManager, new BasicNetwork(new ImageResizerProxy(new HurlStack(), new DefaultImageResizerConfig(this))), 2);
        queue.start();
        bookmarkArticleManager = BookmarkArticleManager.Companion.getInstance(new TgamBookmarkSaveFactory());
        // The in-memory cache here never stores or returns a bitmap, so every image lookup falls
        // through to the request queue and its disk cache.
        imageLoader = new AnimatedImageLoader(queue, new ImageLoader.ImageCache() {
            public Bitmap getBitmap(String key) {
                return null;
            }

            public void putBitmap(String key, Bitmap bitmap) {
            }
        });
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The longer screen side is used for both target dimensions, so resolved images fit either
        // orientation; for example, a 1080x2340 screen gives 2340x2340.
        int size = Math.max(metrics.widthPixels, metrics.heightPixels);
        imageUrlResolver = new ImageUrlResolver(getConfig(), size, size);
        contentManager = new TgamContentManager(this, cacheManager, configManager, getConfig(), imageLoader, queue, imageUrlResolver, contentManagerEnvironment, syncSettings);
        contentManager.start();
        searchManager = new SearchManagerImpl(configManager);
        fontSizeManager = new FontSizeManager(this);
        fontSizeManager.init();
        syncManager = new SyncAdapterManager(this, getString(R.string.app_name));
        addApplicationLifecycleCallbacks(new TheAppLifecycleCallback());

        // Only one callback has been added at this point, the one added just above.
        for (ApplicationLifeCycleCallbacks callback : mListeners) {
            ((TheAppLifecycleCallback) callback).onApplicationStart();
        }

        TgamMeasurementBase.initialize(getApplicationContext(), new TrackingDataProviderImpl(getApplicationContext()));
        // Register the analytics activity listener only once
        if (!MatherHelper.didInit) {
            MatherHelper.mListenerList = new MListenerList(true, false);
            registerActivityLifecycleCallbacks(MatherHelper.mListenerList);
            MatherHelper.didInit = true;
        }
        getString(com.evrerel.adsinf.R.string.default_advertising_id_value);
        AdvertisingIdRunnable appNameRunnable = new AdvertisingIdRunnable(this);
        // Runs the advertising ID lookup on its own thread, keeping it off the main thread during
        // startup.
        new Thread(appNameRunnable).start();
        ComscoreTrackingServices.init(this);
        // The flag is stored after the first-open event is tracked, so that event fires once per
        // install unless the preferences are cleared.
        if(!mSharedPreferences.getBoolean("key_not_first_start",false)) {
            TgamMeasurementBase.getInstance().trackAppFirstOpen();
            mSharedPreferences.edit().putBoolean("key_not_first_start",true).apply();
        }
        TgamMeasurementBase.getInstance().trackSessionStart();
        super.onCreate();
        // Runs after super.onCreate, so pageUuid stays null until the whole startup sequence has
        // finished.
        setUuid();
    }

    public void setUuid(){
        pageUuid = UUID.randomUUID().toString();
    }

    public String getUuid(){
        return pageUuid;
    }

    public BookmarkArticleManager getBookmarkArticleManager() {
        return bookmarkArticleManager;
    }

    @Override
    public boolean shouldSuppressAds() {
        // True when a logged-in or premium user has subscriber-ad removal on in config, or when
        // config removes tall or box ads, or removes leaderboard ads on a non-phone device.
        return ((PaywallHelper.getInstance().isUserLoggedIn() || PaywallHelper.getInstance().isPremiumUser()) &&
                getConfig() != null && getConfig().getAdRemoval() != null && getConfig().getAdRemoval().removeSubscriberAds())
                || (getConfig().getAdRemoval() != null && (getConfig().getAdRemoval().tallAds().getRemove() ||
                getConfig().getAdRemoval().boxAds().getRemove() || (getConfig().getAdRemoval().ldbdAds().getRemove() && !getConfig().isPhone())));

    }

    public boolean shouldRemoveSubscriberAds() {
        // Like the first half of shouldSuppressAds, but also counts Facebook and Twitter logins;
        // all of these still require removeSubscriberAds in config.
        return (PaywallHelper.getInstance().isUserLoggedIn() || PaywallHelper.getInstance().isPremiumUser()
                || PaywallHelper.getInstance().isFacebookLogin()
                || PaywallHelper.getInstance().isTwitterLogin() || PaywallHelper.getInstance().isFacebookLoginViaNative() || PaywallHelper.getInstance().isFacebookLoginViaWebview())
                && getConfig() != null
                && getConfig().getAdRemoval() != null
                && getConfig().getAdRemoval().removeSubscriberAds();
    }


    /**
     * Checks only the first size listed for the given priority index, so that list must have at
     * least one entry. It returns true when that size matches the width and height of a removal
     * rule whose remove flag is set. For example, a first size of 300x250 with box removal on and
     * box size 300x250 returns true.
     */
    public boolean removeAd(final Config mConfig, final AdsConfig mAdsConfig, final int sizePiority) {
        if (mConfig.getAdRemoval() != null) {
            final List<AdDimension> adDimensionList = mAdsConfig.getArticlesAdSizes().get(sizePiority);
            final AdDimension dimension = adDimensionList.get(0);
            if (mConfig.getAdRemoval().tallAds().getRemove() && dimension.getW() == mConfig.getAdRemoval().tallAds().getWidth()
                    && dimension.getH() == mConfig.getAdRemoval().tallAds().getHeight()) {
                return true;
            } else if (mConfig.getAdRemoval().boxAds().getRemove() && dimension.getW() == mConfig.getAdRemoval().boxAds().getWidth()
                    && dimension.getH() == mConfig.getAdRemoval().boxAds().getHeight()) {
                return true;
            } else if (mConfig.getAdRemoval().ldbdAds().getRemove() && dimension.getW() == mConfig.getAdRemoval().ldbdAds().getWidth()
                    && dimension.getH() == mConfig.getAdRemoval().ldbdAds().getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Seeds the per-section sync toggles once per install: each section in the sections bar is
     * enabled only if the sync config's auto-sync list contains it. It exits early when that list
     * is null or defaults were already configured.
     */
    public final void setDefaultPrefs() {
        final List<Section> mFullSections = configManager.getSectionsBarConfig().getSections();
        final List<Section> autoSyncSections = configManager.getSyncConfig(this).getSections();
        if (autoSyncSections == null || syncSettings.isDefaultsConfigured(this)) {
            return;
        }
        for (Section section : mFullSections) {
            syncSettings.setSectionEnabled(this, section.getSectionId(), SyncConfig.Companion.findSection(section, autoSyncSections) != null);
        }
        // Marking defaults as configured stops later runs from overwriting the user's own section
        // choices.
        syncSettings.setDefaultsConfigured(this, true);
    }

    @Override
    public void trackIapError(int resultCode, String message) {
        TgamMeasurementBase.getInstance().trackIapError(resultCode, message);
    }

    @Override
    public void trackIapSuccess() {
        TgamMeasurementBase.getInstance().trackIapSuccess();
    }

    @Override
    public void trackSubscriptionPurchased(Inventory inventory, Purchase purchase) {
        TgamMeasurementBase.getInstance().trackSubscriptionPurchased(inventory, purchase);
    }

    @Override
    public void logPostTvError(String message) {
    }

    /**
     * Receives app-level start and resume events from onCreate and TgamAppStateListener, and holds
     * one reusable dialog for the update and review prompts.
     */
    public class TheAppLifecycleCallback implements ApplicationLifeCycleCallbacks {

        public AppDialog updateOrReviewDialog;

        public void onApplicationStart() {
        }

        public void onApplicationResume(final Activity activity) {

            // Billing screens are skipped so that a purchase in progress is not disturbed by a
            // paywall re-init; elsewhere the API manager is created again if it is missing.
            if (!(activity instanceof BillingBaseActivity)) {
                if (tgamapiManager == null) {
                    tgamapiManager = new TGAMAPIManager(TgamApp.this, getConfig().getPaywall().getApiBaseUrl());
                }
                PaywallHelper.getInstance().init(getApplicationContext(), getConfig().getPaywall(), getString(R.string.app_bas64_public_key), tgamapiManager);
            }

            final Context context = getApplicationContext();
            boolean shouldUpdateApp;
            try {
                // Any failure reading the installed version or the config version is treated as no
                // update needed.
                shouldUpdateApp = com.evrerel.android.commons.util.Utils.getAppVersionCode(context) < getConfig().getVersionCode();
            } catch (Exception e) {
                shouldUpdateApp = false;
            }

            if (shouldUpdateApp) {
                showAppDialog(activity, 1, "update-app-dialog");
                // When an update is due, the review and privacy prompts are skipped for this
                // resume.
                return;
            }

            final int today = (int) LocalDate.now().toEpochDay();
            // Stays 0 when install time cannot be read, which makes the first review check measure
            // from epoch day 0.
            int installDay = 0;
            try {
                installDay = (int) Instant.ofEpochMilli(context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).firstInstallTime)
                        .atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
            } catch (Exception e) {
                // Install time unavailable; count from epoch day 0
            }
            final SharedPreferences settings = context.getSharedPreferences("GlobalAppSettings", Context.MODE_PRIVATE);
            final int lastReviewDay = settings.getInt("REVIEW_APP_COUNTER_EPOCH_DAY", installDay);
            // For example, with install day 19000, today 19010 and a threshold of 7, the gap of 10
            // exceeds 7, so today is stored and the dialog shows; the next day the gap is 1, so it
            // does not show again until the threshold passes.
            if (settings.getBoolean("SHOULD_REVIEW_APP", true) && today - lastReviewDay > getConfig().getReviewDialogThreshold()) {
                settings.edit().putInt("REVIEW_APP_COUNTER_EPOCH_DAY", today).apply();
                showAppDialog(activity, 0, "review-app-dialog");
            }

            // The new version is saved before the dialog is built, so each higher policy version
            // is shown once, even if the user never taps Dismiss.
            if (getConfig().getPrivacyPolicyVersion() > mSharedPreferences.getInt("privacypolicyversion", 0)) {
                mSharedPreferences.edit().putInt("privacypolicyversion", getConfig().getPrivacyPolicyVersion()).apply();

                StringBuilder builder = new StringBuilder(activity.getResources().getString(R.string.privacy_policy_disclaimer1));
                builder.append("<a href=\"").append(getConfig().getPrivacyPolicyUrl()).append("\">").append("Privacy Policy</a>");
                builder.append(activity.getResources().getString(R.string.privacy_policy_disclaimer2));
                builder.append("<a href=\"").append(getConfig().getPrivacyPolicyOptOutUrl()).append("\">").append("here").append("</a>.");

                final TextView message = new TextView(activity);
                // LinkMovementMethod makes the two anchors built above clickable inside the dialog
                // text.
                message.setMovementMethod(LinkMovementMethod.getInstance());
                message.setText(Html.fromHtml(builder.toString()));
                // Padding is 10dp converted to pixels, while the text size of 45 is raw pixels and
                // does not scale with density.
                final int pixels = (int) (10 * activity.getResources().getDisplayMetrics().density);
                message.setPadding(pixels, pixels, pixels, pixels);
                message.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45);

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setView(message);
                dialogBuilder.setTitle("Update to Privacy Policy.");
                dialogBuilder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
            }

        }

        /**
         * Shows the update or review dialog unless it is already visible or the activity's state has been saved.
         *
         * @param activity
         * @param type     screen type: 1 for update, 0 for review
         * @param tag      TAG eg -> {"review-app-dialog" , "update-app-dialog"}
         */
        public final void showAppDialog(final Activity activity, final int type, final String tag) {
            // One AppDialog instance is created lazily and reused for both the update and the
            // review screens.
            if (updateOrReviewDialog == null) {
                updateOrReviewDialog = new AppDialog();
            }
            if (updateOrReviewDialog.isVisible()) {
                return;
            }
            final boolean isActivityPossible = activity instanceof FragmentActivity;
            // Nothing is shown for activities that are not FragmentActivity; showing a fragment
            // dialog after state is saved would throw IllegalStateException.
            if (isActivityPossible && !((FragmentActivity) activity).getSupportFragmentManager().isStateSaved()) {
                final Bundle bundle = new Bundle();
                bundle.putInt("param_screenType", type);
                // The dialog receives the name of the same preferences file that holds the review
                // counter.
                bundle.putString("param_pref_file_name", "GlobalAppSettings");
                updateOrReviewDialog.setArguments(bundle);
                updateOrReviewDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
            }
        }
    }

    /**
     * Shows the login reminder screen only when firstTime is true, repeatInterval hours have
     * passed since the last reminder, and the paywall asks for it. For example, with an interval
     * of 24 and no stored time (0), the first eligible start shows it. The current time is stored
     * afterwards, which starts the next 24-hour wait.
     */
    public final void showReminderPopupActivityIfAny(final Activity activity, final int repeatInterval, final boolean firstTime) {
        if (firstTime) {
            final SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("GlobalAppSettings", Context.MODE_PRIVATE);
            final long lastReminderTime = sharedPreferences.getLong("LAST_REMINDER_POPUP_TIME", 0);
            final long currentTime = System.currentTimeMillis();
            if ((lastReminderTime + DateUtils.HOUR_IN_MILLIS * repeatInterval <= currentTime && PaywallHelper.getInstance().shouldShowLoginReminder())) {
                final Intent thanksIntent = new Intent(activity, ThankYouActivity.class);
                thanksIntent.putExtra("screen_type", 4);
                activity.startActivity(thanksIntent);
                activity.getApplicationContext().getSharedPreferences("GlobalAppSettings", Context.MODE_PRIVATE).edit().putLong("LAST_REMINDER_POPUP_TIME", currentTime).apply();
            }
        }
    }

    /**
     * Bridges base app-state events to this application: each activity start may show the
     * reminder, and pause and resume reschedule background sync.
     */
    public class TgamAppStateListener extends BaseAppStateListener {

        public TgamAppStateListener(@NonNull SyncSettings defaultSyncSettings) {
            super(defaultSyncSettings, TgamApp.this);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);
            // Both arguments are read from the current config on every activity start, so config
            // changes take effect without a restart.
            showReminderPopupActivityIfAny(activity, TgamApp.getConfig().getPaywall().getReminderPopUpIntervalInHrs(), TgamApp.getConfig().getPaywall().shouldShowReminder());
        }

        @Override
        public void onApplicationPause(final Activity activity) {
            super.onApplicationPause(activity);
            updateAndScheduleBackgroundSync();
            // The subscription is cleared only when at least one listener is registered; after the
            // first pass it is null, so the remaining iterations do nothing.
            if (mListeners != null) {
                for (ApplicationLifeCycleCallbacks callback : mListeners) {
                    if (null != defaultConfigSubscription) {
                        defaultConfigSubscription.unsubscribe();
                        defaultConfigSubscription = null;
                    }
                }
            }
        }

        @Override
        public void onApplicationResume(final Activity activity) {
            // Configs are reloaded before sync is rescheduled and callbacks run, so both of those
            // read the refreshed values.
            if (configManager != null)
                configManager.loadConfigs(activity.getApplicationContext());
            updateAndScheduleBackgroundSync();
            if (mListeners != null) {
                for (ApplicationLifeCycleCallbacks callback : mListeners) {
                    ((TheAppLifecycleCallback) callback).onApplicationResume(activity);
                }
            }
        }
    }

    public void updateAndScheduleBackgroundSync() {
        // The sync period comes from the default sync settings, using both config intervals and
        // whether cellular sync is allowed. A positive period schedules periodic sync; zero or
        // less cancels it.
        long period = SyncSettings.getDefaultInstance().getSyncCycle(this, getConfig().getForegroundSyncInterval(),
                getConfig().getBackgroundSyncInterval(), true, contentManagerEnvironment.canSyncOnCellular());
        if (period > 0) {
            syncManager.setPeriodic(period);
        } else {
            syncManager.cancel();
        }
    }
}
