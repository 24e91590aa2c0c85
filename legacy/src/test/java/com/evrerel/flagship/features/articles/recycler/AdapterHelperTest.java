/*
 * Checks how AdapterHelper.getContentItemsFromArticle flattens an ArticleModel and a SparseArray
 * of ads, keyed by item index, into the rows an article list shows. It also checks the prefixes
 * that TextList.getFormattedItem gives list entries. Rows start with the article itself, then
 * follow its items in order. Text items become formatted char sequences, and an InlineAdItem is
 * placed where an ad's key points.
 */
package com.evrerel.flagship.features.articles.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.SparseArray;

import androidx.test.core.app.ApplicationProvider;

import com.evrerel.flagship.features.articles.AdViewInfo;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.InlineAdItem;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.models.TextItem;
import com.evrerel.flagship.features.articles.models.TitleModel;
import com.lorvalor.android.articles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterHelperTest {

    /**
     * The mime decides how the content is read: the html item has its tags removed, while the
     * plain one is kept as written.
     */
    private static TextItem text(String content, String mime) {
        TextItem item = new TextItem();
        item.setContent(content);
        item.setMime(mime);
        return item;
    }

    @Test
    public void articleItemsBecomeRowsWithTextRunsAndAdsInPlace() {
        // Built with the application context, no second argument, and the article items style.
        AdapterHelper helper = new AdapterHelper(ApplicationProvider.getApplicationContext(), null, R.style.ArticleItemsStyle);
        ArticleModel article = new ArticleModel();
        TitleModel title = new TitleModel();
        title.setContent("Head");
        title.setHeader(true);
        MediaItem image = new MediaItem();
        article.items.add(title);
        article.items.add(text("<b>First</b>", "text/html"));
        article.items.add(text("Second", "text/plain"));
        article.items.add(image);
        SparseArray<AdViewInfo> ads = new SparseArray<>();
        // AdViewInfo is used as a one-method interface here; the lambda reports the inline ad type
        // by its ordinal.
        AdViewInfo ad = () -> AdViewInfo.AdType.INLINE.ordinal();
        // Key 3 is the image's index in article.items: title 0, html text 1, plain text 2, image
        // 3.
        ads.put(3, ad);

        List<Object> rows = helper.getContentItemsFromArticle(article, ads);

        // Row 0 is the article itself, so each item's row is shifted by one.
        assertSame(article, rows.get(0));
        assertSame(title, rows.get(1));
        // The html item comes out with its tags gone and a newline after it, while the plain item
        // below has none.
        assertEquals("First\n", rows.get(2).toString());
        assertEquals("Second", rows.get(3).toString());
        // the ad keyed to item 3 stands right above it, after the text of item 2
        assertSame(ad, ((InlineAdItem) rows.get(4)).getAdViewInfo());
        // The ad row pushes the image down to row 5.
        assertSame(image, rows.get(5));
    }

    @Test
    public void anAdKeyedAtTheEndStandsAfterTheLastParagraph() {
        AdapterHelper helper = new AdapterHelper(ApplicationProvider.getApplicationContext(), null, R.style.ArticleItemsStyle);
        ArticleModel article = new ArticleModel();
        article.items.add(text("Last", "text/plain"));
        SparseArray<AdViewInfo> ads = new SparseArray<>();
        AdViewInfo ad = () -> AdViewInfo.AdType.INLINE.ordinal();
        // Key 1 equals the item count, one past the last index, so the ad goes after the last
        // item.
        ads.put(1, ad);

        List<Object> rows = helper.getContentItemsFromArticle(article, ads);

        assertEquals("Last", rows.get(1).toString());
        assertSame(ad, ((InlineAdItem) rows.get(2)).getAdViewInfo());
    }

    @Test
    public void listEntriesGetTheirPrefixes() {
        com.evrerel.flagship.features.articles.models.TextList list = new com.evrerel.flagship.features.articles.models.TextList();
        list.setContent(new String[]{"one", "two"});
        list.setMime("text/plain");
        // The "ordered" subtype numbers the entries, and index 1 gets "2.", so numbering starts at
        // 1.
        list.setSubType("ordered");
        android.text.Spanned item = (android.text.Spanned) list.getFormattedItem(1);
        assertEquals("two", item.toString());
        // The prefix is carried by a ListSpan over the entry, not written into its text, which
        // stays "two".
        assertEquals("2.", item.getSpans(0, item.length(), com.evrerel.text.ListSpan.class)[0].prefix);
        // an empty entry stays an empty line
        list.setContent(new String[]{""});
        // An empty entry must not throw and must give back an empty string.
        assertEquals("", list.getFormattedItem(0).toString());
    }
}
