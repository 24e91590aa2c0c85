package com.lorvalor.android.androidlive.cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the live blog cells share: the night mode they draw in and the live blog entries already
 * loaded, by feed url (cleared when a section front refreshes).
 */
public final class AndroidLiveCache {
    public static boolean IS_NIGHT_MODE = false;

    public static Map<String, List<Object>> liveBlogFeedItemsMap = new HashMap<>();

    private AndroidLiveCache() {
    }
}
