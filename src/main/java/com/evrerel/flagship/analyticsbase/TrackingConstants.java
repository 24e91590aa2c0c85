/*
 * Public static, non-final strings, so any caller may reassign them.
 */
package com.evrerel.flagship.analyticsbase;

public class TrackingConstants {

    public static String LOGGED_IN = "logged-in";
    public static String LOGGED_OUT = "logged-out";
    public static String PUBLICATION_NAME = "";
}
