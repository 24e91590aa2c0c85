/*
 * Holds paywall settings as public fields with matching getters; MeteringHelper.init reads the on
 * flag and the monthly article allowance.
 */
package com.main.paywall;

import java.util.List;

public class PaywallConfig {

    /**
     * MeteringHelper.init saves this as paywall_on; when it is false, isAtLimit answers false for
     * every article.
     */
    public boolean isTurnedOn;
    public int articlesAllowedPerMonth;
    public String limitReachedText;
    public List<String> validSkusForPurchase;
    public String paywallApiBaseUrl;
    public int reminderPopUpIntervalInHrs;
    public boolean showReminderPopUp;

    public String getApiBaseUrl() {
        return paywallApiBaseUrl;
    }

    public int getArticlesAllowedPerMonth() {
        return articlesAllowedPerMonth;
    }

    public String getLimitReachedText() {
        return limitReachedText;
    }

    public int getReminderPopUpIntervalInHrs() {
        return reminderPopUpIntervalInHrs;
    }

    public List<String> getValidSkusForPurchase() {
        return validSkusForPurchase;
    }

    public boolean isTurnedOn() {
        return isTurnedOn;
    }

    public boolean shouldShowReminder() {
        return showReminderPopUp;
    }
}//end PaywallConfig
