package com.evrerel.flagship.features.notification;

import com.evrerel.flagship.content.notifications.SubscriptionTopicModel;

import java.util.List;

import rx.Observable;

/**
 * The reader's alert choices: alerts on or off as a whole, and each alert topic on or off.
 */
public interface AlertsSettings {

    boolean isAlertsEnabled();

    void setAlertsEnabled(boolean isEnabled);

    Observable<List<AlertTopicInfo>> getAlertsTopics();

    void enableAlertsTopic(String topicKey, boolean isEnabled);

    /** One topic and whether the reader gets its alerts. */
    final class AlertTopicInfo {
        public final SubscriptionTopicModel topic;
        private final boolean enabled;

        public AlertTopicInfo(SubscriptionTopicModel topic, boolean enabled) {
            this.topic = topic;
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
