/*
 * Checks how UserArticleStatusMapper builds a UserArticleStatus from an article URL and the item
 * list of an ArticleModel, and how Utils maps placement strings to float constants. The helpers
 * fill bylines and text items, and each test then reads back the URL, byline, summary, image and
 * type.
 */
package com.evrerel.flagship.features.articles;

import static org.junit.Assert.assertEquals;

import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.BylineModel;
import com.evrerel.flagship.features.articles.models.KickerModel;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.models.TextItem;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.flagship.json.mapper.UserArticleStatusMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserArticleStatusMapperTest {

    /**
     * Makes a byline item whose content may hold markup or be empty.
     */
    private static BylineModel byline(String content) {
        BylineModel byline = new BylineModel();
        byline.setContent(content);
        return byline;
    }

    /**
     * Takes the item in so that a KickerModel, used here as a TextItem, is filled the same way as
     * a plain one, and returns it so it can be added inline.
     */
    private static TextItem text(TextItem item, String content) {
        item.setContent(content);
        return item;
    }

    @Test
    public void savedArticleTakesBylinesSummaryAndImageFromItems() {
        ArticleModel article = new ArticleModel();
        article.setId("id1");
        article.setTitle("Headline");
        MediaItem image = new MediaItem();
        image.setSurfaceUrl("https://img/1.jpg");
        // The three bylines "<b>Ann</b>", "" and "Bob" are expected back as "Ann\nBob": tags
        // stripped, the empty one skipped, the rest joined by a newline.
        article.items.add(byline("<b>Ann</b>"));
        article.items.add(byline(""));
        article.items.add(byline("Bob"));
        // The kicker comes before the paragraph, yet the expected summary is "First paragraph", so
        // kicker text is not taken as the summary.
        article.items.add(text(new KickerModel(), "Kicker"));
        article.items.add(text(new TextItem(), "First paragraph"));
        article.items.add(image);

        UserArticleStatus status = UserArticleStatusMapper.getUserArticleStatus("https://a/1", article);

        assertEquals("https://a/1", status.getArticleUrl());
        assertEquals("Ann\nBob", status.getByLine());
        assertEquals("First paragraph", status.getSummary());
        assertEquals("https://img/1.jpg", status.getImageUrl());
        // Type 0 is expected for this article, which has an image and text; the next test, with
        // neither, expects 1.
        assertEquals(0, status.getType());
    }

    @Test
    public void articleWithoutImageOrTextGetsTypeOneAndEmptySummary() {
        ArticleModel article = new ArticleModel();
        // A kicker alone gives no byline, no summary text and no image.
        article.items.add(text(new KickerModel(), "Kicker"));

        UserArticleStatus status = UserArticleStatusMapper.getUserArticleStatus("u", article);

        // Missing parts come back as empty strings, not null.
        assertEquals("", status.getSummary());
        assertEquals("", status.getByLine());
        assertEquals(1, status.getType());
    }

    @Test
    public void placementStringsMapToFloatPositions() {
        // Matching ignores case ("Left", "right"), and any other value, null included, gives
        // FLOAT_NONE.
        assertEquals(Utils.FLOAT_LEFT, Utils.floatPositionToIntValue("Left"));
        assertEquals(Utils.FLOAT_RIGHT, Utils.floatPositionToIntValue("right"));
        assertEquals(Utils.FLOAT_NONE, Utils.floatPositionToIntValue("center"));
        assertEquals(Utils.FLOAT_NONE, Utils.floatPositionToIntValue(null));
    }
}
