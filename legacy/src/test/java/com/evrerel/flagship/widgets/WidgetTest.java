/*
 * Creates the one-article widget through the AppWidgetManager shadow, saves its section, and sends
 * the widget's own broadcast so it loads from the stub server. It then reads the headline and
 * position text from the shadow's view and clicks the down control to step to the next article.
 * Last, it clicks the body to check which activity and article URL are started.
 */
package com.evrerel.flagship.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.selrator.LegacyApp;
import com.selrator.TgamApp;
import com.selrator.TgamArticlesActivity;
import com.selrator.articles.ArticlesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import start.HostRunner;
import stubs.server.StubServer;

/** The one-article widget: it shows the chosen section's latest article, steps to the next, and opens the one shown. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class WidgetTest {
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
    public void theWidgetShowsTheLatestArticleAndOpensIt() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        int widgetId = shadowOf(widgets).createWidget(Widget.class, R.layout.widget_main_small);
        context.getSharedPreferences("wapo_widget", Context.MODE_PRIVATE).edit().putString(String.valueOf(widgetId), "news").commit();

        // setClass makes the broadcast explicit so that it reaches Widget.
        context.sendBroadcast(Widget.getBroadcast(context).setClass(context, Widget.class));
        LegacyApp.await(() -> "Test article 2".contentEquals(headline(widgets, widgetId)));
        assertEquals("1 of 2", ((TextView) shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.article_xOfx_text)).getText().toString());

        shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.article_down).performClick();
        LegacyApp.await(() -> "Test article 1".contentEquals(headline(widgets, widgetId)));

        shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.article_body_wrapper).performClick();
        // The start is recorded on the application context, since the widget has no activity of
        // its own.
        Intent open = shadowOf(ApplicationProvider.<TgamApp>getApplicationContext()).getNextStartedActivity();
        assertEquals(TgamArticlesActivity.class.getName(), open.getComponent().getClassName());
        // After stepping down, the article shown and opened is the older one, article 1.
        assertEquals(server.baseUrl() + "canada/article-test-article-1/", open.getStringExtra(ArticlesActivity.PARAM_ARTICLE));
    }

    private static CharSequence headline(AppWidgetManager widgets, int widgetId) {
        View view = shadowOf(widgets).getViewFor(widgetId);
        // Before the widget's first update the shadow may hold no view; returning an empty string
        // keeps the wait's check from failing.
        return view == null ? "" : ((TextView) view.findViewById(R.id.article_headline_text)).getText();
    }
}
