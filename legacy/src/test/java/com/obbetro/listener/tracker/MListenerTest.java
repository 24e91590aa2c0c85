/*
 * Tests MListener's heartbeat and idle handling and how MTracker builds event payloads, under
 * Robolectric. setUp builds a listener with activity tracking on and puts in an MTracker whose
 * track only appends to the sent list, so the tests read the events instead of sending them. The
 * scheduler is a one-thread executor that the heartbeat schedules on, and it is stopped after each
 * test. The payload tests call addEventPayload directly, which merges values kept from earlier
 * events into each new one.
 */
package com.obbetro.listener.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.obbetro.listener.tracker.events.MEvent;
import com.obbetro.listener.tracker.events.MPagePing;
import com.obbetro.listener.tracker.events.MPageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class MListenerTest {
    private final List<MEvent> sent = new ArrayList<>();
    private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
    private MListener listener;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MListener.Builder builder = new MListener.Builder(activity, "customer", "market");
        // a closed local port: requests fail at once and nothing leaves the machine
        builder.collectorUrl = "localhost:9";
        builder.enableActivityTracking = true;
        listener = new MListener(builder);
        MTracker.Builder trackerBuilder = new MTracker.Builder("localhost:9", MConstants$HttpMethod.GET, "ns", "app",
                activity.getApplicationContext(), "customer", "market");
        // The field is replaced after construction, so only events tracked from here on reach
        // sent.
        listener.tracker = new MTracker(trackerBuilder) {
            @Override
            public void track(MEvent event, String eventName) {
                sent.add(event);
            }
        };
    }

    @After
    public void tearDown() {
        scheduler.shutdownNow();
    }

    @Test
    public void heartbeatReportsScrollsOnceAndResetsTheCount() {
        // runHeartbeat is called directly, not by the scheduler; with three scrolls it sends one
        // page ping named scroll_3 and sets the count back to zero.
        listener.scrollCount = 3;
        MListener.runHeartbeat(listener, scheduler);
        assertEquals(1, sent.size());
        assertEquals("scroll_3", sent.get(0).payload.get("pp_ev"));
        assertEquals(0, (int) listener.scrollCount);

        // nothing scrolled since: no ping, but the next beat is still scheduled
        MListener.runHeartbeat(listener, scheduler);
        assertEquals(1, sent.size());
        // Each run queues its next beat on the scheduler, so two runs leave two tasks waiting,
        // whether or not they sent a ping.
        assertEquals(2, scheduler.getQueue().size());
    }

    @Test
    public void goingIdleSendsBlurOnlyOnce() {
        // The second setAppIdle finds the app already inactive and sends nothing.
        listener.setAppIdle().setAppIdle();
        assertEquals(1, sent.size());
        assertEquals("blur", sent.get(0).payload.get("pp_ev"));
        assertFalse(listener.appActive);
    }

    @Test
    public void scrollPercentIsClampedAndMinusOneIgnored() {
        // Worked values: 150 is clamped to 100, the string -5 to 0, and -1 leaves scrollp out of
        // the payload.
        assertEquals("100", new MPagePing.Builder().scrollPercent(150).build().payload.get("scrollp"));
        assertEquals("0", new MPagePing.Builder().scrollPercent("-5").build().payload.get("scrollp"));
        assertEquals(null, new MPagePing.Builder().scrollPercent(-1).build().payload.get("scrollp"));
    }

    @Test
    public void eventsAfterAPageViewShareItsPageIdAndPageValues() {
        MTracker tracker = listener.tracker;
        MPageView pageView = new MPageView.Builder().pageTitle("Home").pageUrl("https://x/home")
                .articlePublishTime("2026-01-02T03:04:05", "UTC", "yyyy-MM-dd'T'HH:mm:ss")
                .articleUpdateTime("yesterday", "", "yyyy-MM-dd'T'HH:mm:ss").build();
        // The publish time, parsed in UTC with the given pattern, turns into epoch seconds; the
        // update time cannot be parsed, so upd_ts is left out.
        assertEquals("1767323045", pageView.payload.get("pub_ts"));
        assertEquals(null, pageView.payload.get("upd_ts"));
        // The event type goes into the payload by hand here, because addEventPayload is reached
        // without track.
        pageView.payload.add("e", pageView.getEvent());
        MPayload viewRequest = tracker.addEventPayload(pageView.payload);

        MPagePing ping = new MPagePing.Builder().type("focus").addValue("uid", "user-1").build();
        ping.payload.add("e", ping.getEvent());
        MPayload pingRequest = tracker.addEventPayload(ping.payload);

        // The page view gets a non-empty pid, and the later ping carries that pid with the view's
        // title and url and a vid of 1.
        assertNotEquals("", viewRequest.get("pid", ""));
        assertEquals(viewRequest.get("pid", ""), pingRequest.get("pid", ""));
        assertEquals("Home", pingRequest.get("page", ""));
        assertEquals("https://x/home", pingRequest.get("url", ""));
        assertEquals("1", pingRequest.get("vid", ""));

        // uid is kept for later events that carry none
        MPagePing next = new MPagePing.Builder().type("blur").build();
        assertEquals("user-1", tracker.addEventPayload(next.payload).get("uid", ""));
    }

    @Test
    public void theSavedFirstVisitTimeGoesWithEachEvent() {
        // commit writes the saved values before the ping is built; addEventPayload reads tofa from
        // these preferences.
        listener.tracker.getPrefsEditor().putString("duid", "device-1").putString("tofa", "1000").commit();
        MPagePing ping = new MPagePing.Builder().type("focus").build();
        assertEquals("1000", listener.tracker.addEventPayload(ping.payload).get("tofa", ""));
    }
}
