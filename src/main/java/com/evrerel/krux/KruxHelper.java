/*
 * Static, process-wide state for the Krux code; KruxHelperSegmentsListener writes segments and
 * reads consentApiManager from here.
 */
package com.evrerel.krux;

public final class KruxHelper {
    public static KruxConsentApiManager consentApiManager;
    public static KruxCacheManager consentCacheManager;
    public static boolean didInit;
    public static String segments;
    public static KruxTracker tracker;
}
