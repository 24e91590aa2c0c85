/*
 * Wires a fresh consent manager and cache into KruxHelper's static fields before each test and
 * clears them afterwards. Each test then drives the consent flow by hand: it stores a targeting
 * preference, calls the method that starts the flow, and feeds responses straight to the manager's
 * callback. The listener count shows how many calls are still waiting.
 */
package com.evrerel.krux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KruxConsentApiManagerTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private KruxConsentApiManager manager;
    private KruxCacheManager cache;

    @Before
    public void setUp() {
        manager = new KruxConsentApiManager();
        cache = new KruxCacheManager(context);
        // These KruxHelper fields are static, so without the reset in tearDown a manager would
        // carry over into later tests.
        KruxHelper.consentApiManager = manager;
        KruxHelper.consentCacheManager = cache;
    }

    @After
    public void tearDown() {
        KruxHelper.consentApiManager = null;
        KruxHelper.consentCacheManager = null;
    }

    @Test
    public void noConsentCallsBeforeTargetingConsentWasTaken() {
        // false means targeting consent has not been taken; the segments are still stored, but no
        // listener is registered.
        new KruxHelperSegmentsListener(context, false).getSegments("seg1");
        assertEquals("seg1", KruxHelper.segments);
        assertEquals(0, manager.getListener().size());
    }

    @Test
    public void consentNotFoundOnTheServiceSendsTheStoredValuesAndCachesBothAnswers() {
        cache.getPrefs().edit().putBoolean(Parameters.Targeting.name(), true).commit();
        manager.handleAdTargetingConsentCalls(context);
        assertEquals(1, manager.getListener().size());

        // the service answers the GET: consent not found, so a SET follows with its own listener
        String get = "{\"status\":404,\"body\":{\"settings\":{\"dc\":1,\"al\":0}}}";
        // A 404 GET is cached under GET and replaces the spent listener with one for the SET,
        // which keeps the count at one.
        manager.getConsentCallback().sendResponseToListener(get, true);
        assertEquals(get, cache.getPrefs().getString("GET", null));
        assertEquals(1, manager.getListener().size());

        manager.getConsentCallback().sendResponseToListener("{\"status\":200}", true);
        assertEquals("{\"status\":200}", cache.getPrefs().getString("SET", null));
        assertEquals(0, manager.getListener().size());
    }

    @Test
    public void aConsentThatExistsSendsNoSet() {
        cache.getPrefs().edit().putBoolean(Parameters.Targeting.name(), false).commit();
        manager.handleAdTargetingConsentCalls(context);
        // A 200 GET ends the flow, leaving no listener and nothing stored under SET.
        manager.getConsentCallback().sendResponseToListener("{\"status\":200}", true);
        assertEquals(0, manager.getListener().size());
        assertNull(cache.getPrefs().getString("SET", null));
    }
}
