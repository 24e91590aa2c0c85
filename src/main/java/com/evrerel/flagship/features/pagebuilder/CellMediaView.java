/*
 * Stacks a media frame above a caption: the frame's height is recomputed in onMeasure as the
 * measured width times aspectRatio, and the image fills it with a center crop. The caption shows
 * only while showCaption is set and its text is non-empty, whichever of setShowCaption or
 * setCaption runs last. displayVideo lifts the shared player frame out of any other cell and lays
 * it over the image.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.sections.model.Media;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

/**
 * A story's image with its caption; a video story plays in place of the image when tapped.
 */
public class CellMediaView extends LinearLayout {
    private final FrameLayout frame;
    private final NetworkAnimatedImageView imageView;
    private final TextView captionView;
    /**
     * Height over width, so the default frame is two thirds as tall as it is wide: a 300 px width
     * gives 200 px.
     */
    private float aspectRatio = 2f / 3f;
    private boolean showCaption;
    private boolean hasVideo;

    public CellMediaView(Context context) {
        this(context, null);
    }

    public CellMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        frame = new FrameLayout(context);
        imageView = new NetworkAnimatedImageView(context, null);
        imageView.setScaleType(NetworkAnimatedImageView.ScaleType.CENTER_CROP);
        frame.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 is only a placeholder; onMeasure replaces it with the width-derived height
        // before every measure pass.
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        captionView = new TextView(context);
        captionView.setVisibility(GONE);
        addView(captionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public NetworkAnimatedImageView getImageView() {
        return imageView;
    }

    /** Height over width of the image. */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Layout must be requested again so onMeasure recomputes the frame height from the new
        // ratio.
        requestLayout();
    }

    public void setShowCaption(boolean showCaption) {
        this.showCaption = showCaption;
        updateCaption();
    }

    public void setCaption(String caption) {
        captionView.setText(caption);
        updateCaption();
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
        // The description is cleared to null for stories without video, so accessibility reads
        // nothing extra.
        setContentDescription(hasVideo ? "video" : null);
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    /** Loads the media's image; the play position matters only once its video plays. */
    public void update(Media media, AnimatedImageLoader imageLoader, long startPlayPosition) {
        // A null media passes a null URL to the image view.
        imageView.setImageUrl(media == null ? null : media.getUrl(), imageLoader);
    }

    /** Moves the video manager's player into this view and tags it with the cell's item id. */
    public void displayVideo(VideoManager videoManager, long itemId) {
        FrameLayout player = videoManager.mVideoFrameLayout;
        // A view can have only one parent, so adding the player while another cell still holds it
        // would throw; it is detached first.
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        // The item id is boxed to a Long tag, which marks the cell the player now belongs to.
        player.setTag(itemId);
        // FrameLayout draws later children on top, so the player covers the image that was added
        // first.
        frame.addView(player, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void updateCaption() {
        captionView.setVisibility(showCaption && !TextUtils.isEmpty(captionView.getText()) ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height comes from the width spec's size before the children are measured; for
        // example width 360 at ratio 0.5625 gives 202.5, rounded to 203.
        frame.getLayoutParams().height = Math.round(width * aspectRatio);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
