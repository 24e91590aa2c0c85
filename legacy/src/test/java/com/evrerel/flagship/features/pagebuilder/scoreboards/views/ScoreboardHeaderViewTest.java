/*
 * Inflates the scoreboard card layout in a bare Robolectric activity and drives its header view
 * directly, first with a pre-game game parsed by Gson and then with no game, checking the text
 * lines each state leaves.
 */
package com.evrerel.flagship.features.pagebuilder.scoreboards.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrerel.flagship.features.sections.model.SportsGame;
import com.google.gson.Gson;
import com.lorvalor.android.sections.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What a scoreboard shows before a game, and when its game can't be had. */
@RunWith(RobolectricTestRunner.class)
public class ScoreboardHeaderViewTest {

    @Test
    public void beforeTheGameItNamesTheTeamsWithTheirRecordsAndWithoutAGameTheConnectionError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View card = LayoutInflater.from(activity).inflate(R.layout.scoreboard_card, null);
        ScoreboardHeaderView header = card.findViewById(R.id.scoreboard_header);
        // Only the fields the header reads are given: status, sport, each team's name, and each
        // side's record under header.
        SportsGame game = new Gson().fromJson("{\"status\":\"preGame\",\"sport\":\"nhl\",\"teams\":{\"home\":{\"name\":\"Lakers\"},"
                + "\"away\":{\"name\":\"Rivers\"}},\"header\":{\"home\":{\"record\":\"1-1\"},\"away\":{\"record\":\"0-1\"}}}", SportsGame.class);

        // The second argument is false in both calls; the away team comes first, each name
        // followed by its record in parentheses.
        header.updateViews(game, false);
        assertEquals("Rivers (0-1)\nLakers (1-1)", ((TextView) card.findViewById(R.id.small_top_line)).getText().toString());
        // only a baseball game's details open before it starts
        assertFalse(header.getDetailsButton().isClickable());

        // Passing null after a game checks that the same header is overwritten with a zero score
        // and the connection message.
        header.updateViews(null, false);
        assertEquals("0 - 0", ((TextView) card.findViewById(R.id.large_top_line)).getText().toString());
        assertEquals("No connection", ((TextView) card.findViewById(R.id.bottom_line)).getText().toString());
    }
}
