/*
 * Application base that, on creation, gets a lifecycle listener from the subclass, registers it
 * for activity callbacks and then installs any service-loaded hooks. The listener tracks the
 * current activity and holds the lazily created VideoManager that the application's video methods
 * read and write. Pausing any activity releases that manager through the application, and resuming
 * a PostTvActivity resumes its player. The other getters return null or false defaults.
 * getCurrentActivity and the video methods dereference the listener, so they rely on onCreate
 * having run first.
 */
package com.selrator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selrator.articles.ArticlesActivity;
import com.selrator.config.IConfigManager;
import com.selrator.content.ContentManager;
import com.selrator.sync.AppStateListener;
import com.selrator.sync.SyncSettings;
import com.evrerel.flagship.features.notification.NotificationBuilderProvider;
import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.posttv.listeners.PostTvActivity;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.flagship.features.posttv.listeners.VideoPlayer;
import com.evrerel.plugins.ApplicationHook;

import java.util.Iterator;
import java.util.ServiceLoader;

public abstract class BaseApplication extends Application implements IMainApp, PostTvApplication {

    public BaseAppStateListener appStateListener;
    public NotificationBuilderProvider notificationBuilderProvider;

    /**
     * Called once from onCreate. The result must be non-null because it is registered and later
     * dereferenced by the getters.
     */
    public abstract BaseAppStateListener createAppStateListener();

    public Class<? extends BaseMainActivity> getMainActivityClass() {
        return BaseMainActivity.class;
    }

    public Class<? extends ArticlesActivity> getArticlesActivityClass() {
        return ArticlesActivity.class;
    }

    /**
     * This default and the two getters below return null, so callers get null unless a subclass
     * overrides them.
     */
    @Override
    public TgamAppController getMainAppController() {
        return null;
    }

    @Override
    public IConfigManager getConfigManager() {
        return null;
    }

    public ContentManager getContentManager() {
        return null;
    }

    @Override
    public boolean shouldUseLegacyPlayer() {
        return false;
    }

    @Override
    public boolean shouldSuppressAds() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is created before hooks install, so a hook calling getCurrentActivity or
        // getVideoManager finds it already set.
        appStateListener = createAppStateListener();
        registerActivityLifecycleCallbacks(appStateListener);
        installHooks();
    }

    // Loads and installs any ApplicationHook implementations registered as services.
    public final void installHooks() {
        try {
            // The class is loaded by name from the app's class loader. If it is absent,
            // ClassNotFoundException is swallowed and no hook is installed.
            Class<?> hookClass = getClassLoader().loadClass("com.evrerel.plugins.ApplicationHook");
            // ServiceLoader finds providers registered for the hook class in this loader. Hooks
            // install in iteration order.
            Iterator<?> hooks = ServiceLoader.load(hookClass, getClassLoader()).iterator();
            while (hooks.hasNext()) {
                ApplicationHook hook = (ApplicationHook)hooks.next();
                hook.install(this);
            }
        } catch (ClassNotFoundException ignored) {}
    }

    @Override
    public Activity getCurrentActivity() {
        // Null until an activity is created, and again after onApplicationPause.
        return appStateListener.currentActivity;
    }

    @Override
    public VideoManager getVideoManager() {
        if (appStateListener.videoManager == null) {
            // Created on first request and stored on the listener, so resume callbacks can reach
            // its player.
            appStateListener.videoManager = new VideoManager(this);
        }
        return appStateListener.videoManager;
    }

    @Override
    public void releaseVideoManager() {
        if (appStateListener.videoManager != null) {
            // The field is not cleared, so a later getVideoManager returns this same object rather
            // than a new one.
            appStateListener.videoManager.release();
        }
    }

    public NotificationBuilderProvider getNotificationBuilderProvider() {
        return notificationBuilderProvider;
    }

    public void setNotificationBuilderProvider(NotificationBuilderProvider notificationBuilderProvider) {
        this.notificationBuilderProvider = notificationBuilderProvider;
    }

    public abstract static class BaseAppStateListener extends AppStateListener {
        public final PostTvApplication postTvApplication;
        public Activity currentActivity;
        public VideoManager videoManager;

        public BaseAppStateListener(SyncSettings syncSettings, PostTvApplication postTvApplication) {
            super(syncSettings);
            this.postTvApplication = postTvApplication;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Every activity pause goes through the application, which releases the manager held
            // in videoManager.
            postTvApplication.releaseVideoManager();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (videoManager != null) {
                // Only a PostTvActivity, resumed while a manager exists, becomes currentActivity.
                // Other resumes leave it unchanged.
                if (activity instanceof PostTvActivity) {
                    VideoPlayer mVideoPlayer = videoManager.mVideoPlayer;
                    if (mVideoPlayer != null) {
                        mVideoPlayer.onActivityResume();
                    }
                    currentActivity = activity;
                }
            }
        }

        @Override
        public void onApplicationPause(Activity activity) {
            currentActivity = null;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Set for every created activity, whatever its type.
            currentActivity = activity;
        }
    }
}
