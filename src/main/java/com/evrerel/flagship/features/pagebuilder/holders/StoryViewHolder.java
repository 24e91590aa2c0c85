/*
 * Binds a story cell and routes its clicks. Binding picks the accepted model class from storyType,
 * shows an empty placeholder story when the item does not match, fills the story view with an
 * access icon, picks a label (a transparency label on the wrapped item wins over the item's own),
 * and moves the label between the parent layout and the story view by art position. Clicks read
 * the bound data from cellInfo and either go to the environment as label or article events or
 * start video playback on a media view. unbind clears the click listeners and related-links
 * callback that bind sets.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrerel.flagship.features.pagebuilder.CellLabelView;
import com.evrerel.flagship.features.pagebuilder.CellMediaView;
import com.evrerel.flagship.features.pagebuilder.HeadlinesIcon;
import com.evrerel.flagship.features.pagebuilder.HomepageStoryView;
import com.evrerel.flagship.features.pagebuilder.ModelHelper;
import com.evrerel.flagship.features.pagebuilder.RelatedLinksView;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.flagship.features.sections.model.Alignment;
import com.evrerel.flagship.features.sections.model.ArtPosition;
import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Label;
import com.evrerel.flagship.features.sections.model.LinkType;
import com.evrerel.flagship.features.sections.model.StoryListStory;
import com.evrerel.flagship.features.sections.model.TransparencyLabel;
import com.evrerel.flagship.features.sections.model.Video;
import com.lorvalor.android.sections.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

/**
 * One listener instance serves the story view, its media view and the label; onClick tells them
 * apart by the view it receives.
 */
public class StoryViewHolder extends SectionLayoutView.VH implements View.OnClickListener, RelatedLinksView.RelatedLinksCallback {

    /**
     * The cell_padding dimension in pixels, cut to an int; used for the label's left, top and
     * right padding while it sits in the parent layout.
     */
    public final int DEFAULT_PADDING;
    public final LinearLayout parentView;
    public final HomepageStoryView storyView;
    public final CellLabelView labelView;
    /**
     * Fixed for the holder's lifetime, so a holder only ever accepts one model class in bind.
     */
    public final StoryType storyType;
    public final HeadlinesIcon headlinesIcon;

    public StoryViewHolder(StoryType storyType, View itemView, HeadlinesIcon headlinesIcon) {
        super(itemView);
        DEFAULT_PADDING = (int) itemView.getContext().getResources().getDimension(R.dimen.cell_padding);
        parentView = (LinearLayout) itemView.findViewById(R.id.parent);
        storyView = (HomepageStoryView) itemView.findViewById(R.id.story_view);
        labelView = (CellLabelView) itemView.findViewById(R.id.label);
        this.storyType = storyType;
        LinearLayout labelTextContainer = (LinearLayout) labelView.findViewById(R.id.label_text_container);
        this.headlinesIcon = headlinesIcon;
    }

    @Override
    public void bind(Item item, int position) {
        // The media view may be absent, so its image view is passed as null in that case.
        addRippleEffectToViews(labelView, storyView, storyView.getMediaView(),
                storyView.getMediaView() != null ? storyView.getMediaView().getImageView() : null);

        // With no environment, night mode is off and no image loader is passed to the story view.
        boolean isNightModeEnabled = environment != null && environment.isNightModeEnabled();
        AnimatedImageLoader imageLoader = environment != null ? environment.getImageLoader() : null;
        storyView.setNightMode(isNightModeEnabled);
        HomepageStory storyItem;
        switch (storyType) {
            case HOMEPAGE:
                if (item instanceof HomepageStory) {
                    storyItem = (HomepageStory) item;
                } else {
                    // A blank left-aligned story is shown for a mismatched item, and bind returns
                    // early, so that cell gets no click listeners, label or related-links
                    // callback.
                    storyItem = new HomepageStory(Alignment.LEFT, "homepage/story");
                    storyView.setFeatureItem(storyItem, imageLoader, getItemId());
                    return;
                }
                break;

            case STORY_LIST:
                if (item instanceof StoryListStory) {
                    storyItem = (StoryListStory) item;
                    // Story list cells hide the caption and use a fixed 1.5 aspect ratio; homepage
                    // cells skip both calls.
                    storyView.setCaptionVisibility(false);
                    storyView.setAspectRatio(1.5f);
                } else {
                    // StoryListStory is stored in a HomepageStory variable, so the code after the
                    // switch treats both story types alike.
                    storyItem = new StoryListStory();
                    storyView.setFeatureItem(storyItem, imageLoader, getItemId());
                    return;
                }
                break;

            default:
                // Reached only if a StoryType constant exists without a case here.
                throw new IllegalStateException("Invalid story type");
        }
        // The icon depends on the link's access level (null with no link) and on a multiplier
        // looked up in the text_size_multiplier array from the headline size (null with no
        // headline).
        Drawable mediaDrawable = headlinesIcon.getIcon(storyView.getContext(),
                storyItem.getLink() != null ? storyItem.getLink().getAccessLevel() : null,
                ModelHelper.getFontSizeMultiplier(storyView.getContext(),
                        storyItem.getHeadline() != null ? storyItem.getHeadline().getSize() : null, R.array.text_size_multiplier));

        storyView.setFeatureItem(storyItem, imageLoader, mediaDrawable, getItemId());
        storyView.setOnClickListener(this);
        if (storyView.getMediaView() != null) {
            storyView.getMediaView().setOnClickListener(this);
        }
        labelView.setOnClickListener(this);

        Label label;
        // A transparency label on the wrapped item is turned into a Label from its primary and
        // secondary text, its link URL (null without a link) and its alignment.
        if(storyItem.getItem() != null
                && storyItem.getItem().getTransparencyLabel() != null) {
            TransparencyLabel tLabel = storyItem.getItem().getTransparencyLabel();
            String labelUrl = (tLabel.getLink() != null) ? tLabel.getLink().getUrl() : null;
            label = new Label(tLabel.getPrimaryText(), tLabel.getSecondaryText(), labelUrl, tLabel.getAlignment());
        } else {
            label = item.getLabel();
        }

        // GONE rather than INVISIBLE, so a missing or empty label takes no space in the layout.
        if (label == null || TextUtils.isEmpty(label.getText())) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            labelView.setLabel(label, ModelHelper.getItemAlignment(item), isNightModeEnabled);
        }
        if (storyView.indexOfChild(labelView) != -1) {
            // if label is child of storyview and labelView is not child of parent view then only we have to move the labelView to parent view
            if (parentView.indexOfChild(labelView) == -1) {
                storyView.removeView(labelView);
                // Index 0 puts the label above the story view, and top padding only is added since
                // the story view sits right below it.
                parentView.addView(labelView, 0);
                labelView.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, 0);
            }
        }
        // For art positioned left or right, the label goes back into the story view without padding
        if (storyItem.getMedia() != null
                && storyItem.getMedia().getArtPosition() != null
                && (storyItem.getMedia().getArtPosition() == ArtPosition.LEFT
                || storyItem.getMedia().getArtPosition() == ArtPosition.RIGHT)) {
            // After the step above the label is in the parent layout, so this moves it to the
            // front of the story view; on the next bind it starts inside the story view and is
            // moved back out for art that is not on a side.
            parentView.removeView(labelView);
            storyView.addView(labelView, 0);
            labelView.setPadding(0, 0, 0, 0);
        }

        // Set last, so it is only reached by cells that passed the early returns in the switch.
        storyView.getRelatedLinksView().setCallBack(this);
    }

    @Override
    public void onClick(View view) {
        // Reads the data of the latest bind rather than a captured item; data that is not a
        // HomepageStory, which also covers StoryListStory, is handled and anything else is
        // ignored.
        Item data = cellInfo.data;
        if (data instanceof HomepageStory) {
            HomepageStory storyItem = (HomepageStory) data;
            String articleUrl = storyItem.getLink() == null ? null : storyItem.getLink().getUrl();
            // With no link the URL and access level are null and the type is LinkType.NONE; the
            // offline link follows the same rule.
            LinkType linkType = storyItem.getLink() == null ? LinkType.NONE : storyItem.getLink().getType();
            String articleOfflineUrl = storyItem.getOfflineLink() == null ? null : storyItem.getOfflineLink().getUrl();
            LinkType offlineLinkType = storyItem.getOfflineLink() == null ? LinkType.NONE : storyItem.getOfflineLink().getType();
            String articleAccessLevel = storyItem.getLink() == null ? null : storyItem.getLink().getAccessLevel();
            SectionLayoutView.Environment environment = this.environment;
            Context appContext = itemView.getContext().getApplicationContext();
            if (view == labelView) {
                if (environment != null) {
                    // A String tag on the label is sent as a URL to onLabelClicked; without one
                    // the label click opens the article if there is a URL.
                    if (view.getTag() instanceof String) {
                        String url = view.getTag().toString();
                        environment.onLabelClicked(url, null);
                    } else if (articleUrl != null) {
                        environment.onArticleClicked(articleUrl, linkType,
                                articleOfflineUrl, offlineLinkType, articleAccessLevel);
                    }
                }
            } else if (view instanceof CellMediaView
                    && storyItem.getMedia() != null
                    && storyItem.getMedia().getVideo() != null
                    && appContext instanceof PostTvApplication) {
                // Reached only for a media view whose story has a video and whose application
                // context implements PostTvApplication; a media view click failing any of these
                // falls through to the article branch below.
                Video video = storyItem.getMedia().getVideo();
                VideoManager videoManager = ((PostTvApplication) appContext).getVideoManager();
                // A YouTube id wins; otherwise the stream URL is used as the id, and if both are
                // null a centred toast is shown and nothing plays.
                boolean isYouTubeVideo = video.getYouTubeId() != null;
                String videoId = isYouTubeVideo ? video.getYouTubeId() : video.getStreamUrl();
                if (videoId == null) {
                    Toast toast = Toast.makeText(itemView.getContext(), R.string.video_not_available, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                boolean isLiveVideo = video.isLive();
                // Each tracking field is null when the video has no omniture data.
                String pageName = video.getOmniture() == null ? null : video.getOmniture().getPageName();
                String videoName = video.getOmniture() == null ? null : video.getOmniture().getVideoName();
                String videoSection = video.getOmniture() == null ? null : video.getOmniture().getVideoSection();
                String videoSource = video.getOmniture() == null ? null : video.getOmniture().getVideoSource();
                String videoCategory = video.getOmniture() == null ? null : video.getOmniture().getVideoCategory();

                String shareUrl = storyItem.getLink() != null ? storyItem.getLink().getUrl() : null;
                // With no headline object the title falls back to "Video"; a headline whose text
                // is null still gives null.
                String headLine = storyItem.getHeadline() == null ? "Video" : storyItem.getHeadline().getText();

                com.evrerel.flagship.features.posttv.model.Video.Builder videoBuilder =
                        new com.evrerel.flagship.features.posttv.model.Video.Builder()
                        .setId(videoId)
                        .setIsYouTube(isYouTubeVideo)
                        .setIsLive(isLiveVideo)
                        .setShareUrl(shareUrl)
                        .setHeadline(headLine)
                        .setPageName(pageName)
                        .setVideoName(videoName)
                        .setVideoSection(videoSection)
                        .setVideoSource(videoSource)
                        .setVideoCategory(videoCategory);
                // The manager is given the built media first, then the clicked media view is asked
                // to display it for this item id.
                videoManager.initMedia(videoBuilder.build());
                CellMediaView mediaView = (CellMediaView) view;
                mediaView.displayVideo(videoManager, getItemId());
            } else if (articleUrl != null && environment != null) {
                environment.onArticleClicked(articleUrl, linkType,
                        articleOfflineUrl, offlineLinkType, articleAccessLevel);
            }
        }
    }

    @Override
    public void unbind() {
        // Clears every listener set in bind so a recycled view no longer routes clicks or
        // related-link events to this holder.
        storyView.setOnClickListener(null);
        if (storyView.getMediaView() != null) {
            storyView.getMediaView().setOnClickListener(null);
        }
        labelView.setOnClickListener(null);
        storyView.getRelatedLinksView().setCallBack(null);
    }

    /*
     * Types which describe the layout in which the story view will be displayed
     */
    public enum StoryType {
        /**
         * The constants the switch in bind handles: HOMEPAGE accepts HomepageStory items and
         * STORY_LIST accepts StoryListStory items.
         */
        HOMEPAGE,
        STORY_LIST
    }
}
