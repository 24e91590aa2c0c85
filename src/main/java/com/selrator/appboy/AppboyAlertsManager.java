/*
 * Alerts manager that keeps the user's enabled push topics as a string set in private shared
 * preferences and mirrors that set to the current Appboy user. enableAlertsTopic takes a fresh
 * copy from getEnabledTopics, adds or removes one key, reports the opt-in or opt-out to the app's
 * activity tracker, saves the set, then sends it as the push_topics custom attribute.
 * getAlertsTopics pairs each topic from the app config with whether its key is in that stored set.
 */
package com.selrator.appboy;

import android.content.Context;
import android.content.SharedPreferences;

import com.appboy.Appboy;
import com.selrator.IMainApp;
import com.selrator.config.DefaultConfigManager;
import com.selrator.notifications.AlertsManager;
import com.evrerel.flagship.analyticsbase.AlertsTrackingContainer;
import com.evrerel.flagship.content.notifications.SubscriptionTopicModel;
import com.evrerel.flagship.features.notification.AlertsSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.internal.util.ScalarSynchronousObservable;

public class AppboyAlertsManager extends AlertsManager {
    public final Context context;
    public final DefaultConfigManager configManager;
    public AlertsTrackingContainer container = new AlertsTrackingContainer();

    public AppboyAlertsManager(Context c, DefaultConfigManager configManager) {
        super(c, new AppboyService(c));
        // The application context is kept and reused by getEnabledTopics and the Appboy calls for
        // the life of the manager.
        context = c.getApplicationContext();
        this.configManager = configManager;
    }

    @Override
    public void enableAlertsTopic(String topicKey, boolean enable) {

        Set<String> enabledTopics = getEnabledTopics();

        if (enable) {
            enabledTopics.add(topicKey);
        } else {
            enabledTopics.remove(topicKey);
        }

        // The application must implement IMainApp, otherwise this cast throws ClassCastException.
        IMainApp application = (IMainApp) context.getApplicationContext();
        application.getMainAppController().mainActivityTracker.trackOptInOut(enable, topicKey);

        Set<String> newSet = new HashSet<>(enabledTopics);
        context.getSharedPreferences("PREFS_ENABLED_TOPICS", Context.MODE_PRIVATE)
                .edit()
                .putStringSet("enabled_topics", newSet)
                .apply();

        // The array is filled in whatever order the HashSet iterates, so push_topics has no fixed
        // ordering.
        String[] array = new String[enabledTopics.size()];
        enabledTopics.toArray(array);
        Appboy appboyInstance = Appboy.getInstance(context);
        appboyInstance.getCurrentUser().setCustomAttributeArray("push_topics", array);
    }

    @Override
    public Observable<List<AlertsSettings.AlertTopicInfo>> getAlertsTopics() {
        List<SubscriptionTopicModel> availableTopics = configManager.getAppConfig().getPushTopics();
        Set<String> enabledTopics = getEnabledTopics();

        List<AlertsSettings.AlertTopicInfo> topics = new ArrayList<>();

        for (SubscriptionTopicModel topic : availableTopics) {
            // Only configured topics are returned; a stored key that is no longer in the config is
            // dropped. For example, config [news, sports] and stored {sports, old} gives news off
            // and sports on.
            boolean isEnabled = enabledTopics.contains(topic.topicKey);
            topics.add(new AlertsSettings.AlertTopicInfo(topic, isEnabled));
        }

        // The list is fully built before this point and is emitted synchronously as one item to
        // each subscriber.
        return ScalarSynchronousObservable.create(topics);
    }

    public final Set<String> getEnabledTopics() {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_ENABLED_TOPICS", Context.MODE_PRIVATE);
        // The set returned by getStringSet must not be modified, so callers always get a mutable
        // copy; when nothing is stored yet, the copy is empty.
        Set<String> enabledTopics = prefs.getStringSet("enabled_topics", new HashSet<String>());
        return new HashSet<>(enabledTopics);
    }

    @Override
    public void setAlertsEnabled(boolean isEnabled) {
        super.setAlertsEnabled(isEnabled);
        // After the base class applies the global toggle, the tracking container's subscribed
        // topics are reset to an empty string.
        container.setSubscribedTopics("");
    }
}
