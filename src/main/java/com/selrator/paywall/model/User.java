package com.selrator.paywall.model;

/**
 * The account as the paywall API returns it on sign-up, login and the user call.
 */
public class User {
    public String guid;
    public String email;
    public String displayName;
    public String firstName;
    public String lastName;
    public boolean isSubscriber;

    public String getGuid() {
        return guid;
    }
}
