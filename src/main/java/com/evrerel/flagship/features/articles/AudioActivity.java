/*
 * Host-activity hooks for account state, log-in, sign-up and audio permission.
 */
package com.evrerel.flagship.features.articles;

public interface AudioActivity {
    boolean isAnonymousUser();
    void logIn();
    void createAccount();
    boolean canPlayAudio();
    void showBlockingActivity();
}
