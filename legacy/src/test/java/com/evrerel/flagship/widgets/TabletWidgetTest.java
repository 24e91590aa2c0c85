/*
 * Registers a list widget through Robolectric's AppWidgetManager shadow and stores its section
 * under the widget id in the wapo_widget preferences. It then builds the factory from
 * ListWidgetService and loads its data on a background thread against the stub server. Finally it
 * renders each row and reads the titles, newest first.
 */
package com.evrerel.flagship.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.selrator.LegacyApp;
import com.selrator.TgamApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import start.HostRunner;
import stubs.server.StubServer;

/** The home-screen list widget: the section chosen for it lists that section's latest articles. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class TabletWidgetTest {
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
    public void theListShowsTheSectionsLatestArticles() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        int widgetId = shadowOf(AppWidgetManager.getInstance(context)).createWidget(TabletWidget.class, R.layout.widget_layout);
        // The key is the widget id as a string and the value is the section name; commit writes it
        // before the factory reads it.
        context.getSharedPreferences("wapo_widget", Context.MODE_PRIVATE).edit().putString(String.valueOf(widgetId), "news").commit();

        Intent service = new Intent(context, ListWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The intent carries the widget id extra, which ties the factory to the preference saved
        // above.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(ListWidgetService.class).onGetViewFactory(service);
        factory.onCreate();
        // the host asks for the data off the main thread, and waits for it
        AtomicBoolean changed = new AtomicBoolean();
        // Runs on its own thread and sets the flag when done; the test waits on that flag before
        // reading rows.
        new Thread(() -> { factory.onDataSetChanged(); changed.set(true); }).start();
        LegacyApp.await(changed::get);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews row = factory.getViewAt(i);
            // Each RemoteViews is applied to a throwaway parent to get real views whose title text
            // can be read.
            titles.add(((TextView) row.apply(context, new FrameLayout(context)).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(List.of("Test article 2", "Test article 1"), titles);
    }
}
