/*
 * Supplies what article saving needs: the saved bookmarks URL from the app configuration, the
 * login state and user id from the PaywallHelper singleton, and network reachability. Every lookup
 * goes through the application context of the global TgamApp instance.
 */
package com.selrator.content;

import android.content.Context;

import com.main.paywall.PaywallHelper;
import com.main.paywall.database.model.User;
import com.evrerel.android.commons.util.ReachabilityUtil;
import com.selrator.TgamApp;
import com.selrator.savearticle.SaveProvider;

public class TgamBookmarkSaveFactory implements SaveProvider {

    @Override
	public String getSavedBookmarkURL() {
		return ((TgamApp) getAppContext().getApplicationContext()).getConfigManager().getAppConfig()
				.getSavedBookmarksUrl();
	}

    @Override
    public boolean isLoggedInUser() {
        return PaywallHelper.getInstance().isUserLoggedIn();
    }

    @Override
    public String loggedInUserId() {
        // Returns null when no user is logged in or the helper has no user object; otherwise
        // returns the user's UUID.
        String userId = null;
        if (isLoggedInUser()) {
            User user = PaywallHelper.getInstance().getLoggedInUser();
            if (user != null) {
                userId = user.getUuid();
            }
        }
        return userId;
    }

	@Override
    public boolean isConnected() {
        return ReachabilityUtil.isConnectedOrConnecting(getAppContext());
    }

	public Context getAppContext() {
		return TgamApp.instance.getApplicationContext();
	}


}
