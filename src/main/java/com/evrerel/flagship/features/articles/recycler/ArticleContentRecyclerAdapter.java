/*
 * Builds and shows an article as a RecyclerView list: setArticle flattens the ArticleModel into
 * items, each item maps to a ViewType whose ordinal is its view type int, and onCreateViewHolder
 * builds the matching holder, which binds through the shared AdapterHelper. Floated media and the
 * text after it are merged into half-width side items by measuring a pooled SideHolder. Inline ads
 * come from an AdInjector, and each ad type is encoded as the inline-ad ordinal plus a dense index
 * kept in adTypes. Bound ad views are cached by position and handed back through a view cache
 * extension, so ad holders are skipped on recycle and unbound only in releaseViewCacheExtensions.
 * Gallery open and close edit the live item list and then call notifyDataSetChanged, with the
 * close path posted to the main thread.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrerel.flagship.features.articles.AdInjector;
import com.evrerel.flagship.features.articles.AdView;
import com.evrerel.flagship.features.articles.AdViewInfo;
import com.evrerel.flagship.features.articles.models.ArWikitudeModelItem;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.ArticleModelItem;
import com.evrerel.flagship.features.articles.models.AudioModel;
import com.evrerel.flagship.features.articles.models.AuthorInfoModel;
import com.evrerel.flagship.features.articles.models.BylineModel;
import com.evrerel.flagship.features.articles.models.DateModel;
import com.evrerel.flagship.features.articles.models.DeckModel;
import com.evrerel.flagship.features.articles.models.FlowableItem;
import com.evrerel.flagship.features.articles.models.GalleryButtonItem;
import com.evrerel.flagship.features.articles.models.GalleryChildItem;
import com.evrerel.flagship.features.articles.models.GalleryParentItem;
import com.evrerel.flagship.features.articles.models.GalleryTitleModel;
import com.evrerel.flagship.features.articles.models.HalfWidthContentItem;
import com.evrerel.flagship.features.articles.models.HtmlModel;
import com.evrerel.flagship.features.articles.models.InlineAdItem;
import com.evrerel.flagship.features.articles.models.InlinePlayableMediaContentItem;
import com.evrerel.flagship.features.articles.models.InstagramPlayableItem;
import com.evrerel.flagship.features.articles.models.InterstitialLinkModel;
import com.evrerel.flagship.features.articles.models.KickerModel;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.models.OlympicsMedalsModel;
import com.evrerel.flagship.features.articles.models.PlayableMediaItem;
import com.evrerel.flagship.features.articles.models.PullQuoteItem;
import com.evrerel.flagship.features.articles.models.QuoteItem;
import com.evrerel.flagship.features.articles.models.RatingModel;
import com.evrerel.flagship.features.articles.models.StoryGapItem;
import com.evrerel.flagship.features.articles.models.TagLine;
import com.evrerel.flagship.features.articles.models.TitleModel;
import com.evrerel.flagship.features.articles.models.TwitterItem;
import com.evrerel.flagship.features.articles.models.WebViewModel;
import com.evrerel.flagship.features.articles.recycler.holders.ArWikitudeViewHolder;
import com.evrerel.flagship.features.articles.recycler.holders.AudioHolder;
import com.evrerel.flagship.features.articles.recycler.holders.AuthorInfoHolder;
import com.evrerel.flagship.features.articles.recycler.holders.BlockQuoteHolder;
import com.evrerel.flagship.features.articles.recycler.holders.ByLineHolder;
import com.evrerel.flagship.features.articles.recycler.holders.DateViewHolder;
import com.evrerel.flagship.features.articles.recycler.holders.DeckViewHolder;
import com.evrerel.flagship.features.articles.recycler.holders.GalleryButtonHolder;
import com.evrerel.flagship.features.articles.recycler.holders.GalleryItemHolder;
import com.evrerel.flagship.features.articles.recycler.holders.GalleryTitleHolder;
import com.evrerel.flagship.features.articles.recycler.holders.HeaderHolder;
import com.evrerel.flagship.features.articles.recycler.holders.HtmlViewHolder;
import com.evrerel.flagship.features.articles.recycler.holders.InstagramHolder;
import com.evrerel.flagship.features.articles.recycler.holders.InterstitialLinkHolder;
import com.evrerel.flagship.features.articles.recycler.holders.KickerViewHolder;
import com.evrerel.flagship.features.articles.recycler.holders.MediaFullWidthHolder;
import com.evrerel.flagship.features.articles.recycler.holders.OlympicsMedalsItemViewHolder;
import com.evrerel.flagship.features.articles.recycler.holders.PlayableMediaHolder;
import com.evrerel.flagship.features.articles.recycler.holders.PullQuoteHolder;
import com.evrerel.flagship.features.articles.recycler.holders.RatingHolder;
import com.evrerel.flagship.features.articles.recycler.holders.SideHolder;
import com.evrerel.flagship.features.articles.recycler.holders.StoryGapHolder;
import com.evrerel.flagship.features.articles.recycler.holders.TagLineHolder;
import com.evrerel.flagship.features.articles.recycler.holders.TextHolder;
import com.evrerel.flagship.features.articles.recycler.holders.TweetHolder;
import com.evrerel.flagship.features.articles.recycler.holders.WebViewHolder;
import com.evrerel.flagship.features.articles.recycler.video.InlinePlayableMediaHolder;
import com.evrerel.flagship.json.NativeContent;
import com.evrerel.view.ArticleFlowableView;
import com.evrerel.view.EmbeddedGalleryView;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Every bind passes the shared AdapterHelper, which carries the current article, night mode, the
 * click provider and the custom view types.
 */
public class ArticleContentRecyclerAdapter extends RecyclerView.Adapter<ArticleContentHolder> {
    public static final int WIDTH_FACTOR_DEFAULT = 0;
    public static final int WIDTH_FACTOR_FULL_BLEED = 1;
    public static final int WIDTH_FACTOR_MUG = 2;
    /**
     * Null until the first audio view type is created with no playable holder made before it;
     * after that this one holder is returned for every later audio request.
     */
    public AudioHolder audioHolder;
    /**
     * Layout inflated for the tag line row; a value of 0 or below means setArticle adds no TagLine
     * item at all.
     */
    public final int tagLineLayoutId;
    public final Context context;
    public final RecyclerView recyclerView;
    public final LayoutInflater inflater;
    /**
     * Flat list backing the adapter in display order: content items, side items, gallery rows, an
     * optional TagLine and InlineAdItems; gallery open and close edit it in place.
     */
    public final List<Object> items = new ArrayList<>();
    /**
     * Maps each ad type seen to a dense index given in order of first appearance; the index is
     * added to the inline-ad ordinal to form that ad's view type.
     */
    public final SparseIntArray adTypes = new SparseIntArray();
    /**
     * Ad views keyed by the adapter position they were last bound at; the view cache extension
     * returns them for that position instead of letting a new ad view be created.
     */
    public final SparseArray<View> adViews = new SparseArray<>();
    /**
     * Set to true when any playable media holder is created and never set back to false in this
     * class; from then on, newly created audio holders get an empty placeholder view.
     */
    public boolean isVideoArticle = false;
    /**
     * Runs the gallery close work on the main thread, where RecyclerView notifications belong.
     */
    public Handler notifyHandler = new Handler(Looper.getMainLooper());
    public final AdInjector adInjector;
    public final ItemIdGenerator itemIdGenerator;
    public final GalleryHelper galleryHelper;
    public final AdapterHelper helper;

    /**
     * Ordinals double as RecyclerView view type ints: FlowableItem values are read back by
     * ordinal, and every int above VIEW_TYPE_INLINE_AD is treated as an ad type, so
     * VIEW_TYPE_INLINE_AD has to stay last and the order fixed.
     */
    public enum ViewType {
        VIEW_TYPE_UNKNOWN,
        VIEW_TYPE_CUSTOM,
        VIEW_TYPE_HEADER,
        VIEW_TYPE_TEXT,
        VIEW_TYPE_GALLERY_ITEM,
        VIEW_TYPE_GALLERY_TITLE,
        VIEW_TYPE_MEDIA_FULL_WIDTH,
        VIEW_TYPE_MEDIA_SIDE_PLACEMENT,
        VIEW_TYPE_PLAYABLE_MEDIA_PLACEMENT,
        VIEW_TYPE_TWEET,
        VIEW_TYPE_INSTAGRAM,
        VIEW_TYPE_PLAYABLE_MEDIA_SIDE_PLACEMENT,
        VIEW_TYPE_PULL_QUOTE,
        VIEW_TYPE_BYLINE,
        VIEW_TYPE_DATE,
        VIEW_TYPE_TAG_LINE,
        VIEW_TYPE_AUTHOR_INFO,
        VIEW_TYPE_STORY_GAP,
        VIEW_TYPE_INLINE_PLAYABLE_MEDIA,
        VIEW_TYPE_KICKER,
        VIEW_TYPE_DECK,
        VIEW_TYPE_GALLERY_OPEN_BUTTON,
        VIEW_TYPE_AR_WIKITUDE,
        VIEW_TYPE_OLYMPICS_MEDALS,
        VIEW_TYPE_INTERSTITIAL_LINK,
        VIEW_TYPE_BLOCK_QUOTE,
        VIEW_TYPE_RATING,
        VIEW_TYPE_AUDIO,
        VIEW_TYPE_HTML,
        VIEW_TYPE_WEBVIEW,
        VIEW_TYPE_INLINE_AD
    }

    /**
     * Changes the passed RecyclerView itself (pool limit and view cache extension) besides
     * building the adapter; a null adInjector is replaced by one that yields no ads.
     */
    public ArticleContentRecyclerAdapter(RecyclerView recyclerView, AnimatedImageLoader animatedImageLoader, AdInjector adInjector, GalleryHelper galleryHelper, ItemIdGenerator itemIdGenerator, int fallbackImagePlaceholderId, int customTagLineLayoutId) {
        this.context = recyclerView.getContext();
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(this.context);
        this.helper = new AdapterHelper(this.context, animatedImageLoader, fallbackImagePlaceholderId);
        this.tagLineLayoutId = customTagLineLayoutId;
        if (adInjector == null) {
            adInjector = new DefaultAdInjector();
        }
        this.adInjector = adInjector;
        // A pool limit of 0 keeps holders whose view type equals the inline-ad ordinal, which is
        // the ad type indexed 0, out of the recycled pool, so those ad views are never handed to
        // another position.
        this.recyclerView.getRecycledViewPool().setMaxRecycledViews(ViewType.VIEW_TYPE_INLINE_AD.ordinal(), 0);
        // Consulted before the recycled pool; for the inline-ad ordinal it returns the ad view
        // last bound at that position, and null for other types or uncached positions, so normal
        // lookup and creation follow.
        this.recyclerView.setViewCacheExtension(new RecyclerView.ViewCacheExtension() {
            @Override
            public View getViewForPositionAndType(RecyclerView.Recycler recycler, int position, int type) {
                if (type == ViewType.VIEW_TYPE_INLINE_AD.ordinal()) {
                    return ArticleContentRecyclerAdapter.this.adViews.get(position);
                }
                return null;
            }
        });
        // Ids come from itemIdGenerator per item object, so a full notifyDataSetChanged can match
        // existing views to items by id.
        setHasStableIds(true);
        this.itemIdGenerator = itemIdGenerator;
        this.galleryHelper = galleryHelper;
    }

    /**
     * Rebuilds the list in a fixed order: ad positions for the article, content items, removal of
     * unrenderable items, half-width merging, static gallery items, tag line, then ad positions
     * for the finished list; views are notified once at the end.
     */
    public void setArticle(ArticleModel article) {
        // A web-view article is reduced to a single WebViewModel built from its source's content
        // URL; the source is cast to NativeContent, so any other source type throws
        // ClassCastException here.
        if (article.isWebViewArticle()) {
            WebViewModel webViewModel = new WebViewModel(((NativeContent) article.getSource()).getContentUrl());
            List<ArticleModelItem> webViewItems = new ArrayList<>();
            webViewItems.add(webViewModel);
            article.setItems(webViewItems);
        }
        this.helper.setArticle(article);
        this.items.clear();
        // First ad pass: positions are chosen from the article alone and handed to the helper with
        // the article; cleanPreviousData true wipes the previous article's ad type indices.
        SparseArray<AdViewInfo> articleAdPositions = this.adInjector.getAdPositions(article);
        setAdTypes(articleAdPositions, true);
        List<Object> items = this.helper.getContentItemsFromArticle(article, articleAdPositions);
        // Items whose view type is VIEW_TYPE_UNKNOWN, such as quote items with a subtype other
        // than blockquote or pullquote, are dropped here so no holder is ever requested for them.
        Iterator<Object> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (getViewType(iterator.next()) == ViewType.VIEW_TYPE_UNKNOWN) {
                iterator.remove();
            }
        }
        // Runs after the unknown filter, so only renderable text gets absorbed, and before the
        // second ad pass, so ad positions count the merged list.
        processHalfWidthItems(items);
        this.galleryHelper.addStaticGalleryItemsTo(items);
        // The open handler writes into this.items, the live list, not the local list, because it
        // fires after setArticle has already copied the items across.
        this.helper.setEmbeddedGalleryClick(new EmbeddedGalleryClick() {
            @Override
            public void onOpenClick(GalleryButtonItem button, int buttonPosition) {
                ArticleContentRecyclerAdapter.this.galleryHelper.insertGalleryChildItems(button, buttonPosition, ArticleContentRecyclerAdapter.this.items);
                ArticleContentRecyclerAdapter.this.notifyDataSetChanged();
            }
        });
        // The tag line is appended before the second ad pass, so that pass can place an ad after
        // it.
        if (this.tagLineLayoutId > 0) {
            items.add(new TagLine());
        }
        // SparseArray keys come back in ascending order and each insert shifts later items, so
        // keys are indices in the final list: keys 3 and 8 on ten items put ads at 3 and 8, with
        // the first ad counted in the 8. A key larger than the list size at that moment makes add
        // throw IndexOutOfBoundsException.
        SparseArray<AdViewInfo> adPositions = this.adInjector.getAdPositions(article, items);
        // cleanPreviousData false keeps the first-pass indices, so an ad type seen in both passes
        // keeps a single view type.
        setAdTypes(adPositions, false);
        for (int i = 0; i < adPositions.size(); i++) {
            items.add(adPositions.keyAt(i), new InlineAdItem(adPositions.valueAt(i)));
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setNightMode(boolean nightMode) {
        this.helper.setNightMode(nightMode);
    }

    public void setArticleItemsClickProvider(ArticleItemsClickProvider articleItemsClickProvider) {
        this.helper.setArticleItemsClickProvider(articleItemsClickProvider);
    }

    public ArticleModel getArticle() {
        return this.helper.getArticle();
    }

    public void setGalleryBarVisibilityListener(GalleryBarVisibilityListener galleryBarVisibilityListener) {
        this.galleryHelper.setGalleryBarVisibilityListener(galleryBarVisibilityListener);
    }

    /**
     * Gives each new ad type the next dense index, the map's current size, in the order the
     * SparseArray lists positions; known types are skipped. Example: types 7, 3, 7 yield 7→0 and
     * 3→1, and with VIEW_TYPE_INLINE_AD at ordinal 30 their view types are 30 and 31.
     */
    private void setAdTypes(SparseArray<AdViewInfo> adPositions, boolean cleanPreviousData) {
        if (cleanPreviousData) {
            this.adTypes.clear();
        }
        for (int i = 0; i < adPositions.size(); i++) {
            AdViewInfo adViewInfo = adPositions.valueAt(i);
            int type = adViewInfo.getType();
            // -1 is the not-found marker; stored indices start at 0, so it cannot clash with a
            // real entry.
            if (this.adTypes.get(type, -1) == -1) {
                this.adTypes.put(type, this.adTypes.size());
            }
        }
    }

    // Replaces floated media with a half-width side item and moves the following text into it until the side view is filled
    private void processHalfWidthItems(List<Object> items) {
        // Run state: side is the open side item, sidePosition the slot of its media, holder a
        // measuring SideHolder, h the target height, and flowTextToSide whether the run still
        // takes text.
        HalfWidthContentItem side = null;
        int sidePosition = -1;
        SideHolder holder = null;
        boolean flowTextToSide = true;
        int h = 0;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // Absorbed text is joined with a newline and its slot set to null rather than removed,
            // so i and sidePosition stay valid; the nulls are swept at the end.
            if (side != null && (item instanceof CharSequence) && flowTextToSide) {
                if (TextUtils.isEmpty(side.getText())) {
                    side.setText((CharSequence) item);
                } else {
                    side.setText(TextUtils.concat(side.getText(), "\n", (CharSequence) item));
                }
                items.set(i, null);
                if (holder != null) {
                    // Re-bound with the accumulated text after each block, so the measure below
                    // reflects all text absorbed so far.
                    holder.bind(side, i, this.helper);
                    // The width is exact at the RecyclerView's measured width; the height is
                    // unspecified.
                    holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(this.recyclerView.getMeasuredWidth(), View.MeasureSpec.EXACTLY), 0);
                    ((ArticleFlowableView) holder.itemView).setMeasureSideView(false);
                    // h is set only by the first measure of a run, padding included, and reused as
                    // the target passed to needMoreText for each later text block of the same run.
                    if (h == 0) {
                        h = holder.itemView.getMeasuredHeight() + holder.itemView.getPaddingTop() + holder.itemView.getPaddingBottom();
                    }
                    // Asked with side view measuring switched off; a false result makes the next
                    // item end the run even if that item is text.
                    flowTextToSide = ((ArticleFlowableView) holder.itemView).needMoreText(h);
                    ((ArticleFlowableView) holder.itemView).setMeasureSideView(true);
                }
            } else if (side != null) {
                // A non-text item, or text once the side is full, ends the run: the side item
                // overwrites the media at its slot and the measuring holder goes back to the pool.
                // This item is not itself checked for floating, so a floated media directly after
                // a run stays an ordinary media item.
                items.set(sidePosition, side);
                if (holder != null) {
                    this.recyclerView.getRecycledViewPool().putRecycledView(holder);
                }
                side = null;
                holder = null;
                sidePosition = -1;
                flowTextToSide = true;
                h = 0;
            } else {
                // Twitter and Instagram items are never floated; a floatPosition of 0 keeps the
                // media full width.
                boolean playable = item instanceof PlayableMediaItem;
                if ((playable || item instanceof MediaItem) && !(item instanceof InstagramPlayableItem) && !(item instanceof TwitterItem)) {
                    MediaItem mediaItem = (MediaItem) item;
                    if (mediaItem.getFloatPosition() != 0) {
                        if (playable) {
                            side = new HalfWidthContentItem.PlayableMedia(item, "");
                        } else {
                            side = new HalfWidthContentItem.Media(item, "");
                        }
                        mediaItem.setShouldShowTitle(false);
                        // The measuring holder comes from the pool for the side view type when one
                        // is there, else from createViewHolder, which for a playable side also
                        // sets isVideoArticle.
                        holder = (SideHolder) this.recyclerView.getRecycledViewPool().getRecycledView(side.getViewType());
                        if (holder == null) {
                            holder = (SideHolder) createViewHolder(this.recyclerView, side.getViewType());
                        }
                        // The media stays in this slot until the run ends, when side replaces it.
                        sidePosition = i;
                    }
                }
            }
        }
        // A run still open when the list ends is closed the same way.
        if (side != null) {
            items.set(sidePosition, side);
            if (holder != null) {
                this.recyclerView.getRecycledViewPool().putRecycledView(holder);
            }
        }
        // Sweeps the slots nulled above. Example: [floated media, "A", "B", image] becomes [side
        // with text "A\nB", image] when the side never fills.
        items.removeAll(Collections.singleton(null));
    }

    @Override
    public void onViewRecycled(ArticleContentHolder holder) {
        onUnbindViewHolder(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(ArticleContentHolder holder) {
        // The holder is unbound even when it failed to recycle; the superclass answer on whether
        // to recycle anyway is passed through unchanged.
        onUnbindViewHolder(holder);
        return super.onFailedToRecycleView(holder);
    }

    private void onUnbindViewHolder(ArticleContentHolder holder) {
        // Ad holders stay bound because their views are kept in adViews for reuse;
        // releaseViewCacheExtensions is where they get unbound.
        if (holder instanceof AdViewHolder) {
            return;
        }
        holder.unbind();
    }

    /**
     * Check order decides overlaps: custom types win over all, FlowableItem comes before the media
     * types, InlinePlayableMediaContentItem before PlayableMediaItem, and PlayableMediaItem before
     * MediaItem, so an item matching several takes the first. Every instanceof test here is false
     * for null.
     */
    private ViewType getViewType(Object item) {
        if (this.helper.findCustomType(item) != null) {
            return ViewType.VIEW_TYPE_CUSTOM;
        }
        if (item instanceof TagLine) {
            return ViewType.VIEW_TYPE_TAG_LINE;
        }
        if (item instanceof TitleModel) {
            return ViewType.VIEW_TYPE_HEADER;
        }
        if (item instanceof InlineAdItem) {
            return ViewType.VIEW_TYPE_INLINE_AD;
        }
        if (item instanceof TwitterItem) {
            return ViewType.VIEW_TYPE_TWEET;
        }
        if (item instanceof InstagramPlayableItem) {
            return ViewType.VIEW_TYPE_INSTAGRAM;
        }
        if (item instanceof PullQuoteItem) {
            return ViewType.VIEW_TYPE_PULL_QUOTE;
        }
        if (item instanceof BylineModel) {
            return ViewType.VIEW_TYPE_BYLINE;
        }
        if (item instanceof DateModel) {
            return ViewType.VIEW_TYPE_DATE;
        }
        if (item instanceof AuthorInfoModel) {
            return ViewType.VIEW_TYPE_AUTHOR_INFO;
        }
        if (item instanceof StoryGapItem) {
            return ViewType.VIEW_TYPE_STORY_GAP;
        }
        if (item instanceof FlowableItem) {
            // The item's own int is used as an ordinal; a value outside the enum's range throws
            // ArrayIndexOutOfBoundsException.
            return ViewType.values()[((FlowableItem) item).getViewType()];
        }
        if (item instanceof InlinePlayableMediaContentItem) {
            return ViewType.VIEW_TYPE_INLINE_PLAYABLE_MEDIA;
        }
        if (item instanceof PlayableMediaItem) {
            return ViewType.VIEW_TYPE_PLAYABLE_MEDIA_PLACEMENT;
        }
        if (item instanceof GalleryButtonItem) {
            return ViewType.VIEW_TYPE_GALLERY_OPEN_BUTTON;
        }
        if ((item instanceof GalleryParentItem) || (item instanceof GalleryChildItem)) {
            return ViewType.VIEW_TYPE_GALLERY_ITEM;
        }
        if (item instanceof GalleryTitleModel) {
            return ViewType.VIEW_TYPE_GALLERY_TITLE;
        }
        if (item instanceof ArWikitudeModelItem) {
            return ViewType.VIEW_TYPE_AR_WIKITUDE;
        }
        if (item instanceof MediaItem) {
            return ViewType.VIEW_TYPE_MEDIA_FULL_WIDTH;
        }
        if (item instanceof OlympicsMedalsModel) {
            return ViewType.VIEW_TYPE_OLYMPICS_MEDALS;
        }
        if (item instanceof KickerModel) {
            return ViewType.VIEW_TYPE_KICKER;
        }
        if (item instanceof DeckModel) {
            return ViewType.VIEW_TYPE_DECK;
        }
        if (item instanceof CharSequence) {
            return ViewType.VIEW_TYPE_TEXT;
        }
        if (item instanceof HalfWidthContentItem.Media) {
            return ViewType.VIEW_TYPE_MEDIA_SIDE_PLACEMENT;
        }
        if (item instanceof HalfWidthContentItem.PlayableMedia) {
            return ViewType.VIEW_TYPE_PLAYABLE_MEDIA_SIDE_PLACEMENT;
        }
        if (item instanceof InterstitialLinkModel) {
            return ViewType.VIEW_TYPE_INTERSTITIAL_LINK;
        }
        // Subtypes are matched ignoring case; a null or any other subtype gives VIEW_TYPE_UNKNOWN,
        // which setArticle filters out.
        if (item instanceof QuoteItem) {
            String subType = ((QuoteItem) item).getSubType();
            if (subType != null) {
                if (subType.equalsIgnoreCase("blockquote")) {
                    return ViewType.VIEW_TYPE_BLOCK_QUOTE;
                }
                if (subType.equalsIgnoreCase("pullquote")) {
                    return ViewType.VIEW_TYPE_PULL_QUOTE;
                }
            }
            return ViewType.VIEW_TYPE_UNKNOWN;
        } else if (item instanceof RatingModel) {
            return ViewType.VIEW_TYPE_RATING;
        } else {
            if (item instanceof AudioModel) {
                return ViewType.VIEW_TYPE_AUDIO;
            }
            if (item instanceof HtmlModel) {
                return ViewType.VIEW_TYPE_HTML;
            }
            if (item instanceof WebViewModel) {
                return ViewType.VIEW_TYPE_WEBVIEW;
            }
            return ViewType.VIEW_TYPE_UNKNOWN;
        }
    }

    /**
     * Out-of-range positions yield null rather than throwing.
     */
    private Object getItem(int position) {
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Custom items return the helper's own int unchanged; ads return the inline-ad ordinal plus
     * their adTypes index, with an unknown ad type falling back to index 0; everything else
     * returns its ordinal.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        Object item = getItem(position);
        ViewType viewTypes = getViewType(item);
        if (viewTypes == ViewType.VIEW_TYPE_CUSTOM) {
            return this.helper.findCustomType(item);
        }
        if (ViewType.VIEW_TYPE_INLINE_AD == viewTypes) {
            int type = ((InlineAdItem) item).getAdViewInfo().getType();
            viewType = viewTypes.ordinal() + this.adTypes.get(type, 0);
        } else {
            viewType = viewTypes.ordinal();
        }
        return viewType;
    }

    /**
     * Unlike getItem, this indexes items directly, so an out-of-range position throws.
     */
    @Override
    public long getItemId(int position) {
        return this.itemIdGenerator.getItemId(this.items.get(position));
    }

    public AudioHolder getAudioHolder() {
        return this.audioHolder;
    }

    /**
     * An ad holder's view is recorded under the position it was bound at, for the view cache
     * extension and doAnyInlineAdsBetweenThesePositions; binding another ad at that position
     * overwrites the entry.
     */
    @Override
    public void onBindViewHolder(ArticleContentHolder holder, int position) {
        holder.bind(getItem(position), position, this.helper);
        if (holder instanceof AdViewHolder) {
            this.adViews.put(position, ((AdViewHolder) holder).getItemView());
        }
    }

    /**
     * Custom types are checked first; other ints up to the inline-ad ordinal map straight to their
     * constant, and larger ones fold to VIEW_TYPE_INLINE_AD, which has no case and reaches default
     * along with VIEW_TYPE_UNKNOWN and VIEW_TYPE_CUSTOM.
     */
    @Override
    public ArticleContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.helper.isCustomType(viewType)) {
            return this.helper.createCustomHolder(parent, viewType);
        }
        switch (viewType <= ViewType.VIEW_TYPE_INLINE_AD.ordinal() ? ViewType.values()[viewType] : ViewType.VIEW_TYPE_INLINE_AD) {
            case VIEW_TYPE_HEADER:
                return new HeaderHolder(this.inflater.inflate(R.layout.fragment_article_header, parent, false));
            case VIEW_TYPE_TEXT:
                return new TextHolder(this.inflater.inflate(R.layout.fragment_article_text, parent, false));
            case VIEW_TYPE_GALLERY_ITEM:
                return new GalleryItemHolder(this.inflater.inflate(R.layout.fragment_article_gallery_item, parent, false));
            case VIEW_TYPE_GALLERY_TITLE:
                return new GalleryTitleHolder(this.inflater.inflate(R.layout.fragment_article_header, parent, false));
            case VIEW_TYPE_MEDIA_FULL_WIDTH:
                return new MediaFullWidthHolder(this.inflater.inflate(R.layout.fragment_article_full_width_media, parent, false));
            case VIEW_TYPE_MEDIA_SIDE_PLACEMENT:
                // Side placement wraps a media holder's view as the side view of an
                // ArticleFlowableView; SideHolder keeps both the outer view and the inner holder.
                ArticleFlowableView sideMediaItemView = new ArticleFlowableView(this.context);
                MediaFullWidthHolder sideAdapter = new MediaFullWidthHolder(this.inflater.inflate(R.layout.fragment_article_side_media, parent, false));
                sideMediaItemView.addSideView(sideAdapter.itemView);
                return new SideHolder(sideMediaItemView, sideAdapter);
            case VIEW_TYPE_PLAYABLE_MEDIA_PLACEMENT:
                // Creating any playable holder marks the adapter as a video article, which changes
                // what later audio requests receive.
                this.isVideoArticle = true;
                return new PlayableMediaHolder(this.inflater.inflate(R.layout.fragment_article_full_width_media, parent, false));
            case VIEW_TYPE_TWEET:
                return new TweetHolder(this.inflater.inflate(R.layout.fragment_full_width_tweet, parent, false));
            case VIEW_TYPE_INSTAGRAM:
                return new InstagramHolder(this.inflater.inflate(R.layout.fragment_full_width_instagram, parent, false));
            case VIEW_TYPE_PLAYABLE_MEDIA_SIDE_PLACEMENT:
                this.isVideoArticle = true;
                ArticleFlowableView sidePlayableItemView = new ArticleFlowableView(this.context);
                PlayableMediaHolder sidePlayableAdapter = new PlayableMediaHolder(this.inflater.inflate(R.layout.fragment_article_side_media, parent, false));
                sidePlayableItemView.addSideView(sidePlayableAdapter.itemView);
                return new SideHolder(sidePlayableItemView, sidePlayableAdapter);
            case VIEW_TYPE_PULL_QUOTE:
                return new PullQuoteHolder(this.inflater.inflate(R.layout.article_fragment_pullquote, parent, false));
            case VIEW_TYPE_BYLINE:
                return new ByLineHolder(this.inflater.inflate(R.layout.fragment_article_header, parent, false));
            case VIEW_TYPE_DATE:
                return new DateViewHolder(this.inflater.inflate(R.layout.article_fragment_date, parent, false));
            case VIEW_TYPE_TAG_LINE:
                return new TagLineHolder(this.inflater.inflate(this.tagLineLayoutId, parent, false));
            case VIEW_TYPE_AUTHOR_INFO:
                return new AuthorInfoHolder(this.inflater.inflate(R.layout.fragment_article_author_info, parent, false));
            case VIEW_TYPE_STORY_GAP:
                return new StoryGapHolder(new View(this.context));
            case VIEW_TYPE_INLINE_PLAYABLE_MEDIA:
                return new InlinePlayableMediaHolder(this.inflater.inflate(R.layout.fragment_article_inline_video, parent, false));
            case VIEW_TYPE_KICKER:
                return new KickerViewHolder(this.inflater.inflate(R.layout.fragment_article_header, parent, false));
            case VIEW_TYPE_DECK:
                return new DeckViewHolder(this.inflater.inflate(R.layout.fragment_article_header, parent, false));
            case VIEW_TYPE_GALLERY_OPEN_BUTTON:
                return new GalleryButtonHolder(new EmbeddedGalleryView(this.context));
            case VIEW_TYPE_AR_WIKITUDE:
                return new ArWikitudeViewHolder(this.inflater.inflate(R.layout.fragment_article_ar_wikitude, parent, false));
            case VIEW_TYPE_OLYMPICS_MEDALS:
                return new OlympicsMedalsItemViewHolder(this.inflater.inflate(R.layout.fragment_article_olympics_medals, parent, false));
            case VIEW_TYPE_INTERSTITIAL_LINK:
                return new InterstitialLinkHolder(this.inflater.inflate(R.layout.fragment_article_interstitial_link, parent, false));
            case VIEW_TYPE_BLOCK_QUOTE:
                return new BlockQuoteHolder(this.inflater.inflate(R.layout.article_fragment_blockquote, parent, false));
            case VIEW_TYPE_RATING:
                return new RatingHolder(this.inflater.inflate(R.layout.article_item_rating, parent, false));
            case VIEW_TYPE_AUDIO:
                // Depends on creation order: once any playable holder exists, audio gets a bare
                // View; otherwise one AudioHolder is made and returned for this and every later
                // audio request.
                if (this.isVideoArticle) {
                    return new ArticleContentHolder(new View(this.context));
                }
                if (this.audioHolder == null) {
                    this.audioHolder = new AudioHolder(this.inflater.inflate(R.layout.native_audio_article_view, parent, false));
                }
                return this.audioHolder;
            case VIEW_TYPE_HTML:
                return new HtmlViewHolder(this.inflater.inflate(R.layout.fragment_html_view_holder, parent, false));
            case VIEW_TYPE_WEBVIEW:
                return new WebViewHolder(this.inflater.inflate(R.layout.fragment_html_view_holder, parent, false));
            default:
                // Removes the view type offset to get the dense index, then finds the ad type
                // holding it. Example: adTypes {3→1, 7→0} and viewType 31 give index 1,
                // indexOfValue returns the slot of key 3, and the ad view is requested for type 3.
                int position = this.adTypes.indexOfValue(viewType - ViewType.VIEW_TYPE_INLINE_AD.ordinal());
                // No ad type holding that index, or ads suppressed by the injector, gives a holder
                // around a bare View instead of an ad.
                if (position < 0 || this.adInjector.shouldSuppressAds()) {
                    return new ArticleContentHolder(new View(this.context));
                }
                return new AdViewHolder(this.adInjector.getAdView(this.adTypes.keyAt(position), parent, getArticle()));
        }
    }

    /**
     * Unbinds each cached ad view that belongs to an AdViewHolder, since recycling skips those
     * holders, then empties the cache so the extension returns null until ads are bound again.
     */
    public void releaseViewCacheExtensions() {
        if (this.adViews != null) {
            for (int i = 0; i < this.adViews.size(); i++) {
                View v = this.adViews.get(this.adViews.keyAt(i));
                RecyclerView.ViewHolder vh = this.recyclerView.getChildViewHolder(v);
                if (vh instanceof AdViewHolder) {
                    ((AdViewHolder) vh).unbind();
                }
            }
            this.adViews.clear();
        }
    }

    /**
     * Walks the inclusive range against cached ad views; a hit means an ad was bound at that
     * position at some point, and a range with first after last returns false.
     */
    public boolean doAnyInlineAdsBetweenThesePositions(int firstVisiblePos, int lastVisiblePos) {
        if (this.adViews != null) {
            int i = firstVisiblePos;
            while (i <= lastVisiblePos) {
                if (this.adViews.get(i) == null) {
                    i++;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * AdView that is its own view and whose bind and unbind do nothing; the default injector
     * returns it for every ad view request.
     */
    public static class EmptyAdView extends View implements AdView {
        public EmptyAdView(Context context) {
            super(context);
        }

        @Override
        public void bind(AdViewInfo adViewInfo) {
        }

        @Override
        public void unbind() {
        }

        @Override
        public View getView() {
            return this;
        }
    }

    /**
     * Posted rather than run at once, so the close happens later on the main thread; the gallery
     * helper edits items and reports whether it did, and only then is the adapter notified.
     */
    public void closeGalleryIfNeed() {
        this.notifyHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ArticleContentRecyclerAdapter.this.galleryHelper.closeGalleryIfNeed(false, ArticleContentRecyclerAdapter.this.items, ArticleContentRecyclerAdapter.this.recyclerView)) {
                    ArticleContentRecyclerAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Passes true where closeGalleryIfNeed passes false; otherwise the same posted close and
     * conditional notify.
     */
    public void closeGallery() {
        this.notifyHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ArticleContentRecyclerAdapter.this.galleryHelper.closeGalleryIfNeed(true, ArticleContentRecyclerAdapter.this.items, ArticleContentRecyclerAdapter.this.recyclerView)) {
                    ArticleContentRecyclerAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Used when the constructor gets a null injector: both position passes are empty, so
     * setArticle adds no InlineAdItem; ads are never suppressed and any ad view request gets an
     * EmptyAdView.
     */
    public static class DefaultAdInjector implements AdInjector {
        /**
         * Private, so only the enclosing adapter creates it.
         */
        private DefaultAdInjector() {
        }

        @Override
        public boolean shouldSuppressAds() {
            return false;
        }

        @Override
        public SparseArray<AdViewInfo> getAdPositions(ArticleModel articleModel, List<Object> list) {
            // The list-aware pass just repeats the article-only one, ignoring the list.
            return getAdPositions(articleModel);
        }

        @Override
        public SparseArray<AdViewInfo> getAdPositions(ArticleModel articleModel) {
            // Empty, so the first setAdTypes call clears adTypes and the second adds nothing to
            // it.
            return new SparseArray<>(0);
        }

        @Override
        public AdView getAdView(int adType, ViewGroup parent, ArticleModel article) {
            return new EmptyAdView(parent.getContext());
        }
    }
}
