/*
 * Turns an article model into the flat list of objects a list adapter renders, and supplies the
 * styled text and theme-derived style ids its view holders use. getContentItemsFromArticle walks
 * the article's items in order. Text and list items are appended to a shared
 * SpannableStringBuilder, while every other recognised item first flushes that builder into a
 * styled SpannableString through closeOutTextView and closeOutLastTextBlock, then joins the list
 * as itself, with inline ads, one story gap marker and footer ads spliced in by index. Item
 * classes map to view type ids through a static table, and classes added through registerModel get
 * ids from 100 upward in the static customHolders registry, which createCustomHolder later uses to
 * build their holders. The constructor resolves every style once, and the caption, link and title
 * helpers wrap text in those styles, turning URL spans into clickable spans that report to the
 * click provider.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.QuoteSpan;
import android.text.style.URLSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.evrerel.flagship.features.articles.AdViewInfo;
import com.evrerel.flagship.features.articles.models.ArWikitudeModelItem;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.ArticleModelItem;
import com.evrerel.flagship.features.articles.models.AudioModel;
import com.evrerel.flagship.features.articles.models.AuthorInfoModel;
import com.evrerel.flagship.features.articles.models.BylineModel;
import com.evrerel.flagship.features.articles.models.DateModel;
import com.evrerel.flagship.features.articles.models.DeckModel;
import com.evrerel.flagship.features.articles.models.GalleryParentItem;
import com.evrerel.flagship.features.articles.models.GalleryTitleModel;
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
import com.evrerel.flagship.features.articles.models.TextBlockInfo;
import com.evrerel.flagship.features.articles.models.TextItem;
import com.evrerel.flagship.features.articles.models.TextList;
import com.evrerel.flagship.features.articles.models.TitleModel;
import com.evrerel.flagship.features.articles.models.TwitterItem;
import com.evrerel.flagship.features.articles.models.WebViewModel;
import com.evrerel.text.BlockquoteSpan;
import com.evrerel.text.GlobalFontAdjustmentSpan;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.ProportionalLayout;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-instance state covers styles, the text builder, the article and click hooks, while the
 * custom-type registry and the class-to-type table are static and shared by every instance.
 */
public class AdapterHelper {

    public static final int BLOCK_PARAGRAPH_LIMIT = 5;
    public static final int DEFAULT_AD_PLACEMENT_INDEX = 4;
    /**
     * View type ids returned for content items; custom registrations start at
     * ITEM_TYPE_CUSTOM_OFFSET, so built-in ids must stay below 100 for isCustomType to tell the
     * two kinds apart.
     */
    public static final int ITEM_TYPE_AR_WIKITUDE = 18;
    public static final int ITEM_TYPE_AUDIO = 24;
    public static final int ITEM_TYPE_AUTHOR_INFO = 13;
    public static final int ITEM_TYPE_BYLINE = 12;
    public static final int ITEM_TYPE_CUSTOM_OFFSET = 100;
    public static final int ITEM_TYPE_DATE = 17;
    public static final int ITEM_TYPE_DECK = 16;
    public static final int ITEM_TYPE_GALLERY = 9;
    public static final int ITEM_TYPE_GALLERY_TITLE = 20;
    public static final int ITEM_TYPE_HTML = 25;
    public static final int ITEM_TYPE_IMAGE = 2;
    public static final int ITEM_TYPE_INLINE_AD = 11;
    public static final int ITEM_TYPE_INSTAGRAM = 6;
    public static final int ITEM_TYPE_INTERSTITIAL_LINK = 21;
    public static final int ITEM_TYPE_KICKER = 15;
    public static final int ITEM_TYPE_LIST = 10;
    public static final int ITEM_TYPE_OLYMPICS_MEDALS = 19;
    public static final int ITEM_TYPE_PULLQUOTE = 8;
    public static final int ITEM_TYPE_QUOTE = 22;
    public static final int ITEM_TYPE_RATING = 23;
    public static final int ITEM_TYPE_SANATIZED_HTML = 3;
    public static final int ITEM_TYPE_TITLE = 14;
    public static final int ITEM_TYPE_TWEET = 7;
    public static final int ITEM_TYPE_UNKNOWN = 1;
    public static final int ITEM_TYPE_VIDEO = 5;
    public static final int ITEM_TYPE_WEB_VIEW = 26;
    public static final int SECOND_MEDIA_SLOT_PARAGRAPH_COUNT = 8;

    /**
     * Static registry from custom view type id to model class and holder factory, filled by
     * registerModel and read by every instance; ids are handed out in increasing order, so
     * scanning by index follows registration order.
     */
    public final static SparseArray<CustomItem> customHolders = new SparseArray<>();
    /**
     * Built-in table from exact model class to view type; lookups use getClass(), so a subclass of
     * a listed class is not found here and falls through to the custom registry. Two classes may
     * share one type, as the video pair and the gallery pair do.
     */
    public static Map<Class<?>, Integer> ContentItemsTypesMap = new HashMap<>();

    static {
        ContentItemsTypesMap.put(PullQuoteItem.class, ITEM_TYPE_PULLQUOTE);
        ContentItemsTypesMap.put(TextItem.class, ITEM_TYPE_SANATIZED_HTML);
        ContentItemsTypesMap.put(InstagramPlayableItem.class, ITEM_TYPE_INSTAGRAM);
        ContentItemsTypesMap.put(TwitterItem.class, ITEM_TYPE_TWEET);
        ContentItemsTypesMap.put(PlayableMediaItem.class, ITEM_TYPE_VIDEO);
        ContentItemsTypesMap.put(InlinePlayableMediaContentItem.class, ITEM_TYPE_VIDEO);
        ContentItemsTypesMap.put(GalleryParentItem.class, ITEM_TYPE_GALLERY);
        ContentItemsTypesMap.put(MediaItem.class, ITEM_TYPE_GALLERY);
        ContentItemsTypesMap.put(TextList.class, ITEM_TYPE_LIST);
        ContentItemsTypesMap.put(BylineModel.class, ITEM_TYPE_BYLINE);
        ContentItemsTypesMap.put(DateModel.class, ITEM_TYPE_DATE);
        ContentItemsTypesMap.put(AuthorInfoModel.class, ITEM_TYPE_AUTHOR_INFO);
        ContentItemsTypesMap.put(InlineAdItem.class, ITEM_TYPE_INLINE_AD);
        ContentItemsTypesMap.put(KickerModel.class, ITEM_TYPE_KICKER);
        ContentItemsTypesMap.put(TitleModel.class, ITEM_TYPE_TITLE);
        ContentItemsTypesMap.put(DeckModel.class, ITEM_TYPE_DECK);
        ContentItemsTypesMap.put(GalleryTitleModel.class, ITEM_TYPE_GALLERY_TITLE);
        ContentItemsTypesMap.put(ArWikitudeModelItem.class, AdapterHelper.ITEM_TYPE_AR_WIKITUDE);
        ContentItemsTypesMap.put(OlympicsMedalsModel.class, AdapterHelper.ITEM_TYPE_OLYMPICS_MEDALS);
        ContentItemsTypesMap.put(InterstitialLinkModel.class, AdapterHelper.ITEM_TYPE_INTERSTITIAL_LINK);
        ContentItemsTypesMap.put(QuoteItem.class, AdapterHelper.ITEM_TYPE_QUOTE);
        ContentItemsTypesMap.put(RatingModel.class, AdapterHelper.ITEM_TYPE_RATING);
        ContentItemsTypesMap.put(AudioModel.class, AdapterHelper.ITEM_TYPE_AUDIO);
        ContentItemsTypesMap.put(HtmlModel.class, AdapterHelper.ITEM_TYPE_HTML);
        ContentItemsTypesMap.put(WebViewModel.class, AdapterHelper.ITEM_TYPE_WEB_VIEW);
    }

    /**
     * Next id handed out by registerModel; it starts at the custom offset and only grows, so each
     * registration gets a distinct id.
     */
    public static int modelIdCounter = AdapterHelper.ITEM_TYPE_CUSTOM_OFFSET;

    /**
     * Tracks the text block being built in builder, with its subtype, start offset and a paragraph
     * count; closeOutLastTextBlock consumes it and resets it.
     */
    public final TextBlockInfo currentTextBlockInfo = new TextBlockInfo();
    /**
     * Scratch buffer for consecutive text and list items; getContentItemsFromArticle locks on it,
     * so list builds on one instance run one at a time.
     */
    public final SpannableStringBuilder builder = new SpannableStringBuilder();
    public final Context context;
    public AnimatedImageLoader imageLoader;
    /**
     * Style resource ids resolved once in the constructor; the span helpers and getters use these
     * ids directly.
     */
    public final int textItemStyle;
    public final int textItemSubheadStyle;
    public final int textItemFooterStyle;
    public final int textItemIntroStyle;
    public final int textItemLetterStyle;
    public final int textItemLinkStyle;
    public final int inlineHeaderStyle;
    public final int pullQuoteStyle;
    public final int pullQuoteCaptionStyle;
    public final int imageCaptionStyle;
    public final int imageCaptionPrependStyle;
    public final int imageCreditStyle;
    public final int textBylineStyle;
    public final int textDatelineStyle;
    public final int textHeadlineStyle;
    /**
     * Unlike the fields above these are resolved values, a color int and two pixel sizes, passed
     * straight to each BlockquoteSpan.
     */
    public final int blockquoteLineColor;
    public final int blockquoteMargin;
    public final int blockquoteLineWidth;
    public final int textKickerStyle;
    public final int textStoryTypeStyle;
    public final int textDeckStyle;
    public final int galleryTitleStyle;
    public final int videoCaptionStyle;
    public final int blockQuoteStyle;
    public final int ratingTitleStyle;
    public final int ratingTextStyle;
    /**
     * Line spacing read from inside the body text and headline styles; the extra values come from
     * getDimensionPixelSize, so they are whole pixels stored as floats.
     */
    public final float textSpacingExtra;
    public final float textSpacingMult;
    public final float headLineSpacingExtra;
    public final float headLineSpacingMult;
    /**
     * Queried at click time by the ClickableSpans that makeLinkClickable creates, so it must be
     * set before a link is tapped.
     */
    public ArticleItemsClickProvider articleItemsClickProvider;
    public EmbeddedGalleryClick embeddedGalleryClick;
    public boolean nightMode;

    /**
     * Held for callers through getArticle and setArticle; getContentItemsFromArticle takes its
     * article as a parameter and neither reads nor sets this field.
     */
    public ArticleModel article;

    /**
     * Reads each style id from the ArticleItems attributes of styleId, falling back to the
     * matching built-in style when an attribute is absent, then reads line spacing from within the
     * resolved body and headline styles. Each TypedArray is recycled in a finally block, so it is
     * released even if a lookup throws.
     */
    public AdapterHelper(Context context, AnimatedImageLoader imageLoader, int styleId) {

        this.context = context;
        this.imageLoader = imageLoader;

        TypedArray itemsStyles = context.getTheme().obtainStyledAttributes(styleId, R.styleable.ArticleItems);
        try {
            this.textItemStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_text_style, R.style.ArticleText);
            this.textItemSubheadStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_text_subhead_style,
                    R.style.ArticleText_Subhead);
            this.textItemFooterStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_text_footer_style,
                    R.style.ArticleText_Footer);
            this.textItemIntroStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_text_intro_style,
                    R.style.ArticleText_Intro);
            this.textItemLetterStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_text_letter_style,
                    R.style.ArticleText_Letter);
            this.textItemLinkStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_text_link_style,
                    R.style.ArticleText_Link);
            this.inlineHeaderStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_inline_header_style,
                    R.style.ArticleText_InlineHeader);
            pullQuoteStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_pull_quote_style, R.style.ArticleText_PullQuote);
            pullQuoteCaptionStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_pull_quote_caption_style, R.style
                    .ArticleText_PullQuote_Caption);
            imageCaptionStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_image_caption_style,
                    R.style.ArticleText_ImageCaption);
            imageCaptionPrependStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_image_caption_prepend_style,
                    R.style.ArticleText_ImageCaption_Prepend);
            imageCreditStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_image_credit_style, R.style.ArticleText_ImageCredit);
            textBylineStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_byline_style, R.style.ArticleText_Byline);
            textDatelineStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_dateline_style, R.style.ArticleText_Dateline);
            textHeadlineStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_headline_style, R.style.ArticleText_Headline);
            // The attribute names a color resource, which ContextCompat.getColor turns into a
            // color int for the current context.
            blockquoteLineColor = ContextCompat.getColor(context,
                    itemsStyles.getResourceId(R.styleable.ArticleItems_article_blockquote_color, R.color.article_text_blockquote_margin_color));
            // The margin and width attributes name dimension resources, converted here to whole
            // pixels.
            blockquoteMargin = context.getResources().getDimensionPixelSize(itemsStyles.getResourceId(R.styleable.ArticleItems_article_blockquote_margin,
                    R.dimen.article_text_blockquote_margin_color_size));
            blockquoteLineWidth = context.getResources().getDimensionPixelSize(itemsStyles.getResourceId(R.styleable.ArticleItems_article_blockquote_width,
                    R.dimen.article_text_blockquote_margin_gap_size));
            textKickerStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_kicker_style, R.style.ArticleText_Kicker);
            textStoryTypeStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_story_type_style, R.style.ArticleText_Kicker_StoryType);
            this.textDeckStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_deck_style, R.style.ArticleText_Deck);
            this.galleryTitleStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_gallery_title_style, R.style.ArticleText_GalleryTitle);
            this.videoCaptionStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_video_caption_style, R.style.ArticleVideoCaption);
            this.blockQuoteStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_block_quote_style, R.style.ArticleText_BlockQuote);
            this.ratingTitleStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_rating_bar_title_style, R.style.ArticleRatingBarTitle);
            this.ratingTextStyle = itemsStyles.getResourceId(R.styleable.ArticleItems_article_rating_bar_text_style, R.style.ArticleRatingBarText);
        } finally {
            itemsStyles.recycle();
        }

        // Second pass reads the same styleable from the body text style the first pass chose, so
        // spacing follows that choice; the defaults are 0 extra pixels and a multiplier of 1.
        TypedArray styledAttributes = context.obtainStyledAttributes(textItemStyle, R.styleable.ArticleItems);

        try {
            this.textSpacingExtra = styledAttributes.getDimensionPixelSize(R.styleable.ArticleItems_article_line_spacing_extra, 0);
            this.textSpacingMult = styledAttributes.getFloat(R.styleable.ArticleItems_article_line_spacing_mult, 1.0f);
        } finally {
            styledAttributes.recycle();
        }

        // Same lookup on the chosen headline style gives the headline spacing.
        styledAttributes = context.obtainStyledAttributes(textHeadlineStyle, R.styleable.ArticleItems);

        try {
            this.headLineSpacingExtra = styledAttributes.getDimensionPixelSize(R.styleable.ArticleItems_article_line_spacing_extra, 0);
            this.headLineSpacingMult = styledAttributes.getFloat(R.styleable.ArticleItems_article_line_spacing_mult, 1.0f);
        } finally {
            styledAttributes.recycle();
        }
    }

    /**
     * Pairs a registered model class with the factory that builds its holder; findCustomType and
     * findCustomTypeByClass match items against type.
     */
    public static class CustomItem {
        public final Class<? extends ArticleModelItem> type;
        public final CustomHolderFactory factory;

        public CustomItem(Class<? extends ArticleModelItem> type, CustomHolderFactory factory) {
            this.type = type;
            this.factory = factory;
        }
    }

    /**
     * Stores the class under the current counter value, then advances it. Example: the first two
     * calls get ids 100 and 101. Registering one class twice gives it two ids, and both lookups
     * return the first match by index, which is the lower id.
     */
    public static void registerModel(Class<? extends ArticleModelItem> type, CustomHolderFactory factory) {
        customHolders.put(AdapterHelper.modelIdCounter, new CustomItem(type, factory));
        AdapterHelper.modelIdCounter++;
    }

    /**
     * Any id at or above the offset counts, whether or not it was ever registered.
     */
    public boolean isCustomType(int viewType) {
        return viewType >= AdapterHelper.ITEM_TYPE_CUSTOM_OFFSET;
    }

    /**
     * Looks up the factory by the id assigned at registration; an id that was never registered
     * makes get return null, and this call then throws NullPointerException.
     */
    public ArticleContentHolder createCustomHolder(ViewGroup parent, int viewType) {
        return customHolders.get(viewType).factory.createViewHolder(parent, viewType);
    }

    /**
     * Applies the appearance span for the current block's subtype from the block start to the end
     * of builder, then resets the block so the next text item opens a new one. subhead, intro and
     * letter each have a style, extra and trailer share the footer style, blockquote also gets a
     * BlockquoteSpan, and any other subtype, null included, uses body style and drops QuoteSpans.
     */
    private void closeOutLastTextBlock(SpannableStringBuilder builder) {
        // Cleared before the early return, so the count is zeroed even when nothing gets styled.
        currentTextBlockInfo.paragraphCount = 0;

        // nothing to style when the block starts at or past the end of the builder
        if (currentTextBlockInfo.start >= builder.length()) {
            // This path leaves type and start as they were, so the next call still sees the same
            // block.
            return;
        }

        Integer style;

        if ("subhead".equals(currentTextBlockInfo.type)) {
            style = textItemSubheadStyle;
        } else if ("extra".equals(currentTextBlockInfo.type) || "trailer".equals(currentTextBlockInfo.type)) {
            style = textItemFooterStyle;
        } else if ("intro".equals(currentTextBlockInfo.type)) {
            style = textItemIntroStyle;
        } else if ("letter".equals(currentTextBlockInfo.type)) {
            style = textItemLetterStyle;
        } else if ("blockquote".equals(currentTextBlockInfo.type)) {
            final BlockquoteSpan blockquoteSpan = new BlockquoteSpan(blockquoteLineColor, blockquoteMargin, blockquoteLineWidth);
            builder.setSpan(blockquoteSpan, currentTextBlockInfo.start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style = textItemStyle;
        } else {
            style = textItemStyle;
            // Scans from 0, not from the block start, so every QuoteSpan anywhere in builder, such
            // as those Html.fromHtml produces, is removed for body text.
            final QuoteSpan[] quoteSpans = builder.getSpans(0, builder.length(), QuoteSpan.class);
            for (QuoteSpan q : quoteSpans) {
                builder.removeSpan(q);
            }
        }
        // EXCLUSIVE_EXCLUSIVE keeps text appended to builder after this point outside the span.
        WpTextAppearanceSpan span = new WpTextAppearanceSpan(context, style);
        builder.setSpan(span, currentTextBlockInfo.start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentTextBlockInfo.type = null;
        currentTextBlockInfo.start = 0;
    }

    /**
     * Flushes builder into items as one SpannableString after styling its last block, and empties
     * builder. Example: a builder holding "A\n" becomes one entry. It does nothing when builder is
     * empty, so callers may call it before any non-text item without adding blank entries.
     */
    private void closeOutTextView(List<Object> items) {
        if (builder.length() > 0) {
            closeOutLastTextBlock(builder);
            // The copy is taken before clear(), since clearing the builder must not empty the text
            // that the list now holds.
            SpannableString text = new SpannableString(builder);
            builder.clear();
            // INCLUSIVE_INCLUSIVE makes the span cover the whole string including both ends.
            text.setSpan(new GlobalFontAdjustmentSpan(), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            items.add(text);
        }
    }

    /**
     * Matches with isInstance, so subclasses of a registered class also match, unlike
     * findCustomTypeByClass; returns the id of the first match in index order, or null when none
     * fits.
     */
    @Nullable
    public Integer findCustomType(Object item) {
        for (int i = 0; i < customHolders.size(); i++) {
            final CustomItem customItem = customHolders.valueAt(i);
            if (customItem.type.isInstance(item)) {
                return customHolders.keyAt(i);
            }
        }
        return null;
    }

    @Nullable
    private Integer findCustomTypeByClass(Class<? extends ArticleModelItem> type) {
        for (int i = 0; i < customHolders.size(); i++) {
            final CustomItem customItem = customHolders.valueAt(i);
            if (customItem.type == type) {
                return customHolders.keyAt(i);
            }
        }
        return null;
    }

    /**
     * Example: position 3 with "img" gives "pos: 3::img"; a null argument is written as "null".
     */
    public String createKey(int position, String stuffToStick) {
        return "pos: " + position + "::" + stuffToStick;
    }

    public ArticleModel getArticle() {
        return article;
    }

    public void setArticle(ArticleModel article) {
        this.article = article;
    }

    public ArticleItemsClickProvider getArticleItemsClickProvider() {
        return articleItemsClickProvider;
    }

    public void setArticleItemsClickProvider(ArticleItemsClickProvider clickProvider) {
        this.articleItemsClickProvider = clickProvider;
    }

    public EmbeddedGalleryClick getEmbeddedGalleryClick() {
        return embeddedGalleryClick;
    }

    public void setEmbeddedGalleryClick(EmbeddedGalleryClick embeddedGalleryClick){
        this.embeddedGalleryClick = embeddedGalleryClick;
    }

    /**
     * Builds the adapter's list with the article first, then entries in content order, where runs
     * of text become SpannableStrings and other items appear as themselves. Keys in
     * inlineAdIndexMap are content positions: key i puts an ad before content item i, and a key
     * equal to the item count places a footer ad. At most one story gap marker is inserted.
     */
    public List<Object> getContentItemsFromArticle(ArticleModel article, SparseArray<AdViewInfo> inlineAdIndexMap) {
        synchronized (builder) {
            /* List of Content Rendered Inside Recycler */
            List<Object> items = new ArrayList<>();
            /*Clear Text Builder*/
            builder.clear();
            // Index 0 always holds the article, so content entries start at index 1.
            items.add(article);

            /* Iterate over content items to build a tree of rendered items */
            ArticleModelItem[] contentItems = new ArticleModelItem[article.getItems().size()];
            // Snapshot array so content items can be read by index, both for the loop and for the
            // header check below.
            contentItems = article.getItems().toArray(contentItems);

            int tempItemsToTrail = 0;  /* Hold it back a couple items for story gap */
            int lastItemIndex = 0;
            // -1 means no story gap position found yet; only the first match is kept.
            int storyGapIndex = -1;

            for (int i = 0; i < contentItems.length; i++) {

                // Add Inline Ad Item if Found, Inserting it above item
                if (inlineAdIndexMap.indexOfKey(i) >= 0) {
                        // Pending text belongs to the items before this one, so it goes first.
                        closeOutTextView(items);
                        // The ad is added even when content item i is null.
                        items.add(new InlineAdItem(inlineAdIndexMap.get(i)));
                }

                // Add if current item not null
                if (contentItems[i] != null) {

                    /* if Type is Not registered and Custom Model at current adapter position.
                    *  View Creating would be handled by CustomHolder factory
                    *  In Create/Bind of Custom Holder **/

                    Integer contentItemType = ContentItemsTypesMap.get(contentItems[i].getClass());
                    // Not in the built-in table, so the exact-class custom registry is tried; a
                    // class in neither is skipped without flushing text or touching the story gap
                    // check.
                    if (contentItemType == null) {
                        if ((contentItemType = findCustomTypeByClass(contentItems[i].getClass())) == null) {
                            continue;
                        }
                        // Custom items are added here; the switch below then reaches default,
                        // because custom ids match no case.
                        closeOutTextView(items);
                        items.add(contentItems[i]);
                    }

                    /* if Type is Not registered. No need to add it*/
                    switch (contentItemType) {
                        case ITEM_TYPE_SANATIZED_HTML: // Text content will be appended to the builder
                            final TextItem textItem = (TextItem) contentItems[i];
                            final String content = textItem.getContent();
                            CharSequence text;
                            // Plain text is used as is, other mime types are parsed as HTML, and
                            // null content for those becomes an empty string.
                            if ("text/plain".equals(textItem.getMime())) {
                                text = textItem.getContent();
                            } else if (content == null) {
                                text = "";
                            } else {
                                text = Html.fromHtml(content);
                            }
                            // The subtype is read here but applied only if a new block starts
                            // below.
                            final String subType = textItem.getSubType();
                            // Appending the separator and then flushing makes each text item its
                            // own entry, with the newline kept at the end of the previous one.
                            // Example: text items A then B yield entries "A\n" and "B".
                            if (builder.length() > 0) {
                                builder.append("\n");
                            }
                            closeOutTextView(items);
                            // A flush leaves type null, so the block takes this item's subtype and
                            // starts at builder's current length.
                            if (currentTextBlockInfo.type == null) {
                                currentTextBlockInfo.type = subType;
                                currentTextBlockInfo.start = builder.length();
                            }
                            builder.append(text);
                            break;
                        case ITEM_TYPE_IMAGE:
                        case ITEM_TYPE_PULLQUOTE:
                        case ITEM_TYPE_INSTAGRAM:
                        case ITEM_TYPE_VIDEO:
                        case ITEM_TYPE_TWEET:
                        case ITEM_TYPE_GALLERY:
                        case ITEM_TYPE_BYLINE:
                        case ITEM_TYPE_DATE:
                        case ITEM_TYPE_AUTHOR_INFO:
                        case ITEM_TYPE_KICKER:
                        case ITEM_TYPE_TITLE:
                        case ITEM_TYPE_DECK:
                        case ITEM_TYPE_GALLERY_TITLE:
                        case ITEM_TYPE_AR_WIKITUDE:
                        case ITEM_TYPE_OLYMPICS_MEDALS:
                        case ITEM_TYPE_INTERSTITIAL_LINK:
                        case ITEM_TYPE_QUOTE:
                        case ITEM_TYPE_RATING:
                        case ITEM_TYPE_AUDIO:
                        case ITEM_TYPE_HTML:
                        case ITEM_TYPE_WEB_VIEW:
                            // Each of these flushes pending text first, so text that came before
                            // the item renders above it.
                            closeOutTextView(items);
                            items.add(contentItems[i]);
                            break;
                        case ITEM_TYPE_LIST:
                            final TextList textList = (TextList) contentItems[i];
                            final String[] listItems = textList.getContent();
                            final String listItemSubtype = textList.getSubType();
                            if (builder.length() > 0) {
                                builder.append("\n");
                            }
                            closeOutTextView(items);
                            if (currentTextBlockInfo.type == null) {
                                currentTextBlockInfo.type = listItemSubtype;
                                currentTextBlockInfo.start = builder.length();
                            }
                            // Each formatted entry is followed by a blank line; a null content
                            // array adds nothing but the block is still opened with this subtype.
                            if (listItems != null) {
                                for (int li = 0; li < listItems.length; li++) {
                                    final CharSequence listItem = textList.getFormattedItem(li);
                                    builder.append(listItem);
                                    builder.append("\n\n");
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    /* Compute Text Block for Story Gap Index */
                    tempItemsToTrail = 0;
                    // With the trail at zero this is the index of the last entry in items, and it
                    // is then used to read contentItems.
                    lastItemIndex = items.size() - tempItemsToTrail - 1;

                    // Records i - 1 the first time the current item is not a header while
                    // contentItems at lastItemIndex is one; lastItemIndex must lie between 1 and
                    // contentItems.length - 1 for the check to run.
                    if (!contentItems[i].isHeader() && items.size() > 1 && lastItemIndex > 0
                            && lastItemIndex < contentItems.length && contentItems[lastItemIndex].isHeader()) {
                        if (storyGapIndex == -1) {
                            storyGapIndex = i - 1;
                        }
                    }
                }
            }

            // Add Footer Inline Ad Item if Found, Inserting it above footer
            if (inlineAdIndexMap.indexOfKey(contentItems.length) >= 0
                    && inlineAdIndexMap.get(contentItems.length).getType() != AdViewInfo.AdType.INLINE_FOOTER.ordinal()) {
                // Flushing first places the remaining text above this ad and leaves builder empty
                // for the leftover check below.
                closeOutTextView(items);
                items.add(new InlineAdItem(inlineAdIndexMap.get(contentItems.length)));
            }

            // left over paragraphs still in the builder
            if (builder.length() > 0) {
                closeOutTextView(items);
            }

            // Done after all text and ads are in place, so the position counts entries of items.
            // Example: a stored 2 becomes 3 and the marker goes before the entry at index 3; a
            // position equal to or past the size is dropped, not appended.
            if (storyGapIndex >= 0) {
                // place the story gap after the story gap index
                storyGapIndex += 1;
                if (storyGapIndex < items.size()) {
                    items.add(storyGapIndex, new StoryGapItem());
                }
            }

            // Add Footer Inline Ad Item if Found, Appending it to footer
            if (inlineAdIndexMap.indexOfKey(contentItems.length) >= 0
                    && inlineAdIndexMap.get(contentItems.length).getType() == AdViewInfo.AdType.INLINE_FOOTER.ordinal()) {
                items.add(new InlineAdItem(inlineAdIndexMap.get(contentItems.length)));
            }
            return items;
        }
    }

    /**
     * Builds the credit, a space, then the caption, each with its own style. Example: credit
     * "Credit" and caption "Sunset" give "Credit Sunset", the caption span moving from 0–6 to 7–13
     * as the insertions shift it. Returns null when the caption is null or empty and credit is
     * null.
     */
    public CharSequence getCaption(CharSequence caption, CharSequence credit) {
        /* To avoid using text view with empty text */
        final SpannableStringBuilder captionSpannable = new SpannableStringBuilder();
        if (caption != null && caption.length() > 0) {
            int len = captionSpannable.length();
            captionSpannable.append(caption);
            WpTextAppearanceSpan span = new WpTextAppearanceSpan(context, imageCaptionStyle);
            captionSpannable.setSpan(span, len, captionSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (credit != null) {
            // Two inserts at 0, space first and then credit, leave the credit ahead of the space.
            captionSpannable.insert(0, " ");
            captionSpannable.insert(0, credit);
            final WpTextAppearanceSpan creditSpan = new WpTextAppearanceSpan(context, imageCaptionPrependStyle);
            captionSpannable.setSpan(creditSpan, 0, credit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (captionSpannable.length() == 0) {
            return null;
        }

        captionSpannable.setSpan(new GlobalFontAdjustmentSpan(), 0, captionSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // URL spans carried in with the caption or credit become clickable links in the link
        // style.
        URLSpan[] urlSpans = captionSpannable.getSpans(0, captionSpannable.length(), URLSpan.class);
        if (urlSpans != null) {
            for (URLSpan span : urlSpans) {
                makeLinkClickable(captionSpannable, span);
            }
        }
        return captionSpannable;
    }

    /**
     * Returns a new builder holding a copy of text with each URLSpan replaced; the input itself is
     * not changed.
     */
    public SpannableStringBuilder makeLinkClickable(CharSequence text) {
        SpannableStringBuilder clickableSpan = new SpannableStringBuilder(text);

        URLSpan[] urlSpans = clickableSpan.getSpans(0, text.length(), URLSpan.class);
        if (urlSpans != null) {
            for (URLSpan span : urlSpans) {
                makeLinkClickable(clickableSpan, span);
            }
        }
        return clickableSpan;
    }

    /**
     * Gives the ClickableSpan the URLSpan's range and flags so the link covers the same text, then
     * lays the link appearance over it. The url is captured now, but the click provider is fetched
     * only when the link is tapped, so a provider set later is still used.
     */
    private void makeLinkClickable(SpannableStringBuilder text, URLSpan span) {
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        int flags = text.getSpanFlags(span);
        final String url = span.getURL();
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ArticleItemsClick articleItemsClick = articleItemsClickProvider.getArticleItemsClick();
                if (articleItemsClick != null) {
                    articleItemsClick.onLinkClick(url);
                }
            }
        };
        // Removing the URLSpan leaves the new ClickableSpan as the link's only click target.
        text.removeSpan(span);
        text.setSpan(clickable, start, end, flags);
        WpTextAppearanceSpan wpSpan = new WpTextAppearanceSpan(context, textItemLinkStyle);
        text.setSpan(wpSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Returns an empty builder, never null, for a null or empty title; otherwise the title carries
     * the inline header style and the global font adjustment over its full length.
     */
    public CharSequence getInlineTitle(final CharSequence title) {

        final SpannableStringBuilder inlineTitle = new SpannableStringBuilder();

        if (TextUtils.isEmpty(title)) {
            return inlineTitle;
        }
        inlineTitle.append(title);
        WpTextAppearanceSpan wpSpan = new WpTextAppearanceSpan(context, inlineHeaderStyle);
        inlineTitle.setSpan(wpSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inlineTitle.setSpan(new GlobalFontAdjustmentSpan(), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return inlineTitle;
    }

    /**
     * Reads android:textAllCaps from the given style; index 0 is that attribute's slot in the
     * one-element array, and false is returned when the style does not set it.
     */
    public boolean isAllCaps(@StyleRes int styleId) {
        final TypedArray textStyles = context.obtainStyledAttributes(styleId, new int[]{android.R.attr.textAllCaps});
        try {
            return textStyles.getBoolean(0, false);
        } finally {
            textStyles.recycle();
        }
    }

    /**
     * Body text spacing getters return the pixel extra and multiplier read in the constructor.
     */
    public float getTextSpacingExtra() {
        return textSpacingExtra;
    }

    public float getTextSpacingMult() {
        return textSpacingMult;
    }

    /**
     * Headline spacing getters return the values read from the resolved headline style.
     */
    public float getHeadLineSpacingExtra() {
        return headLineSpacingExtra;
    }

    public float getHeadLineSpacingMult() {
        return headLineSpacingMult;
    }

    /**
     * Style getters return resource ids fixed in the constructor, not resolved attribute values.
     */
    public int getTextItemStyle() {
        return textItemStyle;
    }

    public int getPullQuoteStyle() {
        return pullQuoteStyle;
    }

    public int getPullQuoteCaptionStyle() {
        return pullQuoteCaptionStyle;
    }

    public int getImageCaptionStyle() {
        return imageCaptionStyle;
    }

    public int getTextBylineStyle() {
        return textBylineStyle;
    }

    public int getTextDatelineStyle() {
        return textDatelineStyle;
    }

    public int getTextHeadlineStyle() {
        return textHeadlineStyle;
    }

    public int getKikerTextStyle() {
        return textKickerStyle;
    }

    public int getStoryTypeTextStyle() {
        return textStoryTypeStyle;
    }

    public int getDeckTextStyle() {
        return textDeckStyle;
    }

    public int getGalleryTitleStyle() {
        return galleryTitleStyle;
    }

    public int getVideoCaptionStyle() {
        return videoCaptionStyle;
    }

    public int getBlockQuoteStyle() {
        return blockQuoteStyle;
    }

    public int getRatingTitleStyle() {
        return ratingTitleStyle;
    }

    public int getRatingTextStyle() {
        return ratingTextStyle;
    }

    public AnimatedImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * The flag is only stored and returned; nothing in this class changes behavior on it.
     */
    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * Sets the aspect ratio of the media slot view and, once the image with the ID of
     * {@code com.lorvalor.android.articles.R.id.article_media_image} inside it has loaded, wraps the media slot
     * view around the image if the image's width and height are both less than the width and height of the media slot view
     *
     * @param width          The image width
     * @param height         The image height
     * @param mediaSlotView: The view of the media to set the correct width and height if image is smaller than it
     */

    public void setMediaSlotAspectRatio(Integer width, Integer height, final ProportionalLayout mediaSlotView) {
        // The slot must contain a view with this id, since the load listener below is attached to
        // it.
        final NetworkAnimatedImageView mediaImageView = mediaSlotView.findViewById(R.id.article_media_image);

        // default the value to zero for aspect ratio below
        width = width == null ? 0 : width;
        height = height == null ? 0 : height;

        //if height and width are > 0, set the aspect ratio from the dimensions provided
        final float aspectRatio = width > 0 && height > 0 ? ((float) width / (float) height) : 0;

        // Example: 1600 by 900 gives about 1.78; a missing or non-positive dimension gives 0,
        // which is passed on as is.
        mediaSlotView.setAspectRatio(aspectRatio);

        mediaImageView.setBitmapLoadListener(new NetworkAnimatedImageView.BitmapLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap bmp) {
                // Compares the bitmap's pixel size with the slot's laid-out size; only when the
                // bitmap is smaller in both directions does the slot switch to wrap content with
                // ratio 0, so it shrinks to the image. Example: 200 by 100 in a 1080 by 608 slot
                // wraps, while 1200 by 100 does not.
                if (bmp.getWidth() < mediaSlotView.getWidth() && bmp.getHeight() < mediaSlotView.getHeight()) {
                    final ViewGroup.LayoutParams layoutParams = mediaSlotView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mediaSlotView.setAspectRatio(0);
                    mediaSlotView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Supplied to registerModel; createCustomHolder calls it with the id that registration
     * assigned, so a factory registered more than once may be called with several ids.
     */
    public interface CustomHolderFactory {
        ArticleContentHolder createViewHolder(ViewGroup parent, int viewType);
    }
}
