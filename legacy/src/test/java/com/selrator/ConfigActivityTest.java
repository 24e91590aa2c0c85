/*
 * Checks ConfigActivity under Robolectric against the StubServer that LegacyApp.start runs for
 * each test. The screen shows the config and article urls under the server's base url, and a url
 * typed into its open-article dialog starts TgamArticlesActivity with that url.
 */
package com.selrator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selrator.articles.ArticlesActivity;
import com.telravex.headliner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.HostRunner;
import stubs.server.StubServer;

/** The config screen: the remote config in use, and an article opened from a typed url. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class ConfigActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search for the first EditText under view, or null; the dialog's input field is
     * reached this way rather than by id.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void itShowsTheServedConfigAndOpensATypedArticle() {
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        // The urls shown are the server's base url with the served paths added, so they follow
        // whichever port the server picked.
        assertEquals(server.baseUrl() + "legacy/config.json",
                ((TextView) activity.findViewById(R.id.textview_remote_config_url)).getText().toString());
        assertEquals(server.baseUrl() + "legacy/article?url=",
                ((TextView) activity.findViewById(R.id.textview_article_url)).getText().toString());

        // The click shows an AlertDialog at once, and getLatestDialog picks it up without idling.
        activity.findViewById(R.id.textview_open_article).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String url = server.baseUrl() + "world/article-test-article-3/";
        editText(dialog.getWindow().getDecorView()).setText(url);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the button's handler posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(TgamArticlesActivity.class.getName(), article.getComponent().getClassName());
        // The typed url goes on unchanged as the PARAM_ARTICLE extra.
        assertEquals(url, article.getStringExtra(ArticlesActivity.PARAM_ARTICLE));
    }
}
