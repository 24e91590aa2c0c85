/*
 * Contract for supplying the saved-bookmark URL, the login state, the user id and connectivity.
 */
package com.selrator.savearticle;

public interface SaveProvider {
    String getSavedBookmarkURL();

    boolean isLoggedInUser();

    String loggedInUserId();

    boolean isConnected();
}
