/*
 * Runs a VideoManager inside a stub application and activity that implement the PostTv listener
 * interfaces, so the manager can reach the current activity through the application and forward
 * tracking events to it. The test loads a video, puts the manager's frame into a parent, checks
 * that a play-start event reaches the activity with the loaded video, and that scrolling detaches
 * the frame and clears its tag.
 */
package com.evrerel.flagship.features.posttv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.evrerel.flagship.features.posttv.listeners.PostTvActivity;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.flagship.features.posttv.model.TrackingType;
import com.evrerel.flagship.features.posttv.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = VideoManagerTest.App.class)
public class VideoManagerTest {

    /** An application that, like the legacy app, shares one VideoManager and knows its activity. */
    public static class App extends Application implements PostTvApplication {
        /**
         * Assigned by hand in the test; nothing else sets it.
         */
        Activity current;
        VideoManager manager;

        @Override public Activity getCurrentActivity() { return current; }
        /**
         * Created on the first call and reused afterwards, so every call within a test returns the
         * same manager.
         */
        @Override public VideoManager getVideoManager() { return manager == null ? manager = new VideoManager(this) : manager; }
        @Override public void releaseVideoManager() { getVideoManager().release(); }
        @Override public boolean shouldUseLegacyPlayer() { return false; }
        @Override public boolean shouldSuppressAds() { return false; }
        @Override public void logPostTvError(String message) { }
    }

    public static class PlayerActivity extends Activity implements PostTvActivity {
        /**
         * Each entry holds type, video and info, in that order, which is how the assertions index
         * it.
         */
        final List<Object[]> events = new ArrayList<>();
        @Override public void onTrackingEvent(TrackingType type, Video video, Object info) { events.add(new Object[]{type, video, info}); }
        @Override public void shareVideo(String headline, String shareUrl) { }
        @Override public void addFragment(int containerViewId, androidx.fragment.app.Fragment fragment) { }
        @Override public void removeFragment(androidx.fragment.app.Fragment fragment) { }
        @Override public void onVideoStarted() { }
        @Override public boolean isPIPEnabled() { return false; }
        @Override public void startPIP(Video video) { }
    }

    @Test
    public void loadsTheVideoIntoItsFrameAndReportsEventsToTheActivity() {
        // The cast holds because @Config names App as the application class.
        App app = (App) org.robolectric.RuntimeEnvironment.getApplication();
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        app.current = activity;
        VideoManager manager = app.getVideoManager();
        Video video = new Video.Builder().setId("https://video/1.mp4").setHeadline("Clip").build();

        manager.initMedia(video);
        FrameLayout slot = new FrameLayout(activity);
        slot.addView(manager.mVideoFrameLayout);
        manager.mVideoFrameLayout.setTag(7L);
        // The info argument is null; the video the activity receives comes from the earlier
        // initMedia, not from this call.
        manager.onTrackingEvent(TrackingType.ON_PLAY_STARTED, null);

        assertEquals(1, manager.mVideoFrameLayout.getChildCount());
        assertSame(video, activity.events.get(0)[1]);
        assertEquals(TrackingType.ON_PLAY_STARTED, activity.events.get(0)[0]);

        // Scrolling is expected to take the frame out of its slot and drop the tag set above.
        manager.onScrolled();
        assertNull(manager.mVideoFrameLayout.getParent());
        assertNull(manager.mVideoFrameLayout.getTag());
    }
}
