/*
 * Maps a billing response code to fixed English text using a switch.
 */
package com.main.paywall.util;

/**
 * Text for the Google Play billing response codes that IabResult reports.
 */
public class IabHelper {
    public static String getResponseDesc(int code) {
        switch (code) {
            case -3: return "Service timeout";
            case -2: return "Feature not supported";
            case -1: return "Service disconnected";
            case 0: return "OK";
            case 1: return "User canceled";
            case 2: return "Service unavailable";
            case 3: return "Billing unavailable";
            case 4: return "Item unavailable";
            case 5: return "Developer error";
            case 6: return "Error";
            case 7: return "Item already owned";
            case 8: return "Item not owned";
            case 12: return "Network error";
            // Any code not listed, such as 9, 10 or 11, falls here and yields "Unknown response
            // code: 9" (for 9); the method never returns null.
            default: return "Unknown response code: " + code;
        }
    }
}
