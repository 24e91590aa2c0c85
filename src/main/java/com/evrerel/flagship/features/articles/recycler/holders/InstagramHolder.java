/*
 * Binds an Instagram-style item into a card with an image, an optional caption, an optional author
 * name and, for video items, a play overlay and a tap handler. The constructor looks up each child
 * view once. bind picks the image and caption source by whether the item has a video, then shows
 * or hides each view by whether its text or URL is non-blank. The play overlay is hidden at the
 * start of every bind and is shown only from the image load callback. unbind clears the click
 * listener that bind sets for video items.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.flagship.features.articles.models.InstagramPlayableItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.GlobalFontAdjustmentSpan;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

public class InstagramHolder extends ArticleContentHolder {

    public final NetworkAnimatedImageView imageView;
    public final ImageView playOverLay;

    public final TextView captionView;

    public final TextView userNameView;

    public final FrameLayout photoSlot;

    public InstagramHolder(View itemView) {
        super(itemView);
        playOverLay = (ImageView) itemView.findViewById(R.id.video_overlay);
        captionView = (TextView) itemView.findViewById(R.id.article_media_caption);
        userNameView = (TextView) itemView.findViewById(R.id.username);
        photoSlot = (FrameLayout) itemView.findViewById(R.id.photo_slot);
        imageView = (NetworkAnimatedImageView) itemView.findViewById(R.id.article_media_image);
    }

    @Override
    public void bind(final Object innerObj, int position, final AdapterHelper helper) {
        super.bind(innerObj, position, helper);
        final InstagramPlayableItem contentItem = (InstagramPlayableItem) innerObj;

        String imageUrl;
        final CharSequence caption;

        // isVideo is final so the anonymous load listener can read it; it decides both whether the
        // overlay appears and whether a click listener is attached below.
        final boolean isVideo;

        if (!contentItem.hasVideo()) {
            imageUrl = contentItem.getSurfaceUrl();
            caption = helper.getCaption(contentItem.getImageCaption(), null);
            isVideo = false;
        } else {
            imageUrl = contentItem.getVideoImage();
            caption = helper.getCaption(contentItem.getVideoCaption(), null);
            isVideo = true;
        }

        String userName = contentItem.getAuthorName();
        // Reset before the new load, so a view reused from a video item does not keep its overlay
        // while the next image loads.
        playOverLay.setVisibility(View.GONE);
        // A URL of only whitespace counts as missing: "  " trims to length 0 and hides the whole
        // photo slot instead of requesting an image.
        if (imageUrl != null && imageUrl.trim().length() > 0) {
            photoSlot.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so only the latest item's isVideo value
            // decides the overlay.
            imageView.setImageLoadListener(
                    new NetworkAnimatedImageView.ImageLoadListener() {
                        @Override
                        public void onImageLoad() {
                            if (isVideo) {
                                playOverLay.setVisibility(View.VISIBLE);
                            }
                        }
                    }
            );
            imageView.setImageUrl(imageUrl, helper.getImageLoader());
        } else {
            photoSlot.setVisibility(View.GONE);
        }
        // The caption may be a styled CharSequence; toString is used only for the blank check, and
        // setText gets the original with its spans.
        if (caption != null && caption.toString().trim().length() > 0) {
            captionView.setText(caption);
            captionView.setVisibility(View.VISIBLE);
        } else {
            captionView.setVisibility(View.GONE);
        }
        if (userName != null && userName.trim().length() > 0) {
            SpannableString name = SpannableString.valueOf(userName);
            // The span runs from 0 to the name's length, so the global font adjustment applies to
            // every character of the name.
            name.setSpan(new GlobalFontAdjustmentSpan(), 0,
                    name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            userNameView.setText(name);
            userNameView.setVisibility(View.VISIBLE);
        } else {
            userNameView.setVisibility(View.GONE);
        }

        // Non-video items get no listener here, and bind does not clear a listener left from an
        // earlier video item; unbind does that.
        if (isVideo) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler is looked up through the helper's provider when tapped,
                    // not when bound.
                    helper.getArticleItemsClickProvider().getArticleItemsClick().onVideoClicked(contentItem, 0L);
                }
            });
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        // Removes the video click handler so the reused view does not report the previous item.
        itemView.setOnClickListener(null);
    }
}
