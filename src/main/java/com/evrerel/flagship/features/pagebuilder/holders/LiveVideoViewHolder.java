/*
 * Shows a live video group in a popup cell. bind resets text color, caption and click listener,
 * then fills them from the group's first FeatureItem when the item is a LiveVideoItemPageBuilder.
 * The caption joins the group label and the headline, and the thumbnail comes from the media promo
 * image. The click target prefers the media url over the link url, and a click passes the item and
 * that url to the environment's onLiveVideoClicked. Other item types keep the reset state.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.Headline;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Link;
import com.evrerel.flagship.features.sections.model.LiveVideoItemPageBuilder;
import com.evrerel.flagship.features.sections.model.Media;
import com.evrerel.text.TypefaceCache;
import com.lorvalor.android.sections.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

import java.util.List;

public class LiveVideoViewHolder extends PopupHolder {
    public final TextView text;
    /**
     * Loaded once per holder on the first video bind and reused after that.
     */
    public Typeface franklinTypefaceBold = null;
    public final NetworkAnimatedImageView image;

    public LiveVideoViewHolder(View itemView) {
        super(itemView);
        text = (TextView) itemView.findViewById(R.id.live_video_text);
        image = (NetworkAnimatedImageView) itemView.findViewById(R.id.image_live_video_thumbnail);
    }

    @Override
    public void bind(final Item item, int position) {
        super.bind(item, position);
        // Reading night mode casts environment, so bind needs a DefaultEnvironment set before it
        // runs.
        boolean nightMode = ((SectionLayoutView.DefaultEnvironment) environment).getSectionLayoutView().getNightModeEnabled();
        // The color, text and click listener are reset before the type check, so a non-video item
        // leaves an empty caption and no click action instead of recycled ones.
        text.setTextColor(ContextCompat.getColor(itemView.getContext(), (nightMode ? R.color.popup_text_night : R.color.popup_text)));
        text.setText("");
        itemView.setOnClickListener(null);
        if (item instanceof LiveVideoItemPageBuilder) {
            LiveVideoItemPageBuilder videoGroup = (LiveVideoItemPageBuilder) item;
            List<BaseFeatureItem> featureItemList = videoGroup.getItems();
            String caption = "";
            // The caption stays empty when there are no entries, the first is not a FeatureItem,
            // or it has no headline.
            if (featureItemList.size() > 0) {
                BaseFeatureItem featureItem = featureItemList.get(0);
                if (featureItem instanceof FeatureItem) {
                    Headline headline = ((FeatureItem) featureItem).getHeadline();
                    String galleryTitle = null;
                    if (videoGroup.getLabel() != null) {
                        galleryTitle = videoGroup.getLabel().getText();
                    }
                    if (headline != null) {
                        // A label of LIVE and a headline of Briefing give "LIVE Briefing"; a null
                        // or empty label text gives "Briefing".
                        caption = (TextUtils.isEmpty(galleryTitle) ? "" : (galleryTitle + " ")) + headline.getText();
                    }
                }
            }
            text.setText(caption);

            if (franklinTypefaceBold == null) {
                franklinTypefaceBold = TypefaceCache.getTypeface(itemView.getContext(), "Franklin-ITC-Pro-Bold.otf");
            }
            text.setTypeface(franklinTypefaceBold);
            // White replaces the night or day color set above for every video item.
            text.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.white));

            // image is null when the layout lacks the thumbnail view, in which case no image url
            // is set.
            if (image != null) {

                List<BaseFeatureItem> videoFeatureItems = videoGroup.getItems();
                String imageUrl = null;
                if (videoFeatureItems.size() > 0) {
                    BaseFeatureItem linkItem = videoFeatureItems.get(0);
                    if (linkItem instanceof FeatureItem) {
                        Media media = ((FeatureItem) linkItem).getMedia();
                        // An empty promo URL counts as none, so setImageUrl receives null.
                        if (media != null && !TextUtils.isEmpty(media.getPromoImageURL())) {
                            imageUrl = media.getPromoImageURL();
                        }
                    }
                }
                image.setImageUrl(imageUrl, ((SectionLayoutView.DefaultEnvironment) environment).getSectionLayoutView().imageLoader);
            }
            List<BaseFeatureItem> videoFeatureItems = videoGroup.getItems();
            String articleUrl = null;
            if (videoFeatureItems.size() > 0) {
                BaseFeatureItem linkItem = videoFeatureItems.get(0);
                if (linkItem instanceof FeatureItem) {
                    FeatureItem fi = (FeatureItem) linkItem;
                    Media media = fi.getMedia();
                    // A non-empty media url wins; otherwise the link url is used, so an empty
                    // media url with a link url still picks the link, and a null link leaves
                    // articleUrl null.
                    if (media != null && !TextUtils.isEmpty(media.getUrl())) {
                        articleUrl = media.getUrl();
                    } else {
                        Link link = fi.getLink();
                        if (link != null) {
                            articleUrl = link.getUrl();
                        }
                    }
                }
            }
            // A listener is set only when a url was found; otherwise the listener cleared above
            // stays unset.
            if (articleUrl != null) {
                final String articleUrlLocal = articleUrl;
                // The click hands over the item and the url captured at bind time.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SectionLayoutView.DefaultEnvironment) environment).onLiveVideoClicked(item, articleUrlLocal);
                    }
                });
            }
        }
    }
}
