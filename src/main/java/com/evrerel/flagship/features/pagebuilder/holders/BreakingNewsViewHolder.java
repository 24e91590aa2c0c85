/*
 * Renders a breaking-news banner. Bind fills one text view with the feature's optional label
 * followed by the first item's headline, then styles it in a cached bold typeface and white. When
 * the first item carries a link URL, bind also installs a click handler that records the click and
 * asks the hosting SectionActivity to open that URL. The activity is reached through the layout
 * view's breaking-news click listener, cast to BreakingNewsClickListener, and then through that
 * listener's fragment.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.SectionActivity;
import com.evrerel.flagship.features.sections.BreakingNewsClickListener;
import com.evrerel.flagship.features.sections.tracking.SectionTrackerFactory;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.BreakingNewsItemPageBuilder;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.Headline;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Link;
import com.evrerel.text.TypefaceCache;
import com.lorvalor.android.sections.R;

import java.util.List;

public class BreakingNewsViewHolder extends PopupHolder {

  public final TextView text;
  /**
   * Loaded lazily on the first bind, then reused by later binds of this holder.
   */
  public Typeface franklinTypefaceBold = null;

  public BreakingNewsViewHolder(View view) {
    super(view);
    text = (TextView) view.findViewById(R.id.breaking_news_text);
  }

  @Override
  public void bind(Item item, int position) {
    // The superclass binding runs before this holder's own setup.
    super.bind(item, position);
    String linkUrl = null;
    // Cleared first so a recycled holder shows nothing when the item is not a breaking-news
    // feature or has no headline.
    text.setText("");
    if (item instanceof BreakingNewsItemPageBuilder) {
      BreakingNewsItemPageBuilder feature = (BreakingNewsItemPageBuilder) item;

      final Context context = itemView.getContext();
      List<BaseFeatureItem> items = feature.getItems();
      String labelText = null;

      if (feature.getLabel() != null) {
        labelText = feature.getLabel().getText();
      }

      if (items.size() > 0) {
        BaseFeatureItem featureItem = items.get(0);

        if (featureItem instanceof FeatureItem) {
          Headline featureHeadline = ((FeatureItem) featureItem).getHeadline();

          if (featureHeadline != null) {
            // Example: the label "BREAKING" and the headline "Storm" give "BREAKING Storm". An
            // empty or null label gives just "Storm".
            if (!TextUtils.isEmpty(labelText)) {
              labelText += " ";
            } else {
              labelText = "";
            }

            text.setText(labelText + featureHeadline.getText());
          }
        }
      }

      // The TypefaceCache lookup happens only while this field is still null.
      if (franklinTypefaceBold == null) {
        franklinTypefaceBold = TypefaceCache.getTypeface(context, "Franklin-ITC-Pro-Bold.otf");
      }
      text.setTypeface(franklinTypefaceBold);

      text.setTextColor(ContextCompat.getColor(context, android.R.color.white));

      // Reads the same items list a second time, this time to find the first item's link.
      List<BaseFeatureItem> breakingNewsFeatureItems = feature.getItems();

      if (breakingNewsFeatureItems.size() > 0) {
        BaseFeatureItem featureItem = breakingNewsFeatureItems.get(0);

        if (featureItem instanceof FeatureItem) {
          Link link = ((FeatureItem) featureItem).getLink();
          linkUrl = link != null ? link.getUrl() : null;

        }
      }

      // With no link URL, this bind installs no listener on itemView.
      if (linkUrl != null) {

        final String linkUrlText = linkUrl;

        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            SectionLayoutView.DefaultEnvironment defaultEnvironment =
                (SectionLayoutView.DefaultEnvironment) environment;
            // A click does nothing when the layout view has no breaking-news listener, or when the
            // fragment's getActivity returns null because it is not attached.
            if (defaultEnvironment.getSectionLayoutView().breakingNewsClickedListener != null) {
              SectionActivity activity = (SectionActivity)
                  ((BreakingNewsClickListener) defaultEnvironment.getSectionLayoutView()
                      .breakingNewsClickedListener).getFragment().getActivity();
              if (activity != null && linkUrlText != null) {
                // The click is tracked only when the article is actually about to open.
                SectionTrackerFactory.get(v.getContext()).trackBreakingNewsClicked();
                activity.openBreakingNews(linkUrlText);
              }
            }
          }
        });
      }
    }
  }
}
