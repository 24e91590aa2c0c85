/*
 * Shared static state: a singleton instance, an init flag and an MListenerList.
 */
package com.brasaren.analytics;

public final class MatherHelper {
    public static final MatherHelper INSTANCE = new MatherHelper();
    public static boolean didInit;
    public static MListenerList mListenerList;
}
