/*
 * Shows a playable video inside an article. bind shows the still image in a slot sized to the
 * preview's aspect ratio, with a play overlay and the title as caption. A tap builds a posttv
 * Video from the item's VideoData with toVideo and hands it to the application's VideoManager.
 * displayVideo then moves the manager's single video frame into this row's slot and hides the
 * overlay. The frame is tagged with the row's item id, so the frame itself records which row holds
 * it.
 */
package com.evrerel.flagship.features.articles.recycler.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.flagship.features.articles.models.InlinePlayableMediaContentItem;
import com.evrerel.flagship.features.articles.models.VideoData;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.flagship.features.posttv.model.Video;
import com.evrerel.view.ProportionalLayout;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

/**
 * A video that plays inside the article: its still image until tapped, then the app's
 * VideoManager frame in its place.
 */
public class InlinePlayableMediaHolder extends ArticleContentHolder {
    public final ProportionalLayout mediaSlotView;
    public final NetworkAnimatedImageView imageView;
    public final ImageView playOverlay;
    public final TextView captionView;

    public InlinePlayableMediaHolder(View itemView) {
        super(itemView);
        mediaSlotView = itemView.findViewById(R.id.article_media_slot);
        imageView = itemView.findViewById(R.id.article_media_image);
        playOverlay = itemView.findViewById(R.id.video_overlay);
        captionView = itemView.findViewById(R.id.article_media_caption);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** The posttv video for the item: played by its URL, with ads when the item asks for them. */
    public static Video toVideo(VideoData data) {
        CharSequence title = data.getDisplayTitle();
        // The video URL doubles as the video's id, and the display title becomes a plain string
        // headline, or null when there is none.
        Video video = new Video.Builder()
                .setId(data.videoUrl)
                .setIsLive(data.isLive)
                .setShareUrl(data.videoShareUrl)
                .setHeadline(title == null ? null : title.toString())
                .setPageName(data.pageName)
                .setVideoSource(data.videoSource)
                .build();
        // The ad settings are set as fields on the built video, not through the builder.
        video.shouldPlayAds = data.isPlayAds;
        video.adTagUrl = data.adTagUrl;
        return video;
    }

    @Override
    public void bind(Object item, int position, AdapterHelper helper) {
        super.bind(item, position, helper);
        if (!(item instanceof InlinePlayableMediaContentItem)) {
            return;
        }
        InlinePlayableMediaContentItem content = (InlinePlayableMediaContentItem) item;
        final VideoData data = content.getVideoItem();
        // A missing top or bottom padding counts as zero, and the side paddings are kept as they
        // are.
        itemView.setPadding(itemView.getPaddingLeft(), content.getTopPadding() == null ? 0 : content.getTopPadding(),
                itemView.getPaddingRight(), content.getBottomPadding() == null ? 0 : content.getBottomPadding());
        helper.setMediaSlotAspectRatio(data.getPreviewWidth(), data.getPreviewHeight(), mediaSlotView);
        imageView.setImageUrl(data.getVideoImage(), helper.getImageLoader());
        // Rebinding shows the overlay again, since displayVideo may have hidden it on this
        // recycled view.
        playOverlay.setVisibility(View.VISIBLE);
        CharSequence caption = data.getDisplayTitle();
        captionView.setVisibility(caption == null ? View.GONE : View.VISIBLE);
        captionView.setText(caption);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context app = v.getContext().getApplicationContext();
                // Playback needs an application that is a PostTvApplication and a non-null video
                // URL; otherwise the tap does nothing.
                if (app instanceof PostTvApplication && data.videoUrl != null) {
                    VideoManager videoManager = ((PostTvApplication) app).getVideoManager();
                    videoManager.initMedia(toVideo(data));
                    // getItemId is the id the adapter gave this row (NO_ID when the adapter has no
                    // stable ids), so the tag names the row, not its position.
                    displayVideo(videoManager, getItemId());
                }
            }
        });
    }

    /** Moves the manager's video frame into this row's media slot, tagged with the row's id. */
    public void displayVideo(VideoManager videoManager, long itemId) {
        FrameLayout frame = videoManager.mVideoFrameLayout;
        // A view can have only one parent, so the shared frame is taken out of whatever held it
        // before it is added here.
        if (frame.getParent() instanceof ViewGroup) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
        frame.setTag(itemId);
        playOverlay.setVisibility(View.GONE);
        mediaSlotView.addView(frame, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void unbind() {
        itemView.setOnClickListener(null);
    }
}
