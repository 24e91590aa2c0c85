/*
 * Stand-in for the old Appboy SDK's user (not served): the custom attribute arrays set on it.
 */
package com.appboy;

import java.util.HashMap;
import java.util.Map;

public class AppboyUser {
    private final Map<String, String[]> attributeArrays = new HashMap<>();

    public boolean setCustomAttributeArray(String key, String[] values) {
        attributeArrays.put(key, values);
        return true;
    }
}
