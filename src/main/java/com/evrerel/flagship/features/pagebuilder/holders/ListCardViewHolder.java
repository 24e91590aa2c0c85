/*
 * Renders a list card. An optional header comes from the feature's label, the first item becomes a
 * lead image and primary headline, and each later item becomes a row inflated from sf_card_item
 * inside card_parent_view. The constructor counts the layout's static children and pre-inflates
 * that many rows, so the row for item index i (i ≥ 1) sits at child defaultItemsSize + i - 1. Rows
 * are reused across binds and inflated on demand; rows beyond the current items are hidden and
 * blanked. Headline and image clicks go to the environment's onArticleClicked with both the online
 * and offline links.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrerel.flagship.features.pagebuilder.CellLabelView;
import com.evrerel.flagship.features.pagebuilder.HeadlinesIcon;
import com.evrerel.flagship.features.pagebuilder.ModelHelper;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.Alignment;
import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Label;
import com.evrerel.flagship.features.sections.model.LinkType;
import com.evrerel.flagship.features.sections.model.Media;
import com.evrerel.flagship.features.sections.model.TransparencyLabel;
import com.evrerel.text.WpTextAppearanceSpan;
import com.lorvalor.android.sections.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

import java.util.List;

public class ListCardViewHolder extends SectionLayoutView.VH {

  public final LayoutInflater inflater;
  public final ViewGroup baseLinearLayout;
  /**
   * The number of children card_parent_view has from the layout alone. Item rows are appended
   * after them, so this is the index offset of the first row.
   */
  public final int defaultItemsSize;
  public final NetworkAnimatedImageView image;
  public final TextView primaryTextView;
  public final TextView headerTextView;
  public final CellLabelView primaryLabelView;
  public final HeadlinesIcon headlinesIcon;

  public ListCardViewHolder(View view, HeadlinesIcon headlinesIcon) {
    super(view);
    baseLinearLayout = (ViewGroup) view.findViewById(R.id.card_parent_view);
    defaultItemsSize = baseLinearLayout.getChildCount();
    image = (NetworkAnimatedImageView) view.findViewById(R.id.image);
    inflater = LayoutInflater.from(view.getContext());
    primaryTextView = (TextView) view.findViewById(R.id.sf_card_primary);
    headerTextView = (TextView) view.findViewById(R.id.header_text);
    primaryLabelView = (CellLabelView) view.findViewById(R.id.label);
    // Pre-inflates one blank row per static child, so early binds can reuse rows instead of
    // inflating them.
    for (int index = 0; index < defaultItemsSize; index++) {
      View cardItem = inflater.inflate(R.layout.sf_card_item, baseLinearLayout, false);
      baseLinearLayout.addView(cardItem);
      setTextForTextItemView("", null, cardItem, false);
    }
    this.headlinesIcon = headlinesIcon;
  }

  @Override
  public void bind(Item item, int position) {
    final boolean isNightMode =
        ((SectionLayoutView.DefaultEnvironment) environment).getSectionLayoutView().getNightModeEnabled();
    // The cast assumes every item bound here is a Feature; any other item throws
    // ClassCastException.
    Feature feature = (Feature) item;
    // The header is shown only when the label text is non-empty.
    if (feature.getLabel() != null && !TextUtils.isEmpty(feature.getLabel().getText())) {
      int color = ContextCompat.getColor(itemView.getContext(),
          isNightMode ? R.color.articles_text_color_night_mode : android.R.color.black);
      SpannableStringBuilder ssb = new SpannableStringBuilder(feature.getLabel().getText());
      WpTextAppearanceSpan span =
          new WpTextAppearanceSpan(headerTextView.getContext(), R.style.sf_card_header);
      // Overrides the style's colour so the header follows night mode.
      span.textColor = ColorStateList.valueOf(color);
      ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      headerTextView.setText(ssb);
      headerTextView.setVisibility(View.VISIBLE);
    } else {
      headerTextView.setVisibility(View.GONE);
    }
    baseLinearLayout.setBackgroundResource(
        isNightMode ? R.drawable.sf_card_border_night : R.drawable.sf_card_border);
    List<BaseFeatureItem> children = feature.getItems();

    for (int index = 0; index < children.size(); index++) {
      BaseFeatureItem bfi = children.get(index);
      if (bfi instanceof FeatureItem) {
        FeatureItem ef = (FeatureItem) bfi;

        TransparencyLabel transparencyLabel = ef != null ? ef.getTransparencyLabel() : null;
        // An INHERIT alignment is replaced by the feature's text alignment. This writes into the
        // model's transparency label, so later binds of the same item see the resolved value.
        if (transparencyLabel != null && transparencyLabel.getAlignment() != null
            && transparencyLabel.getAlignment() == Alignment.INHERIT) {
          transparencyLabel.setAlignment(feature.getTextAlignment());
        }

        // The first item fills the image and the primary headline instead of a row.
        if (index == 0) {
          Media media = ef.getMedia();
          // The image is shown only for a non-empty media URL, and it gets the same click handler
          // as the item's headline.
          if (media != null && !TextUtils.isEmpty(media.getUrl())) {
            image.setImageUrl(media.getUrl(),
                ((SectionLayoutView.DefaultEnvironment) environment).getSectionLayoutView().imageLoader);
            setupOnClick(ef, image);
            addRippleEffectToViews(image);
            image.setVisibility(View.VISIBLE);
          } else {
            image.setVisibility(View.GONE);
          }

          if (ef != null && ef.getHeadline() != null && !TextUtils.isEmpty(ef.getHeadline()
              .getText())) {
            // Html.fromHtml turns the headline's markup into styled text before the card entry
            // span is laid over it.
            setHeadlineText(primaryTextView, Html.fromHtml(ef.getHeadline().getText()),
                isNightMode);
            primaryTextView.setVisibility(View.VISIBLE);
            setTransparencyLabel(primaryLabelView, transparencyLabel, isNightMode);

            // Append the access-level icon to the end of the headline
            TextView tv = primaryTextView;
            {
              Context ctx = tv.getContext();
              // The icon depends on the link's access level, which is null when the item has no
              // link; 1.0F is passed as the scale argument.
              Drawable icon = ((SectionLayoutView.HeadlinesIconProvider) headlinesIcon).getIcon(ctx,
                  ef.getLink() != null ? ef.getLink().getAccessLevel() : null, 1.0F);
              if (icon != null) {
                // Two spaces are appended and the icon span covers only the last one, so one space
                // separates the headline from the icon. Example: "Title" becomes "Title  " with
                // length 7, and the span covers 6 to 7.
                tv.append("  ");
                SpannableString sb = new SpannableString(tv.getText());
                ImageSpan span = new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM);
                int l = sb.length();
                sb.setSpan(span, l - 1, l, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(sb);
              }
            }

            setupOnClick(ef, primaryTextView);
            addRippleEffectToViews(primaryTextView);
          } else {
            primaryTextView.setVisibility(View.GONE);
          }
        } else {
          // Example: with 3 static children, item index 2 maps to child 3 + 2 - 1 = 4, the second
          // item row.
          int childIndex = (defaultItemsSize) + index - 1;
          String headLine = ef == null || ef.getHeadline() == null ? null : ef.getHeadline()
              .getText();
          if (!TextUtils.isEmpty(headLine)) {
            Spanned fromHtml = Html.fromHtml(headLine);

            View cardItem = baseLinearLayout.getChildAt(childIndex);
            // When no child exists at this index, a new row is inflated and appended at the end of
            // the layout.
            if (cardItem == null) {
              cardItem = inflater.inflate(R.layout.sf_card_item, baseLinearLayout, false);
              baseLinearLayout.addView(cardItem);
              setTextForTextItemView(fromHtml, transparencyLabel, cardItem, isNightMode);
            } else {
              setTextForTextItemView(fromHtml, transparencyLabel, cardItem, isNightMode);
            }

            cardItem.setVisibility(View.VISIBLE);
            // Reapplying the click handler on each bind replaces one left over from an earlier
            // item shown in this row.
            setupOnClick(ef, cardItem);
            addRippleEffectToViews(cardItem);
          } else {
            // An item without headline text hides its row. hideRow skips indices that have no
            // child.
            hideRow(childIndex, isNightMode);
          }
        }
      } else if (index > 0) {
        // A non-FeatureItem after the first also hides its row.
        hideRow((defaultItemsSize) + index - 1, isNightMode);
      }
    }

    // Hide item views left over beyond the current items
    int start = Math.max(children.size() - 1, 0);
    if (start >= 0) {
      int childCount = baseLinearLayout.getChildCount();
      for (int childIndex = start + defaultItemsSize; childIndex < childCount; childIndex++) {
        View cardItem = baseLinearLayout.getChildAt(childIndex);
        cardItem.setVisibility(View.GONE);
        setTextForTextItemView("", null, cardItem, isNightMode);
      }
    }
  }

  /**
   * Wraps the text in an sf_card_entry appearance span coloured for day or night. It is used both
   * for the primary headline and for each row.
   */
  public final void setHeadlineText(TextView tv, CharSequence text, boolean isNightMode) {
    int color = ContextCompat.getColor(itemView.getContext(),
          isNightMode ? R.color.articles_text_color_night_mode : android.R.color.black);
    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
    WpTextAppearanceSpan span =
        new WpTextAppearanceSpan(tv.getContext(), R.style.sf_card_entry);
    span.textColor = ColorStateList.valueOf(color);
    ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tv.setText(ssb);
  }

  /**
   * Each row keeps its headline under sf_card_headline and its label under label. Blanking a row
   * passes empty text and a null label, which also hides the label.
   */
  public final void setTextForTextItemView(CharSequence text, TransparencyLabel transparencyLabel,
      View cardItem, boolean isNightMode) {
    TextView headline = (TextView) cardItem.findViewById(R.id.sf_card_headline);
    CellLabelView labelView = (CellLabelView) cardItem.findViewById(R.id.label);
    setTransparencyLabel(labelView, transparencyLabel, isNightMode);
    setHeadlineText(headline, text, isNightMode);
  }

  /**
   * Builds a Label from the transparency label's primary and secondary text and its link URL. The
   * label view is shown only when the resulting label text is non-empty; otherwise it is hidden.
   */
  public final void setTransparencyLabel(CellLabelView cardLabel, TransparencyLabel transparencyLabel,
      boolean isNightMode) {
    Label label = null;

    if (transparencyLabel != null) {
      String labelUrl = null;
      if (transparencyLabel.getLink() != null) {
        labelUrl = transparencyLabel.getLink().getUrl();
      }
      label = new Label(transparencyLabel.getPrimaryText(),
          transparencyLabel.getSecondaryText(), labelUrl, transparencyLabel.getAlignment());
    }
    if (label != null && !TextUtils.isEmpty(label.getText())) {
      cardLabel.setVisibility(View.VISIBLE);

      Alignment alignment =
          transparencyLabel.getAlignment() != null ? transparencyLabel.getAlignment() :
              Alignment.INHERIT;
      cardLabel.setLabel(label, ModelHelper.getGravity(alignment), isNightMode);

      // A label whose parent is card_parent_view gets no top padding, while other labels get 16;
      // setPadding values are raw pixels.
      boolean isParentCardView = ((View) cardLabel.getParent()).getId() == R.id.card_parent_view;
      LinearLayout cardLabelContainer = (LinearLayout) cardLabel.findViewById(
          R.id.label_text_container);
      cardLabel.setPadding(20, isParentCardView ? 0 : 16, 0, 0);
      // This cast requires the label container to sit inside a FrameLayout.
      FrameLayout.LayoutParams cardLabelContainerParams = (FrameLayout.LayoutParams) cardLabelContainer
          .getLayoutParams();
      cardLabelContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      cardLabelContainerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      cardLabelContainer.setPadding(20, 16, 0, 0);
      cardLabelContainer.setLayoutParams(cardLabelContainerParams);
    } else {
      cardLabel.setVisibility(View.GONE);
    }
  }

  /**
   * Captures the link and offline-link data when bind runs. A missing link maps to LinkType.NONE
   * with a null URL and access level. A view whose item has an empty link URL has its listener
   * removed, so a reused view keeps no earlier item's click.
   */
  public final void setupOnClick(FeatureItem ef, View view) {
    final String articleUrl = ef.getLink() == null ? null : ef.getLink().getUrl();
    final LinkType articleType = ef.getLink() == null ?
        LinkType.NONE :
        ef.getLink().getType();
    final String offlineArticleUrl = ef.getOfflineLink() == null ? null : ef.getOfflineLink().getUrl();
    final LinkType offlineArticleType = ef.getOfflineLink() == null ?
        LinkType.NONE :
        ef.getOfflineLink().getType();
    final String accessLevel = ef.getLink() != null ? ef.getLink().getAccessLevel() : null;
    if (!TextUtils.isEmpty(articleUrl)) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The environment is checked when the click happens, not when bind runs.
          if (environment != null) {
            ((SectionLayoutView.DefaultEnvironment) environment).onArticleClicked(articleUrl,
                articleType, offlineArticleUrl, offlineArticleType, accessLevel);
          }
        }
      });
    } else {
      view.setOnClickListener(null);
    }
  }

  /**
   * Hides and blanks the row at childIndex when it exists; indices past the last child are
   * ignored.
   */
  private void hideRow(int childIndex, boolean isNightMode) {
    View cardItem = baseLinearLayout.getChildAt(childIndex);
    if (cardItem != null) {
      cardItem.setVisibility(View.GONE);
      setTextForTextItemView("", null, cardItem, isNightMode);
    }
  }

  @Override
  public void unbind() {
    // Clears click listeners only on the item rows after the static children; the image and
    // primary headline keep theirs.
    int childCount = baseLinearLayout.getChildCount();
    for (int j = defaultItemsSize; j < childCount; ++j) {
      baseLinearLayout.getChildAt(j).setOnClickListener(null);
    }
  }
}
