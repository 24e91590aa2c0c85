/*
 * Parses page-builder JSON with Mapper's Gson and checks which model class each item becomes: by
 * item_type for region items and by a marker key for a feature's inner items, falling back to
 * Feature or FeatureItem when nothing matches. It also checks media parsing, an empty media string
 * read as null, and how StoryListStoryFeatureItem reshapes a story's headline and related links.
 * It runs on plain JUnit with no Robolectric runner.
 */
package com.evrerel.flagship.features.sections.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/** The page-builder layout as the section front parses it through Mapper's Gson. */
public class PageBuilderParseTest {

    /**
     * Only the main-content region is given, and each test reads its items back through
     * getMainRegion.
     */
    private static PageBuilderAPIResponse parse(String mainItems) {
        return Mapper.gson.fromJson("{\"name\":\"home\",\"layout\":\"l\",\"checksum\":\"c\","
                + "\"last_modified\":\"2026-01-01\",\"regions\":{\"main-content\":{\"location\":\"main\","
                + "\"items\":[" + mainItems + "]}}}", PageBuilderAPIResponse.class);
    }

    @Test
    public void itemsTakeTheClassOfTheirItemTypeAndUnknownOnesFallBackToFeature() {
        // Five items cover chain-within-column nesting, a story list, a suppressed item, an
        // unknown item_type and an item with no item_type at all.
        List<Item> items = parse(
                "{\"item_type\":\"chain\",\"chain_type\":\"t\",\"chain_name\":\"n\",\"items\":["
                        + "{\"item_type\":\"column\",\"items\":[{\"item_type\":\"homepage/story\"}]}]},"
                        + "{\"item_type\":\"section/story-list\",\"item_display_template\":\"x\"},"
                        + "{\"item_type\":\"suppressed\"},"
                        + "{\"item_type\":\"no-such-type\",\"feature_name\":\"f\"},"
                        + "{\"feature_name\":\"no type\"}")
                .getRegionsContainer().getMainRegion().getItems();

        assertEquals(5, items.size());
        Chain chain = (Chain) items.get(0);
        Column column = (Column) chain.getItems().get(0);
        assertTrue(column.getItems().get(0) instanceof HomepageStory);
        assertTrue(items.get(1) instanceof StoryList);
        assertTrue(items.get(2) instanceof Suppressed);
        // Compares the exact class rather than using instanceof, so a subclass of Feature would
        // fail here.
        assertEquals(Feature.class, items.get(3).getClass());
        assertEquals("f", ((Feature) items.get(3)).getFeatureName());
        // An item with no item_type key also becomes a plain Feature.
        assertEquals(Feature.class, items.get(4).getClass());
    }

    @Test
    public void featureItemsTakeTheClassOfTheirMarkerKeyAndMediaIsRead() {
        // Each inner item is picked by a key it carries: ad, prime_time_url, screenshot_info,
        // event or medals. The first item has both ad and medals yet parses as an AdItem, so ad
        // takes precedence over medals.
        Feature feature = (Feature) parse("{\"item_type\":\"homepage/story\",\"items\":["
                + "{\"ad\":\"bigbox\",\"medals\":{},\"commercial_path\":\"/home\"},"
                + "{\"prime_time_url\":\"http://p\"},"
                + "{\"screenshot_info\":{},\"link_text\":\"See it\"},"
                + "{\"event\":{\"home_team_name\":\"H\",\"event_id\":7}},"
                + "{\"medals\":{\"title\":\"Medals\"}},"
                + "{\"headline\":{\"text\":\"Head\",\"size\":\"large\"},\"media\":{\"url\":\"http://i\","
                + "\"art_position\":\"left-of-headline\",\"art_width\":\"5\",\"video\":{\"is_live\":true}}},"
                + "{\"media\":\"\"}]}")
                .getRegionsContainer().getMainRegion().getItems().get(0);

        List<BaseFeatureItem> items = feature.getItems();
        assertEquals("/home", ((AdItem) items.get(0)).getCommercialNode());
        assertTrue(items.get(1) instanceof LiveBlogFeatureItem);
        assertEquals("See it", ((LiveImageFeatureItem) items.get(2)).getLinkText());
        ScoreboardFeatureItem score = (ScoreboardFeatureItem) items.get(3);
        assertEquals("H", score.getHomeTeamName());
        assertEquals(Integer.valueOf(7), score.getEventId());
        assertEquals("Medals", ((OlympicsMedalsFeatureItem) items.get(4)).getMedals().getTitle());

        FeatureItem story = (FeatureItem) items.get(5);
        assertEquals(FeatureItem.class, story.getClass());
        assertEquals(Size.LARGE, story.getHeadline().getSize());
        Media media = story.getMedia();
        assertEquals("http://i", media.getUrl());
        assertEquals(ArtPosition.LEFT_OF_HEADLINE, media.getArtPosition());
        // The width arrives as a JSON string and is read as an enum value.
        assertEquals(ArtWidth.MEDIUM, media.getArtWidth());
        assertTrue(media.getVideo().isLive());
        // An empty string under media is read as no media rather than as a parse error.
        assertNull(((FeatureItem) items.get(6)).getMedia());

        // the story's content is its first item only when that is a FeatureItem
        assertNull(((HomepageStory) feature).getHeadline());
    }

    @Test
    public void storyListStoriesGetAnExtraSmallHeadlineAndNoRelatedLinks() {
        // A huge size and a non-null related_links object are given so that the wrapper's
        // overrides show.
        Feature feature = (Feature) parse("{\"item_type\":\"homepage/story\",\"items\":["
                + "{\"headline\":{\"text\":null,\"size\":\"huge\",\"alignment\":\"center\"},"
                + "\"related_links\":{},\"deck\":\"D\"}]}")
                .getRegionsContainer().getMainRegion().getItems().get(0);

        // The wrapper is built from the parsed FeatureItem; a null headline text comes back as an
        // empty string.
        StoryListStoryFeatureItem item = new StoryListStoryFeatureItem((FeatureItem) feature.getItems().get(0));
        assertEquals("", item.getHeadline().getText());
        assertEquals(Size.XXSMALL, item.getHeadline().getSize());
        assertEquals(Alignment.CENTER, item.getHeadline().getAlignment());
        assertEquals("D", item.getDeckText());
        assertNull(item.getRelatedLinks());
    }
}
