/*
 * Builds two page-builder responses from JSON through Mapper's shared Gson and passes them to the
 * fragment's merge method. It checks where the podcast header lands and what it holds, and that an
 * empty Optional returns the content page object itself.
 */
package com.evrerel.flagship.features.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evrerel.flagship.features.sections.model.Chain;
import com.evrerel.flagship.features.sections.model.Column;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Mapper;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.PodcastItem;
import com.evrerel.flagship.features.sections.utils.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A section front that shows podcasts gets a podcast header after its leading ads. */
@RunWith(RobolectricTestRunner.class)
public class PodcastHeaderMergeTest {

    /**
     * Wraps the given item JSON in the smallest page with a main-content region; the other
     * top-level fields are required by the model but never checked.
     */
    private static PageBuilderAPIResponse page(String items) {
        return Mapper.gson.fromJson("{\"name\":\"p\",\"layout\":\"l\",\"checksum\":\"c\",\"last_modified\":\"m\",\"tracking\":{},"
                + "\"regions\":{\"main-content\":{\"location\":\"main\",\"items\":[" + items + "]}}}",
                PageBuilderAPIResponse.class);
    }

    @Test
    public void theHeaderTakesTheFirstEpisodesHeadlineAndGoesAfterTheLeadingAds() {
        PageBuilderAPIResponse content = page("{\"item_type\":\"ad/flex-app\"},{\"item_type\":\"homepage/story\"}");
        // The first headline of the podcast page's first story becomes the header's subtitle.
        PageBuilderAPIResponse podcasts = page("{\"item_type\":\"column\",\"items\":[{\"item_type\":\"homepage/story\","
                + "\"items\":[{\"headline\":{\"text\":\"Episode 1\",\"size\":\"normal\"}}]}]}");

        SingleSectionFrontFragment fragment = new SingleSectionFrontFragment();
        // The fragment is never attached to an activity; the merge works from its two arguments
        // alone.
        PageBuilderAPIResponse merged = fragment.mergeContentAndPodcast(content, Optional.create(podcasts));

        List<Item> items = merged.getRegionsContainer().getMainRegion().getItems();
        // One leading ad, then the inserted header chain, then the story: three items in all.
        assertEquals(3, items.size());
        assertEquals("ad/flex-app", items.get(0).getItemType());
        Chain header = (Chain) items.get(1);
        assertEquals("podcasts/header", header.getChainName());
        // The header chain holds a column whose first item is the podcast entry.
        PodcastItem podcast = (PodcastItem) ((Column) header.getItems().get(0)).getItems().get(0);
        assertEquals("Episode 1", podcast.getSubtitle());
        assertTrue(items.get(2).getItemType().equals("homepage/story"));

        // without a podcast page the content is shown as it is
        assertSame(content, fragment.mergeContentAndPodcast(content, Optional.create(null)));
    }
}
