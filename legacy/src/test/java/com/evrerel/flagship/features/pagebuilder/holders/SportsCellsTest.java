package com.evrerel.flagship.features.pagebuilder.holders;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selrator.LegacyApp;
import com.selrator.MainActivity;
import com.selrator.TgamApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import start.HostRunner;
import stubs.server.StubServer;

/** The sports section's cells: a game's scoreboard from the sports service, and the medal table. */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
public class SportsCellsTest {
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
    public void theSportsFrontShowsAFinishedGamesScoreAndTheMedalTable() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LegacyApp.openSection(activity, 4);
        View window = activity.getWindow().getDecorView();
        LegacyApp.await(() -> LegacyApp.visibleText(window).contains("Final"));
        String text = LegacyApp.visibleText(window);
        // the home side won 2-1, so its score comes first
        assertTrue(text, text.contains("2 - 1\nFinal\n"));
        // rank, country, golds, silvers, bronzes: Canada's two golds put it above Norway
        assertTrue(text, text.contains("Medal table\n1\nCanada\n2\n1\n0\n2\nNorway\n1\n1\n2\n3\nUnited States\n0\n1\n1\n"));
    }
}
