/*
 * Binds a Feature whose first entry is a FeatureItem as a text-only story cell. bind hides every
 * view and detaches the pager and tabs. For a matching item it then shows the label, wraps that
 * entry in a HomepageStory and puts a fresh HomepageStoryView into the text-only container; other
 * items hide the whole cell. A click goes through handleOnClick, which re-reads the item stored by
 * bind and opens its link url. unbind stops the adapter's image timers and any countdown.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evrerel.flagship.features.pagebuilder.CellLabelView;
import com.evrerel.flagship.features.pagebuilder.HomepageStoryView;
import com.evrerel.flagship.features.pagebuilder.ModelHelper;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.Alignment;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Link;
import com.evrerel.flagship.features.sections.model.LiveImageFeatureItem;
import com.evrerel.view.SlidingTabLayout;
import com.evrerel.view.SwipeDisabledViewPager;
import com.lorvalor.android.androidlive.countdowntimer.view.CountDownTimerTextView;
import com.lorvalor.android.sections.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import java.util.List;

public class LiveImageViewHolder extends SectionLayoutView.VH implements
        LiveImagesPagerAdapter.NetworkListener, SwipeDisabledViewPager.PagerOnClickListener,
        LiveImagesPagerAdapter.ScreenshotImageDownloadListeners {

    public final String TAG = LiveImageViewHolder.class.getSimpleName();
    public CountDownTimerTextView countDownTimerTextView;
    /**
     * unbind cancels the image timers of any adapter held here and sets the field back to null, so
     * a second unbind does nothing with it.
     */
    public LiveImagesPagerAdapter adapter = null;
    public int textColor;
    public boolean isNightMode;
    public Item item;
    public String linkText;

    public LiveImageViewHolder(View itemView) {
        super(itemView);
        Log.d(TAG, "LiveImageViewHolder");
    }

    @Override public void bind(Item item, int itemId) {
        Log.d(TAG, "bind");
        addRippleEffectToViews(itemView.findViewById(R.id.layout_full_results));
        // Every view the holder can show is hidden and the pager and tabs lose their adapter
        // first, so a recycled holder does not keep what it showed for its previous item.
        itemView.findViewById(R.id.tv_label).setVisibility(View.GONE);
        itemView.findViewById(R.id.tv_headline).setVisibility(View.GONE);
        ViewPager viewPager = (ViewPager) itemView.findViewById(R.id.pager_live_election_maps);
        viewPager.setAdapter(null);
        viewPager.setVisibility(View.GONE);
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) itemView.findViewById(R.id.sliding_tabs);
        slidingTabLayout.setViewPager(null);
        slidingTabLayout.setVisibility(View.GONE);
        itemView.findViewById(R.id.layout_full_results).setVisibility(View.GONE);
        itemView.findViewById(R.id.tv_common).setVisibility(View.GONE);
        itemView.findViewById(R.id.tv_count_down_timer).setVisibility(View.GONE);
        itemView.findViewById(R.id.container_text_only).setVisibility(View.GONE);
        // A countdown left running from an earlier bind is cancelled before the new item is read.
        if (countDownTimerTextView != null) {
            countDownTimerTextView.cancelTimer();
        }
        this.item = item;
        // The item must be a Feature; any other Item type throws ClassCastException here.
        Feature feature = (Feature) item;
        List<BaseFeatureItem> featureItems = feature.getItems();
        if (!featureItems.isEmpty() && featureItems.get(0) instanceof FeatureItem) {
            itemView.setVisibility(View.VISIBLE);
            final CellLabelView label = (CellLabelView) itemView.findViewById(R.id.tv_label);

            // A null label hides the label view; otherwise the label is drawn with the item's
            // alignment and the section's night mode.
            if (this.item.getLabel() == null) {
                label.setVisibility(View.GONE);
            } else {
                label.setVisibility(View.VISIBLE);
                label.setLabel(this.item.getLabel(), ModelHelper.getItemAlignment(this.item),
                        ((SectionLayoutView.DefaultEnvironment) environment).getSectionLayoutView().getNightModeEnabled());
            }
            // The listener reads this.item when clicked, not when set, so it follows the item the
            // holder was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleOnClick();
                }
            });

            // Night mode and the matching article text color are stored on the holder, the color
            // taken from the night or the day resource.
            this.isNightMode = ((SectionLayoutView.DefaultEnvironment) environment).getSectionLayoutView().getNightModeEnabled();
            this.textColor = ContextCompat.getColor(itemView.getContext(), (isNightMode ? R.color.articles_text_color_night_mode : R.color.articles_text_color));
            FeatureItem fi = (FeatureItem) featureItems.get(0);
            if (fi instanceof LiveImageFeatureItem) {
                LiveImageFeatureItem liveImageFeatureItem = (LiveImageFeatureItem) fi;
                liveImageFeatureItem.getScreenShotInfo();
                // linkText is set only for a LiveImageFeatureItem; for a plain FeatureItem it
                // keeps the value from an earlier bind.
                linkText = liveImageFeatureItem.getLinkText();
            }
            Log.d(TAG, "displayFallbackView");
            AnimatedImageLoader imageLoader = environment == null ? null
                    : ((SectionLayoutView.DefaultEnvironment) environment).getSectionLayoutView().imageLoader;
            HomepageStoryView homepageStoryView = new HomepageStoryView(
                    itemView.getContext().getApplicationContext(), null, R.style.Cell_HomepageStory);
            homepageStoryView.setNightMode(((SectionLayoutView.DefaultEnvironment) environment).getSectionLayoutView().getNightModeEnabled());
            // The first feature item is wrapped in a HomepageStory fixed to left alignment, which
            // the story view then receives with the image loader.
            HomepageStory homepageStory = new HomepageStory(Alignment.LEFT, "homepage/story");
            homepageStory.setItem(fi);
            homepageStoryView.setFeatureItem(homepageStory, imageLoader, getItemId());

            RelativeLayout container = (RelativeLayout) itemView.findViewById(R.id.container_text_only);
            container.setVisibility(View.VISIBLE);
            // Only the story view of an earlier bind goes; tv_common stays in the container.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                // Walking from the last index down keeps the indices still to visit valid after
                // removeViewAt shifts later children.
                if (container.getChildAt(i) instanceof HomepageStoryView) {
                    container.removeViewAt(i);
                }
            }
            container.addView(homepageStoryView);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the adapter's per-image timers, drops the adapter and cancels any countdown held by
     * the holder.
     */
    @Override public void unbind() {
        Log.d(TAG, "unbind");
        if (adapter != null) {
            Log.d(TAG, "free adapter");
            adapter.cancelBackgroundTimerForImages();
            adapter = null;
        }
        if (countDownTimerTextView != null) {
            countDownTimerTextView.cancelTimer();
        }
    }

    /**
     * Relies on bind having stored a Feature whose first entry is a FeatureItem, the only case in
     * which bind installs the click listener that calls this.
     */
    public final void handleOnClick() {
        Feature feature = (Feature) item;
        FeatureItem fi = (FeatureItem) feature.getItems().get(0);
        Link link = fi.getLink();
        String url = link == null ? null : link.getUrl();
        // Nothing happens when the entry has no link, the url is null or empty, or there is no
        // environment.
        if (!TextUtils.isEmpty(url) && environment != null) {
            ((SectionLayoutView.DefaultEnvironment) environment).onWebClicked(url);
        }
    }
}
