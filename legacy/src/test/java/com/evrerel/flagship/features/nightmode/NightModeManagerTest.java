/*
 * Checks that NightModeManager follows the night mode flag in the default shared preferences, both
 * through its immediate getter and through the getNightModeStatus stream. The test subscribes
 * first, so the stream's values are collected in order, then writes the flag and checks both
 * sources.
 */
package com.evrerel.flagship.features.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NightModeManagerTest {

    @Test
    public void statusFollowsTheStoredSetting() {
        Context context = ApplicationProvider.getApplicationContext();
        // The manager is built before anything is stored, so it starts with the flag unset.
        NightModeManager manager = new NightModeManager(context);
        List<Boolean> seen = new ArrayList<>();
        // Subscribing before the write collects the current value first and then each change.
        manager.getNightModeStatus().subscribe(seen::add);
        assertFalse(manager.getImmediateNightModeStatus());

        // Nothing is called on the manager after this write, so it must pick up the change from
        // the preferences by itself.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(DefaultNightModeStorageKt.PREF_ENABLE_NIGHT_MODE, true).commit();

        assertTrue(manager.getImmediateNightModeStatus());
        // Exactly false then true: a repeated or missing value fails the test.
        assertEquals(Arrays.asList(false, true), seen);
    }
}
