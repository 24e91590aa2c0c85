/*
 * Application-level contract exposing the main controller and config manager, plus in-app purchase
 * result and subscription tracking.
 */
package com.selrator;

import com.main.paywall.util.Inventory;
import com.main.paywall.util.Purchase;
import com.selrator.config.IConfigManager;

public interface IMainApp {

    TgamAppController getMainAppController();
    void trackIapError(int errorStatus, String message);
    void trackIapSuccess();
    void trackSubscriptionPurchased(Inventory inventory, Purchase purchase);
    IConfigManager getConfigManager();
}
