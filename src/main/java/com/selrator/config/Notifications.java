/*
 * Holds notification settings: topics to subscribe to automatically, whether alert settings appear
 * on top, and a count of actions before an alert. Only the action count has a setter.
 */
package com.selrator.config;

import java.util.List;

public final class Notifications {
    public List<String> autoSubscribeTopics;
    public boolean alertSettingsOnTop;
    public int actionsBeforeAlert;

    public final boolean getAlertSettingsOnTop() {
        return this.alertSettingsOnTop;
    }

    public final int getActionsBeforeAlert() {
        return this.actionsBeforeAlert;
    }

    public final void setActionsBeforeAlert(int value) {
        this.actionsBeforeAlert = value;
    }

    public final List<String> getAutoSubscribeTopics() {
        return this.autoSubscribeTopics;
    }
}
