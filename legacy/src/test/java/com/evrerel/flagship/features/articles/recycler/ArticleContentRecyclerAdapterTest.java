/*
 * Drives ArticleContentRecyclerAdapter by hand, with no laid-out list: after setArticle, each
 * position is asked for its view type, then a holder is created and bound, as a RecyclerView would
 * do. The tests check which holder classes appear, that galleries get an open-button row only when
 * some photos are held back, and that a holder reused for a second rating takes on that rating's
 * star count.
 */
package com.evrerel.flagship.features.articles.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.GalleryChildItem;
import com.evrerel.flagship.features.articles.models.GalleryParentItem;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.models.PullQuoteItem;
import com.evrerel.flagship.features.articles.models.RatingModel;
import com.evrerel.flagship.features.articles.models.TextItem;
import com.evrerel.flagship.features.articles.models.TitleModel;
import com.evrerel.flagship.features.articles.recycler.holders.HeaderHolder;
import com.evrerel.flagship.features.articles.recycler.holders.MediaFullWidthHolder;
import com.evrerel.flagship.features.articles.recycler.holders.PullQuoteHolder;
import com.evrerel.flagship.features.articles.recycler.holders.RatingHolder;
import com.evrerel.flagship.features.articles.recycler.holders.TextHolder;
import com.lorvalor.android.articles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleContentRecyclerAdapterTest {

    /** The article adapter of a list in the given activity, with the article items' style and no listeners. */
    private static ArticleContentRecyclerAdapter adapter(Activity activity) {
        // This list is only handed to the adapter; it is never attached or laid out in these
        // tests.
        RecyclerView list = new RecyclerView(activity);
        // Ids come from hashCode, with null given 0, and the same generator goes to both the
        // gallery helper and the adapter, so the two assign the same item the same id.
        ItemIdGenerator ids = item -> item == null ? 0 : item.hashCode();
        return new ArticleContentRecyclerAdapter(list, null, null,
                new GalleryHelper(ids), ids, R.style.ArticleItemsStyle, 0);
    }

    @Test
    public void articleRendersEachItemInItsHolder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleContentRecyclerAdapter adapter = adapter(activity);
        ArticleModel article = new ArticleModel();
        TitleModel title = new TitleModel();
        title.setContent("Head");
        title.setHeader(true);
        TextItem text = new TextItem();
        text.setContent("Body text");
        text.setMime("text/plain");
        // The constructor argument is left null; only the content is set.
        PullQuoteItem quote = new PullQuoteItem(null);
        quote.setContent("Quoted");
        MediaItem image = new MediaItem();
        image.setSurfaceUrl("https://img/1.jpg");
        article.items.add(title);
        article.items.add(text);
        article.items.add(quote);
        article.items.add(image);

        // setArticle builds the rows, and getItemCount and getItemViewType then read from them.
        adapter.setArticle(article);

        List<Class<?>> holders = new ArrayList<>();
        // The parent exists only so holders can be inflated; their views are never attached to it.
        FrameLayout parent = new FrameLayout(activity);
        // Each position gets a fresh holder, so no holder is reused in this test.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ArticleContentHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            holders.add(holder.getClass());
            // The title was marked as a header, so its holder must show the headline, visible and
            // holding the title text.
            if (holder instanceof HeaderHolder) {
                assertEquals(View.VISIBLE, ((HeaderHolder) holder).headlineView.getVisibility());
                assertEquals("Head", ((HeaderHolder) holder).headlineView.getText().toString());
            }
        }
        // The message lists every holder class seen. Only presence is checked, not order or count.
        assertTrue(holders.toString(), holders.contains(HeaderHolder.class));
        assertTrue(holders.toString(), holders.contains(TextHolder.class));
        assertTrue(holders.toString(), holders.contains(PullQuoteHolder.class));
        assertTrue(holders.toString(), holders.contains(MediaFullWidthHolder.class));
    }

    @Test
    public void aGalleryRightAfterASmallOneStillGetsItsOpenButton() {
        ArticleContentRecyclerAdapter adapter = adapter(Robolectric.buildActivity(Activity.class).setup().get());
        ArticleModel article = new ArticleModel();
        // Two galleries, one with 2 photos and one with 5, added in that order.
        for (int size : new int[]{2, 5}) {
            GalleryParentItem gallery = new GalleryParentItem();
            // The image list must be set first, since the photos are added through getImages().
            gallery.setImages(new ArrayList<>());
            for (int i = 0; i < size; i++) {
                gallery.getImages().add(new GalleryChildItem());
            }
            article.items.add(gallery);
        }

        adapter.setArticle(article);

        int buttons = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View types are compared as enum ordinals, with no holder created.
            if (adapter.getItemViewType(i) == ArticleContentRecyclerAdapter.ViewType.VIEW_TYPE_GALLERY_OPEN_BUTTON.ordinal()) {
                buttons++;
            }
        }
        // the second gallery shows three of its five photos and a button for the other two
        assertEquals(1, buttons);
    }

    @Test
    public void aRatingHolderThatShowedFewerStarsShowsTheWholeNextRating() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleContentRecyclerAdapter adapter = adapter(activity);
        ArticleModel article = new ArticleModel();
        // The asserts read the second model's 4.5 and 5 as its rating and its star count.
        article.items.add(new RatingModel(2.5f, 0, 3, ""));
        article.items.add(new RatingModel(4.5f, 0, 5, ""));
        adapter.setArticle(article);

        // one holder shows the first rating, then is recycled for the second
        ArticleContentHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        // The same holder is bound to position 0 and then to position 1 with no new create, as
        // recycling would do.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);

        // A star count left at 3 from the first binding would fail here.
        assertEquals(5, ((RatingHolder) holder).getRating().getNumStars());
        // A delta of 0 asks for an exact match, which works because 4.5 is exact in binary
        // floating point.
        assertEquals(4.5f, ((RatingHolder) holder).getRating().getRating(), 0f);
    }
}
