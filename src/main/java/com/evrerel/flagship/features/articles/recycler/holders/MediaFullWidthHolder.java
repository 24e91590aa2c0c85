/*
 * Binds a full-width media item: an optional type title, a linked-graphic button, an image slot
 * sized by the item's aspect ratio, a caption and a tap handler over the whole item. Anything that
 * is not a MediaItem collapses every part and returns early. The type panel and graphic button may
 * be absent from the layout and are null-checked; when the panel is absent, the title view shows a
 * gallery title instead. unbind drops both click listeners so a recycled view does not keep the
 * old item's actions.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.flagship.features.articles.MediaOnClickListener;
import com.evrerel.flagship.features.articles.models.GalleryParentItem;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClick;
import com.evrerel.view.ProportionalLayout;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

public class MediaFullWidthHolder extends ArticleContentHolder {
    public final View typePanel;
    public final View graphicButton;
    public final TextView titleView;
    public final ProportionalLayout mediaSlotView;
    public final NetworkAnimatedImageView imageView;
    public final TextView captionView;

    public MediaFullWidthHolder(View itemView) {
        super(itemView);
        typePanel = itemView.findViewById(R.id.article_media_type_panel);
        graphicButton = itemView.findViewById(R.id.article_media_graphic_btn);
        titleView = (TextView) itemView.findViewById(R.id.article_media_type_title);
        mediaSlotView = (ProportionalLayout) itemView.findViewById(R.id.article_media_slot);
        imageView = (NetworkAnimatedImageView) itemView.findViewById(R.id.article_media_image);
        captionView = (TextView) itemView.findViewById(R.id.article_media_caption);
        ((ImageView) itemView.findViewById(R.id.video_overlay)).setVisibility(View.GONE);
        ((ImageView) itemView.findViewById(R.id.logo)).setVisibility(View.GONE);
    }

    @Override
    public void bind(final Object innerObj, int pos, final AdapterHelper helper) {
        super.bind(innerObj, pos, helper);

        // This also covers null, since instanceof is false for null.
        if (!(innerObj instanceof MediaItem)) {
            if (graphicButton != null) {
                graphicButton.setVisibility(View.GONE);
            }
            if (typePanel != null) {
                typePanel.setVisibility(View.GONE);
            }
            // Clears the title so no earlier item's text remains; the title view itself is not
            // hidden here.
            titleView.setText(null);

            mediaSlotView.setVisibility(View.GONE);

            captionView.setVisibility(View.GONE);
            return;
        }

        final MediaItem mediaContentItem = (MediaItem) innerObj;

        Context context = itemView.getContext();

        String titleString = null;

        // Only items that ask for a title get one. The type "video" picks the video label, and
        // every other type, including null, gets the graphic label.
        if (mediaContentItem.shouldShowTitle()) {
            if ("video".equals(mediaContentItem.getType())) {
                titleString = context.getString(R.string.article_inline_title_video);
            } else {
                titleString = context.getString(R.string.article_inline_title_graphic);
            }
        }

        // Reset first so that, with no type panel and no gallery title, the emptiness check below
        // hides the title view.
        titleView.setText("");
        final String linkUrl = mediaContentItem.getLinkUrl();

        if (graphicButton != null) {
            // The button is shown only when a link URL exists, but the listener is attached either
            // way.
            graphicButton.setVisibility(linkUrl == null ? View.GONE : View.VISIBLE);
            graphicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleItemsClick articleItemsClick = helper.getArticleItemsClickProvider().getArticleItemsClick();
                    if (articleItemsClick != null) {
                        articleItemsClick.onLinkClick(linkUrl);
                    }
                }
            });
        }
        if (typePanel != null) {
            // With a panel present, its visibility follows whether a title was chosen above.
            typePanel.setVisibility(titleString != null ? View.VISIBLE : View.GONE);
            if (titleString != null) {
                titleView.setText(helper.getInlineTitle(titleString));
            }
        } else {
            // Without a panel, only gallery items set a title, and shouldShowTitle is not
            // consulted on this path.
            if (innerObj instanceof GalleryParentItem) {
                titleView.setText(helper.getInlineTitle(((GalleryParentItem) innerObj).getTitle()));
            }
            // titleView was reset to "" above, so on this path a non-gallery item always ends with
            // the title hidden.
            titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
        }

        String surfaceUrl = mediaContentItem.getSurfaceUrl();
        CharSequence caption = helper.getCaption(mediaContentItem.getImageCaption(), null);

        // A null, empty or whitespace-only surface URL hides the image slot.
        if (surfaceUrl == null || surfaceUrl.trim().length() <= 0) {
            mediaSlotView.setVisibility(View.GONE);
        } else {
            imageView.setImageLoadListener(
                    new NetworkAnimatedImageView.ImageLoadListener() {
                        @Override
                        public void onImageLoad() {
                            // Once the image arrives, the slot's width is released to wrap its
                            // content.
                            mediaSlotView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    }
            );
            imageView.setImageUrl(surfaceUrl, helper.getImageLoader());
            mediaSlotView.setVisibility(View.VISIBLE);

            // The slot's aspect ratio comes from the item's image width and height.
            helper.setMediaSlotAspectRatio(mediaContentItem.getImageWidth(), mediaContentItem.getImageHeight(), mediaSlotView);
        }

        // Only null hides the caption; an empty CharSequence from the helper still shows the view.
        if (caption == null) {
            captionView.setVisibility(View.GONE);
        } else {
            captionView.setText(caption);
            captionView.setVisibility(View.VISIBLE);
        }
        // This check uses TextUtils.isEmpty rather than a trim, so a URL of spaces hides the slot
        // above but still makes the item clickable.
        if (!TextUtils.isEmpty(surfaceUrl)) {
            View.OnClickListener clickListener = null;
            if (innerObj instanceof GalleryParentItem) {
                clickListener = new MediaOnClickListener(mediaContentItem, helper.getArticleItemsClickProvider());
            } else {
                clickListener = new MediaOnClickListener(mediaContentItem, helper.getArticleItemsClickProvider());
            }
            itemView.setOnClickListener(clickListener);
        } else {
            // Clears any listener left from an earlier binding of this view.
            itemView.setOnClickListener(null);
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        itemView.setOnClickListener(null);
        // Null-checked because the layout may not contain the graphic button.
        if (graphicButton != null) {
            graphicButton.setOnClickListener(null);
        }
    }
}
