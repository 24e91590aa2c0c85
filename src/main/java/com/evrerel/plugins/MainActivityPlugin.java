package com.evrerel.plugins;

import com.google.android.material.tabs.TabLayout;

/**
 * A plugin of the main activity, told what the reader opens and which tabs are picked.
 */
public abstract class MainActivityPlugin extends ActivityPlugin {

    public boolean hasAlertTopics() {
        return false;
    }

    public boolean isNotificationSettingsOnTop() {
        return false;
    }

    public void onBottomBarTabSelected() {
    }

    public void onTopBarTabSelected(TabLayout.Tab tab) {
    }

    public void openArticle() {
    }

    public void openArticles() {
    }

    public void openCustomSection() {
    }

    public void openNotification() {
    }

    public void openSection() {
    }

    public void openWeb() {
    }

    public void setInitialTab() {
    }

    public void updateSubsections() {
    }
}
