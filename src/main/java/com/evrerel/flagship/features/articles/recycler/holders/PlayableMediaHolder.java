/*
 * Binds a playable media item as a preview image with a play overlay, a video type label and a
 * caption; a tap anywhere on the item reports a video click. If the layout has a type panel, the
 * label goes there. Otherwise it is passed to the helper as a caption prefix with ": " appended.
 * The image slot is sized from the item's preview dimensions and hidden when there is no preview
 * URL.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.flagship.features.articles.models.PlayableMediaItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.view.ProportionalLayout;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

public class PlayableMediaHolder extends ArticleContentHolder {
    public final NetworkAnimatedImageView imageView;
    public final TextView captionView;

    public final View typePanel;
    public final TextView titleView;
    public final ImageView playOverLay;
    public final ProportionalLayout mediaSlotView;

    public PlayableMediaHolder(View itemView) {
        super(itemView);

        typePanel = itemView.findViewById(R.id.article_media_type_panel);
        mediaSlotView = (ProportionalLayout) itemView.findViewById(R.id.article_media_slot);
        imageView = (NetworkAnimatedImageView) itemView.findViewById(R.id.article_media_image);
        captionView = (TextView) itemView.findViewById(R.id.article_media_caption);
        titleView = (TextView) itemView.findViewById(R.id.article_media_type_title);
        playOverLay = (ImageView) itemView.findViewById(R.id.video_overlay);
        ((ImageView) itemView.findViewById(R.id.logo)).setVisibility(View.GONE);
    }

    @Override
    public void bind(final Object innerObj, int pos, final AdapterHelper helper) {
        super.bind(innerObj, pos, helper);

        final PlayableMediaItem playableMediaContentItem = (PlayableMediaItem) innerObj;

        Context context = itemView.getContext();

        String imageUrl = playableMediaContentItem.getVideoImage();
        CharSequence caption = playableMediaContentItem.getVideoCaption();
        // inlineTitle doubles as the caption prefix; it is set to null once placed in the panel so
        // the label is not shown twice.
        String inlineTitle = context.getString(R.string.article_inline_title_video);

        if (typePanel != null) {
            typePanel.setVisibility(View.VISIBLE);
            titleView.setText(helper.getInlineTitle(inlineTitle));
            inlineTitle = null;
        } else if (inlineTitle != null) {
            // Without a panel, a label L becomes "L: " and reaches getCaption as its second
            // argument.
            inlineTitle = inlineTitle + ": ";
        }

        // The overlay is made visible only from this callback, together with releasing the slot
        // width to wrap its content.
        imageView.setImageLoadListener(
                new NetworkAnimatedImageView.ImageLoadListener() {
                    @Override
                    public void onImageLoad() {
                        playOverLay.setVisibility(View.VISIBLE);
                        mediaSlotView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
        );

        // No trim here: only a null or zero-length URL hides the slot.
        if (imageUrl == null || imageUrl.length() <= 0) {
            mediaSlotView.setVisibility(View.GONE);
        } else {
            // Set image
            imageView.setImageUrl(imageUrl, helper.getImageLoader());
            mediaSlotView.setVisibility(View.VISIBLE);

            helper.setMediaSlotAspectRatio(playableMediaContentItem.getPreviewWidth(), playableMediaContentItem.getPreviewHeight(), mediaSlotView);
        }
        // Set caption
        caption = helper.getCaption(caption, inlineTitle);
        if (caption == null) {
            captionView.setVisibility(View.GONE);
        } else {
            captionView.setText(caption);
            captionView.setVisibility(View.VISIBLE);
        }
        // The listener is set on every bind, even when the image slot is hidden.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.getArticleItemsClickProvider().getArticleItemsClick().onVideoClicked(playableMediaContentItem, 0L);
            }
        });
    }

    @Override
    public void unbind() {
       // Only the click listener is cleared here.
       itemView.setOnClickListener(null);
    }
}
