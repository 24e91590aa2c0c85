/*
 * Runs the legacy config and content stack on its own, against a stub server named through the
 * ConfigRemoteLocation setting. remoteConfig drives two TgamConfigManager starts: the first saves
 * the remote config file, and the second reads it and loads the sections configs it points at. One
 * test checks that a later start reads the kept copy even with the server stopped, and falls back
 * to the bundled config once the copy is cleared. The other wires a ContentManager by hand over a
 * Volley queue and reads the sections bar and the news front from the server.
 */
package com.selrator.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.evrerel.android.commons.config.ConfigHelper;
import com.evrerel.android.commons.config.Constants;
import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.Section;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.selrator.ImageUrlResolver;
import com.selrator.cache.DbCacheManager;
import com.selrator.config.Config;
import com.selrator.sync.OfflineModeSyncSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.observers.TestSubscriber;
import stubs.server.StubServer;

/** The legacy sections job: the remote config named by the setting, the sections bar, a section front. */
@RunWith(RobolectricTestRunner.class)
public class LegacySectionFrontTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        context = ApplicationProvider.getApplicationContext();
        // commit writes the setting synchronously, so the config managers built later already see
        // the stub server's url.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("ConfigRemoteLocation", server.baseUrl() + "legacy/config.json").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // 1200 rounds of 25 ms sleep give up to 30 s; each round first idles the main looper so
        // work posted to the main thread can run.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) { // up to 30 s on a loaded machine
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checks once more after the loop so a timeout fails the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The first start keeps the remote config; the sections configs come from the urls it names, on the next. */
    private TgamConfigManager remoteConfig() throws InterruptedException {
        new TgamConfigManager(context);
        await(ConfigHelper.savedConfigFile(context, Constants.ConfigType.CONFIG)::exists);
        TgamConfigManager configManager = new TgamConfigManager(context);
        await(() -> configManager.getAppConfig().getSectionUrl("news").startsWith(server.baseUrl())
                && configManager.getSectionsBarConfig().getSections().size() == 6);
        return configManager;
    }

    @Test
    public void theSettingPointsTheConfigAtTheServerAndItsCopyIsKeptUntilCleared() throws Exception {
        TgamConfigManager configManager = remoteConfig();
        assertEquals(server.baseUrl() + "legacy/sections/news/", configManager.getAppConfig().getSectionUrl("news"));

        // the next start reads the kept copy before any remote answer; once cleared, the bundled one
        String kept = server.baseUrl();
        server.stop();
        // With the server stopped no remote answer can come, so a url on the old base can only
        // come from the kept copy.
        assertTrue(new TgamConfigManager(context).getAppConfig().getSectionUrl("news").startsWith(kept));
        ConfigHelper.clearOldConfig(context, Constants.ConfigType.CONFIG);
        assertEquals("https://www.news.example/pb/api/v2/render/section/news/",
                new TgamConfigManager(context).getAppConfig().getSectionUrl("news"));
        // A new server is started so tearDown has a running server to stop.
        server = StubServer.start(0);
    }

    @Test
    public void theSectionsBarAndASectionFrontComeFromTheServer() throws Exception {
        TgamConfigManager configManager = remoteConfig();
        Config config = configManager.getAppConfig();
        DbCacheManager cache = new DbCacheManager(context, new File(context.getFilesDir(), "images"));
        // Two network threads; the cache is the same DbCacheManager handed to ContentManager.
        RequestQueue queue = new RequestQueue(cache, new BasicNetwork(new HurlStack()), 2);
        queue.start();
        OfflineModeSyncSettings syncSettings = new OfflineModeSyncSettings("GlobalAppSettings");
        ContentManager contentManager = new ContentManager(context, cache, new TgamPageFactory(configManager, config, queue),
                new TgamArticleFactory(queue, config, new ImageUrlResolver(config, 1080, 1080)),
                () -> rx.Observable.just(Collections.emptyList()),
                new SettingsBasedContentManagerEnvironment(context, syncSettings),
                new AnimatedImageLoader(queue, new com.android.volley.toolbox.ImageLoader.ImageCache() {
                    // This image cache keeps nothing, so every bitmap lookup misses.
                    public android.graphics.Bitmap getBitmap(String url) { return null; }
                    public void putBitmap(String url, android.graphics.Bitmap bitmap) { }
                }), syncSettings);
        contentManager.start();

        List<String> names = new ArrayList<>();
        // toBlocking().first() waits for the first list of sections the manager emits.
        for (Section section : contentManager.getPages().toBlocking().first()) names.add(section.getName());
        assertEquals(List.of("News", "World", "Business", "Life", "Sports", "Podcasts"), names);

        TestSubscriber<PageBuilderAPIResponse> page = new TestSubscriber<>();
        contentManager.updatePage("news", false).subscribe(page);
        // Waits for either an item or an error, so a failed request ends the wait and shows up in
        // assertNoErrors.
        await(() -> !page.getOnNextEvents().isEmpty() || !page.getOnErrorEvents().isEmpty());
        page.assertNoErrors();
        List<String> headlines = new ArrayList<>();
        for (Item item : page.getOnNextEvents().get(0).getRegionsContainer().getMainRegion().getItems()) {
            // Every item in the main region is cast to HomepageStory; any other kind of item would
            // throw ClassCastException here.
            headlines.add(((HomepageStory) item).getHeadline().getText());
        }
        // the news section shows the canada articles, newest first
        assertEquals(List.of("Test article 2", "Test article 1"), headlines);
        queue.stop();
    }
}
