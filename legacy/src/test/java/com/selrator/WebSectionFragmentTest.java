package com.selrator;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import start.HostRunner;
import stubs.server.StubServer;

/** A web section in the sections bar: its tab shows its page in a web view. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class WebSectionFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theWebSectionsTabLoadsItsPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        LegacyApp.await(() -> find(window, ViewPager.class) != null && find(window, ViewPager.class).getAdapter() != null
                && find(window, ViewPager.class).getAdapter().getCount() == 4);
        find(window, ViewPager.class).setCurrentItem(3);
        String page = server.baseUrl() + "life/page-test-page-1/";
        LegacyApp.await(() -> find(window, WebView.class) != null && page.equals(shadowOf(find(window, WebView.class)).getLastLoadedUrl()));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
