/*
 * Feeds JSON strings to NativeContent.parse and checks three things: the content class chosen from
 * the top-level shape and type, the item class each article item's type selects, and that unknown,
 * missing or non-string types become UnknownItem rather than failing the parse.
 */
package com.evrerel.flagship.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NativeContentParseTest {

    @Test
    public void articleItemsTakeTheClassTheirTypeNames() {
        // published is in epoch milliseconds and is read into a Date. The two image items differ
        // only in whether the URL sits under src or imageURL, and each parses to a different class
        // that returns it through getImageURL.
        NativeContent content = NativeContent.parse("{\"type\":\"article\",\"id\":\"a1\",\"title\":\"T\","
                + "\"published\":1700000000000,\"items\":["
                + "{\"type\":\"title\",\"content\":\"Head\",\"isHeader\":true},"
                + "{\"type\":\"image\",\"src\":\"/s.jpg\"},"
                + "{\"type\":\"image\",\"imageURL\":\"/i.jpg\"},"
                + "{\"type\":\"pull_quote\",\"content\":\"Q\",\"placement\":\"left\"},"
                + "{\"type\":\"no_such_type\"},"
                + "{\"content\":\"no type\"},"
                + "{\"type\":null},{\"type\":{}},{\"type\":[]}]}");

        assertTrue(content instanceof NativeArticle);
        assertEquals("a1", content.getId());
        assertEquals(new Date(1700000000000L), content.getPublished());
        Item[] items = content.getItems();
        // All nine entries survive; none is dropped for a bad or missing type.
        assertEquals(9, items.length);
        assertTrue(((TitleItem) items[0]).isHeader());
        assertEquals("/s.jpg", ((ImageSimpleItem) items[1]).getImageURL());
        assertEquals("/i.jpg", ((ImageItem) items[2]).getImageURL());
        assertEquals("left", ((PullQuote) items[3]).getPlacement());
        assertTrue(items[4] instanceof UnknownItem);
        assertTrue(items[5] instanceof UnknownItem);
        assertTrue(items[6] instanceof UnknownItem);
        assertTrue(items[7] instanceof UnknownItem);
        assertTrue(items[8] instanceof UnknownItem);
    }

    @Test
    public void galleryBecomesItsOwnOnlyItem() {
        // A top-level array whose element has type gallery yields GalleryContent, with that
        // element as its single item.
        NativeContent content = NativeContent.parse(
                "[{\"type\":\"gallery\",\"title\":\"G\",\"images\":[{\"imageURL\":\"/1.jpg\"},{\"imageURL\":\"/2.jpg\"}]}]");

        assertTrue(content instanceof GalleryContent);
        assertEquals(1, content.getItems().length);
        assertEquals(2, ((GalleryItem) content.getItems()[0]).getImages().length);
    }

    @Test
    public void unknownOrBrokenContentIsUnsupported() {
        // A type with no content class, an empty array and a bare string each come back as
        // UnsupportedNativeContent, not as an exception.
        assertTrue(NativeContent.parse("{\"type\":\"podcast\"}") instanceof UnsupportedNativeContent);
        assertTrue(NativeContent.parse("[]") instanceof UnsupportedNativeContent);
        assertTrue(NativeContent.parse("\"text\"") instanceof UnsupportedNativeContent);
    }
}
