/*
 * Builds one homepage story cell: a custom ViewGroup that inflates headline, deck, blurb, byline,
 * media and related-links children, attaches an audio view, and places them according to where the
 * story's art sits. setFeatureItem binds a HomepageStory to these children, sets their visibility
 * and text gravity, and picks a LayoutStrategy from the media's ArtPosition. onMeasure and
 * onLayout then hand all the work to that strategy. Vertical strategies stack the visible children
 * in a fixed order. Floating strategies measure the media first and pass its size to the text
 * views as a flow obstruction, so text wraps beside the art. Measure must run before layout,
 * because layout reads measured sizes and the bylineFits and headGroupLine values that measure
 * stores on the strategy.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.sections.SectionActivity;
import com.evrerel.flagship.features.sections.model.ArtPosition;
import com.evrerel.flagship.features.sections.model.ArtWidth;
import com.evrerel.flagship.features.sections.model.Audio;
import com.evrerel.flagship.features.sections.model.BlurbItem;
import com.evrerel.flagship.features.sections.model.Blurbs;
import com.evrerel.flagship.features.sections.model.BulletType;
import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.Media;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.FlowableTextView;
import com.lorvalor.android.sections.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 * Most children come from the inflated layout, but audioView may be borrowed from the hosting
 * SectionActivity. The strategy classes are inner classes, so they read these fields and the
 * view's padding directly.
 */
public class HomepageStoryView extends ViewGroup {
    public CellBylineView bylineView;
    public RelatedLinksView relatedLinksView;
    public FlowableTextView deckView;
    public BlurbView blurbView;
    public CellHeadlineView headlineView;
    public CellMediaView mediaView;
    public AudioView audioView;
    /**
     * The constructor never assigns labelView. FloatingStrategy.measure is the only code that
     * looks it up by R.id.label, so it stays null, and getLabelView returns null, until a floating
     * strategy has measured.
     */
    public CellLabelView labelView;
    /**
     * Null until setFeatureItem runs. While it is null, onMeasure reports the smallest size the
     * specs allow and onLayout places no children.
     */
    public LayoutStrategy layoutStrategy;
    /**
     * These pixel defaults apply when the view is built without attributes or an attribute is
     * absent. vertSpacing goes after each visible child in a column; horSpacing is the gap between
     * the media and the text beside it.
     */
    public int vertSpacing = 16;
    public int horSpacing = 16;
    public HomepageStory storyItem;
    public boolean disableTextWrapping;
    /**
     * Style resource applied to the deck text in setFeatureItem. It is read only when attributes
     * are present, so a view created from code keeps the int default of 0.
     */
    public int blurbStyle;
    /**
     * Remembered so that setFeatureItem can apply the current mode again after it rebinds the
     * audio view.
     */
    public boolean isNightMode;

    /**
     * A view created from code has no attributes, so the spacings keep their defaults and
     * blurbStyle stays 0.
     */
    public HomepageStoryView(Context context) {
        this(context, null);
    }

    public HomepageStoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomepageStoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes exist only when the view is inflated from XML or built with an explicit
        // AttributeSet.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.HomepageStoryView, defStyle, 0);

            try {
                vertSpacing = typedArray.getDimensionPixelSize(
						R.styleable.HomepageStoryView_vertical_spacing,
						vertSpacing);
                horSpacing = typedArray.getDimensionPixelSize(
						R.styleable.HomepageStoryView_horizontal_spacing, horSpacing);
                // The minimum horizontal spacing acts as a floor. A negative minimum is first
                // clamped to 0, then the larger value wins. For example, spacing 8px with minimum
                // 12px gives 12; spacing 8px with minimum -5px gives 8.
                horSpacing = Math.max(Math.max(0,
                        typedArray.getDimensionPixelSize(
                                R.styleable.HomepageStoryView_min_horizontal_spacing,
                                0)), horSpacing);
                blurbStyle = typedArray.getResourceId(R.styleable.HomepageStoryView_blurb_font_style,
                        R.style.homepagestory_blurb_style);
            } finally {
                // Recycling in finally returns the TypedArray to the framework even if one of the
                // lookups throws.
                typedArray.recycle();
            }
        }

		// attachToRoot is true, so the layout's children become direct children of this view and
		// the findViewById calls below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.view_homepage_story, this, true);

		mediaView = (CellMediaView) findViewById(R.id.media);
		headlineView = (CellHeadlineView) findViewById(R.id.headline);
		deckView = (FlowableTextView) findViewById(R.id.deck);
		blurbView = (BlurbView) findViewById(R.id.blurb);
		bylineView = (CellBylineView) findViewById(R.id.byline);

		// If the host is a SectionActivity that supplies an audio view, that shared instance is
		// reused and shown. Otherwise a new hidden AudioView is created for this cell.
		if (getContext() instanceof SectionActivity
				&& ((SectionActivity) getContext()).getAudioView() != null) {
			audioView = ((SectionActivity) getContext()).getAudioView();
			audioView.setVisibility(View.VISIBLE);
		} else {
			audioView = new AudioView(getContext());
			audioView.setVisibility(View.GONE);
		}
		// A view can have only one parent, and addView throws IllegalStateException for a view
		// that is already attached. A shared audio view is therefore detached from its current
		// parent before being added here.
		if (audioView.getParent() instanceof ViewGroup) {
			((ViewGroup) audioView.getParent()).removeView(audioView);
		}
		// The audio view is added after inflation, so it is the last child. The strategies still
		// place it explicitly, so child order does not affect its position.
		addView(audioView);

		relatedLinksView = (RelatedLinksView) findViewById(R.id.related_links);
	}
	
	/**
	 * Forwards playback to the media cell, starting from the given position.
	 */
	public void displayVideo(VideoManager videoManager, long startPlayPosition) {
	    mediaView.displayVideo(videoManager, startPlayPosition);
	}

    public ViewGroup getBlurbView() {
        return blurbView;
    }

    public CellBylineView getBylineView() {
        return bylineView;
    }

    public FlowableTextView getDeckView() {
        return deckView;
    }

    public CellHeadlineView getHeadlineView() {
        return headlineView;
    }

    public CellLabelView getLabelView() {
        return labelView;
    }

    public CellMediaView getMediaView() {
        return mediaView;
    }

    public RelatedLinksView getRelatedLinksView() {
        return relatedLinksView;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no strategy yet, no child is positioned.
        if (layoutStrategy != null) {
            layoutStrategy.layout(changed, l, t, r, b);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize(0, spec) gives 0 for UNSPECIFIED and AT_MOST, and the spec's size for
        // EXACTLY. An unbound cell therefore takes no space unless its size is forced.
        if (layoutStrategy == null) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec),
                    resolveSize(0, heightMeasureSpec));
        } else {
            layoutStrategy.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAspectRatio(float aspectRatio) {
        mediaView.setAspectRatio(aspectRatio);
    }

    public void setCaptionVisibility(boolean visible) {
        mediaView.setShowCaption(visible);
    }

    /**
     * Both convenience overloads pass disableTextWrapping as false, so floated art always lets
     * deck and blurb wrap around it.
     */
    public void setFeatureItem(HomepageStory featureItem, AnimatedImageLoader imageLoader,
                               long startPlayPosition) {
        setFeatureItem(featureItem, imageLoader, false, null, startPlayPosition);
    }

    public void setFeatureItem(HomepageStory featureItem, AnimatedImageLoader imageLoader,
                               Drawable mediaLoadingPlaceholder, long startPlayPosition) {
        setFeatureItem(featureItem, imageLoader, false, mediaLoadingPlaceholder,
                startPlayPosition);
    }

    /**
     * The headline gets white or black text. The other text views then copy the headline's
     * ColorStateList, so all four stay in step.
     */
    public void setNightMode(boolean nightMode) {
        this.isNightMode = nightMode;
        audioView.setNightMode(nightMode);
        relatedLinksView.setNightMode(nightMode);
        headlineView.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
        // The blurb's first child is cast to TextView, so the blurb layout must keep a TextView at
        // index 0 or this call throws.
        deckView.setTextColor(headlineView.getTextColors());
        ((TextView) blurbView.getChildAt(0)).setTextColor(headlineView.getTextColors());
        bylineView.setTextColor(headlineView.getTextColors());
    }

    /**
	 * @param disableTextWrapping
	 *            when true, stories with art floated beside the blurb use a
	 *            layout in which deck, blurb and byline do not wrap around the
	 *            floating image.
	 */
	public void setFeatureItem(HomepageStory featureItem, AnimatedImageLoader imageLoader,
			boolean disableTextWrapping, Drawable mediaLoadingPlaceholder, long startPlayPosition) {

		// storyItem is read later by measureMedia for art width and aspect ratio. Binding a new
		// item therefore changes the next measure pass.
		this.storyItem = featureItem;
		this.disableTextWrapping = disableTextWrapping;

		// Clears the obstructions left by a previously bound item. Without this, a recycled cell
		// could wrap text around old media until the new strategy measures again.
		headlineView.setFlowObstruction(0, 0, 0);
		deckView.setFlowObstruction(0, 0, 0);
		blurbView.setFlowObstruction(0, 0, 0);

		int gravity;
		// getTextAlignment is called on the item before any null check, so featureItem must not be
		// null. A missing alignment falls back to Gravity.START.
		if (this.storyItem.getTextAlignment() == null) {
			gravity = Gravity.START;
		} else {
			gravity = ModelHelper.getGravity(this.storyItem.getTextAlignment());
		}
		headlineView.setTextGravity(gravity);
		deckView.setTextGravity(gravity);
		blurbView.setTextGravity(gravity);
		bylineView.setTextGravity(gravity);
		relatedLinksView.setTextGravity(gravity);

		if (storyItem != null) {
			final Media media = storyItem.getMedia();
			// With no media, or no art position, the default is RIGHT. RIGHT has no case of its
			// own, so it reaches the default branch and uses a right floating strategy.
			ArtPosition artPosition = (media != null && media.getArtPosition() != null) ? media
					.getArtPosition() : ArtPosition.RIGHT;

			// A new strategy is created on every bind, so bylineFits and headGroupLine always
			// start at their defaults for a new item.
			switch (artPosition) {
			case LOW:
				layoutStrategy = new LowLayoutStrategy();
				break;
			case HIGH:
				layoutStrategy = new HighLayoutStrategy();
				break;
			case LEFT:
				layoutStrategy = new FloatingStrategy(FloatingStrategy.FLOAT_LEFT_REVERSE);
				break;
			case RIGHT_OF_BLURB:
				// Without a headline, the general floating strategy is used. With a headline, the
				// headline spans the full width above, and the media floats beside the deck and
				// blurb below it. With wrapping disabled, those text columns are narrowed instead
				// of wrapping.
				if (this.storyItem.getHeadline() == null) {
					layoutStrategy = new FloatingStrategy(FloatingStrategy.FLOAT_RIGHT);
				} else {
					if (disableTextWrapping) {
						layoutStrategy = new StrictFloatingBlurbStrategy(
								FloatingStrategy.FLOAT_RIGHT);
					} else {
						layoutStrategy = new FloatingBlurbStrategy(FloatingStrategy.FLOAT_RIGHT);
					}
				}
				break;
			case RIGHT_OF_HEADLINE:
				layoutStrategy = new FloatingStrategy(FloatingStrategy.FLOAT_RIGHT);
				break;
			case BELOW_HEADLINE:
				layoutStrategy = new BelowHeadlineLayoutStrategy();
				break;
			case LEFT_OF_HEADLINE:
				layoutStrategy = new FloatingStrategy(FloatingStrategy.FLOAT_LEFT_REVERSE);
				break;
			case LEFT_OF_BLURB:
				// With no headline, FloatingLeftStrategy narrows every text column beside the left
				// media instead of wrapping text around it.
				if (this.storyItem.getHeadline() == null) {
					layoutStrategy = new FloatingLeftStrategy();
				} else {
					if (disableTextWrapping) {
						layoutStrategy = new StrictFloatingBlurbStrategy(
								FloatingStrategy.FLOAT_LEFT_REVERSE);
					} else {
						layoutStrategy = new FloatingBlurbStrategy(FloatingStrategy.FLOAT_LEFT_REVERSE);
					}
				}
				break;
			default:
				layoutStrategy = new FloatingStrategy(FloatingStrategy.FLOAT_RIGHT);
				break;
			}

			// Visibility is set before any measure pass, because every strategy skips GONE
			// children and counts them as zero height and width.
			mediaView.setVisibility((storyItem != null && (storyItem.getMedia() != null)) ? View.VISIBLE : View.GONE);
			audioView.setVisibility(
					(storyItem != null && storyItem.getAudio() != null) ? View.VISIBLE : View.GONE);
			headlineView.setVisibility(
					(storyItem != null && storyItem.getHeadline() != null) ? View.VISIBLE
							: View.GONE);
			deckView.setVisibility(
					(storyItem != null && !TextUtils.isEmpty(storyItem.getDeck())) ? View.VISIBLE
							: View.GONE);

			// The blurb is shown if there is a structured Blurbs with at least one item, or a
			// plain blurb string. A Blurbs whose item list is empty, with no plain blurb, hides
			// the view.
			boolean hasBlurbs = storyItem != null && ((storyItem.getBlurbs() != null
					&& storyItem.getBlurbs().getItems() != null && !storyItem.getBlurbs().getItems().isEmpty())
					|| storyItem.getBlurb() != null);
			blurbView.setVisibility(hasBlurbs ? View.VISIBLE : View.GONE);

			// The byline is shown only when ModelHelper.isEmpty reports the signature as not
			// empty. Related links are shown whenever the list object is non-null.
			bylineView.setVisibility(
					(storyItem != null && !ModelHelper.isEmpty(storyItem.getSignature()))
							? View.VISIBLE : View.GONE);
			relatedLinksView
					.setVisibility((storyItem != null && storyItem.getRelatedLinks() != null)
							? View.VISIBLE : View.GONE);
		}

		// Captions are shown only for the stacked positions HIGH, LOW and BELOW_HEADLINE. Floated
		// art is never captioned, and a null art position also hides the caption.
		final Media media = featureItem.getMedia();
		if (media != null) {
			mediaView.setHasVideo(media.getVideo() != null);
			mediaView.update(media, imageLoader, startPlayPosition);
			mediaView.setCaption(media.getCaption());
			ArtPosition artPosition = media.getArtPosition();
			mediaView.setShowCaption(artPosition == ArtPosition.HIGH
					|| artPosition == ArtPosition.LOW
					|| artPosition == ArtPosition.BELOW_HEADLINE);
		}

		Audio audioData = featureItem.getAudio();
		// This overrides the visibility set earlier: audio is shown only when its media id is
		// non-empty, not merely when the audio is non-null. Night mode is applied again because
		// the audio view may be shared with the activity.
		if (audioData != null && !TextUtils.isEmpty(audioData.getMediaId())) {
			audioView.setAudio(audioData);
			audioView.setNightMode(isNightMode);
			audioView.setVisibility(View.VISIBLE);
		} else {
			audioView.setVisibility(View.GONE);
		}

		// A null deck becomes an empty string. The blurb style span then covers the whole deck
		// text, so the deck takes the blurb's text appearance.
		String deck = featureItem.getDeck() == null ? "" : featureItem.getDeck();
		Blurbs blurb = null;
		SpannableStringBuilder blurbSpannable = new SpannableStringBuilder(deck);
		blurbSpannable.setSpan(new WpTextAppearanceSpan(getContext(), blurbStyle), 0,
                blurbSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Structured blurbs win over the plain string. A plain string is wrapped as a single
		// NORMAL bullet item, and with neither present the blurb view receives null.
		if (featureItem.getBlurbs() != null) {
			blurb = featureItem.getBlurbs();
		} else if (featureItem.getBlurb() != null) {
			List<BlurbItem> items = Arrays
					.asList(new BlurbItem(featureItem.getBlurb(), BulletType.NORMAL));
			blurb = new Blurbs(items, null);
		}
		deckView.setText(blurbSpannable);
		blurbView.setBlurbs(blurb);

		bylineView.setSignature(featureItem.getSignature());

		// Visibility is recomputed from the rendered text. A headline that is non-null but
		// produces empty text is hidden, even though the earlier check showed it.
		headlineView.setHeadline(featureItem.getHeadline(), mediaLoadingPlaceholder);
		headlineView.setVisibility(TextUtils.isEmpty(headlineView.getText()) ? GONE : VISIBLE);

		relatedLinksView.setRelatedLinks(featureItem.getRelatedLinks());
	}

    /**
     * Size helpers shared by every strategy. Null and GONE children count as 0, so sums over
     * optional views simply skip them. The spacing variant adds vertSpacing only for a present
     * child: height 40 with spacing 16 gives 56, and a GONE child gives 0.
     */
    public abstract class BaseLayoutStrategy implements LayoutStrategy {

        public int getChildHeight(View child) {
            if (child == null) {
                return 0;
            }
            return child.getVisibility() == View.GONE ? 0 : child.getMeasuredHeight();
        }

        public int getChildHeightWithSpacing(View child) {
            if (child == null) {
                return 0;
            }
            if (child.getVisibility() == View.GONE) {
                return 0;
            }
            return child.getMeasuredHeight() + vertSpacing;
        }

        public int getChildWidth(View child) {
            if (child == null) {
                return 0;
            }
            return child.getVisibility() == View.GONE ? 0 : child.getMeasuredWidth();
        }
    }

    public class BelowHeadlineLayoutStrategy extends VerticalLayoutStrategy {
		/**
		 * The array is filled from the view fields when the strategy is created. That happens in
		 * setFeatureItem, after the constructor has assigned every child used here.
		 */
		public final View[] views = new View[] { headlineView, mediaView, deckView, blurbView, bylineView,
				audioView, relatedLinksView };

        public View[] getViewsInOrder() {
            return views;
        }
    }

    /**
     * The headline spans the full width at the top, and the media floats beside the deck and blurb
     * beneath it. The byline goes beside the media when it fits on one line, otherwise below both.
     * Audio and related links follow beneath everything.
     */
    public class FloatingBlurbStrategy extends FloatingStrategy {
        public FloatingBlurbStrategy(int floatType) {
            super(floatType);
        }

        @Override
        public void layout(boolean changed, int l, int t, int r, int b) {
            int pl = getPaddingLeft();
            int pt = getPaddingTop();
            // r - l - paddingRight is the right edge of the content area in this view's own
            // coordinates, where the right-floated media ends.
            int emptyWidth = r - l - getPaddingRight();
            int childLeft;
            int childHeight;
            int childWidth = getChildWidth(mediaView);

            if (headlineView.getVisibility() != GONE) {
                childHeight = headlineView.getMeasuredHeight();
                headlineView.layout(pl, pt, pl + headlineView.getMeasuredWidth(), pt + childHeight);
                // The media top is taken after the headline has moved pt down, so media and deck
                // start on the same line below the headline.
                pt += childHeight + vertSpacing;
            }

            childHeight = getChildHeight(mediaView);
            // If the media is GONE its height counts as 0, so mediaBottom equals pt and cannot
            // push the byline down.
            int mediaBottom = pt + childHeight;
            if (mediaView.getVisibility() != GONE) {
                // FLOAT_RIGHT pins the media to the right content edge. Other types ask
                // getMediaLeft, which subclasses can override.
                if (floatingType == FloatingStrategy.FLOAT_RIGHT) {
                    int mediaRight = emptyWidth;
                    int mediaLeft = mediaRight - childWidth;
                    mediaView.layout(mediaLeft, pt, mediaRight, mediaBottom);
                } else {
                    childLeft = getMediaLeft();
                    mediaView.layout(childLeft, pt, childLeft + childWidth, mediaBottom);
                }
            }
            if (deckView.getVisibility() != GONE) {
                // The deck and blurb start at the same x as the other text, unless getDeckLeft or
                // getBlurbLeft moves them. They avoid the media through the flow obstruction set
                // in measure.
                childLeft = getDeckLeft();
                childHeight = deckView.getMeasuredHeight();
                deckView.layout(childLeft, pt, childLeft + deckView.getMeasuredWidth(),
                        pt + childHeight);
                pt += childHeight + vertSpacing;
            }
            if (blurbView.getVisibility() != GONE) {
                childLeft = getBlurbLeft();
                childHeight = blurbView.getMeasuredHeight();
                blurbView.layout(childLeft, pt, childLeft + blurbView.getMeasuredWidth(),
                        pt + childHeight);
                pt += childHeight + vertSpacing;
            }
            if (bylineView.getVisibility() != GONE) {
                int bylineLeft = pl;
                int bylineTop = pt;
                // bylineFits is the value measureByline set in the latest measure pass. A layout
                // without a preceding measure would use a stale value.
                if (super.bylineFits) {
                    // if the byline fits on the floated line
                    if (floatingType != FloatingStrategy.FLOAT_RIGHT) {
                        // For left floats the byline starts past the media and the gap. For a
                        // right float it stays at the left padding and has to end before the
                        // media.
                        bylineLeft += childWidth + horSpacing;
                    }
                    bylineView
                            .layout(bylineLeft, pt, bylineLeft + bylineView.getMeasuredWidth(), pt
                                    + bylineView.getMeasuredHeight());
                    pt += bylineView.getMeasuredHeight() + vertSpacing;
                } else {
                    // if the byline doesn't fit on the floated line
                    bylineTop = Math.max(bylineTop, mediaBottom + vertSpacing);
                    // The top computed just above is the later of the text bottom and the media
                    // bottom plus spacing. For example, text ending at 180 with media ending at
                    // 200 and spacing 16 puts the byline at 216.
                    bylineView.layout(bylineLeft, bylineTop, bylineLeft
                            + bylineView.getMeasuredWidth(), bylineTop
                            + bylineView.getMeasuredHeight());
                    pt = bylineTop + bylineView.getMeasuredHeight() + vertSpacing;
                }
            }
            // Audio and related links go below whichever column ends lower. One more vertSpacing
            // is added on top of the spacing already left after the last text view.
            pt = Math.max(pt, mediaView.getBottom());
            pt += vertSpacing;
            if (audioView.getVisibility() != GONE) {
                int left = getPaddingLeft();
                // Despite its name, centerY holds the audio view's height, which is used to
                // compute the bottom edge.
                int centerY = audioView.getMeasuredHeight();
				audioView.layout(left, pt, left + audioView.getMeasuredWidth(),
						pt + centerY);
                pt += audioView.getMeasuredHeight() + vertSpacing;
            }
            if (relatedLinksView.getVisibility() != GONE) {
                int left = getPaddingLeft();
				relatedLinksView.layout(left, pt, left + relatedLinksView.getMeasuredWidth(),
						pt + relatedLinksView.getMeasuredHeight());
            }
        }

        @Override
        public void measure(int widthMeasureSpec, int heightMeasureSpec) {
            // The media is measured first, because the deck, blurb and byline measures read its
            // measured size to set their obstruction or width.
            measureMedia(widthMeasureSpec);
            measureAudio(widthMeasureSpec);
            measureHeadLine(widthMeasureSpec, heightMeasureSpec);
            measureDeck(widthMeasureSpec, heightMeasureSpec);
            measureBlurb(widthMeasureSpec, heightMeasureSpec);
            measureByline(widthMeasureSpec, heightMeasureSpec);
            measureRelatedLinks(widthMeasureSpec);

            int mediaHeight = getChildHeight(mediaView);
            int blurbHeight = getChildHeight(blurbView);
            // The deck counts with its spacing and the blurb without, so this is the height of the
            // text column beside the media.
            int blurbHeightWithSpacing = getChildHeightWithSpacing(deckView) + blurbHeight;

			// Padding plus the full-width views stacked around the floated area: headline above,
			// audio and related links below.
			int childBottom = getPaddingBottom() + getPaddingTop()
					+ getChildHeightWithSpacing(headlineView)
					+ getChildHeightWithSpacing(audioView) + getChildHeightWithSpacing(relatedLinksView);
            int totalHeight;
            // When the byline fits, it belongs to the text column beside the media; otherwise it
            // sits below both. Example: media 200, deck 60, blurb 80, byline 20, spacing 16.
            // Fitting gives max(200, 76 + 80 + 36) = 200; not fitting gives max(200, 156) + 36 =
            // 236.
            if (super.bylineFits) {
                int textHeight = childBottom
                        + Math.max(mediaHeight, blurbHeightWithSpacing
                                + getChildHeightWithSpacing(bylineView));
                totalHeight = textHeight;
            } else {
                int textHeight = childBottom
                        + Math.max(mediaHeight, blurbHeightWithSpacing)
                        + getChildHeightWithSpacing(bylineView);
                totalHeight = textHeight;
            }
            // The width always takes the spec's size, even in UNSPECIFIED mode, where that size
            // may be 0.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    resolveSize(totalHeight, heightMeasureSpec));
        }

        @Override
        public void measureBlurb(int widthMeasureSpec, int heightMeasureSpec) {

            if (blurbView.getVisibility() == GONE) {
                return;
            }
            // The blurb wraps only around the part of the media left over after the deck. Media
            // 200 with spacing 16 gives 216; a deck of 60 plus spacing uses 76, leaving 140 px of
            // obstruction. A deck taller than the media leaves 0.
            int mediaHeightWithSpacing = getChildHeightWithSpacing(mediaView);
            int flowObstructionRight = getChildWidth(mediaView) + horSpacing;
            int obstructionHeight = mediaHeightWithSpacing;
            int emptyWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                    - getPaddingRight();
            int blurbWidth = Math.max(0, emptyWidth);

            if (deckView.getVisibility() != GONE) {
                obstructionHeight = Math.max(0, mediaHeightWithSpacing
                        - getChildHeightWithSpacing(deckView));
            }
            blurbView.setFlowObstruction(flowObstructionRight, obstructionHeight, floatingType);
            blurbView
                    .measure(MeasureSpec.makeMeasureSpec(blurbWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        }

        @Override
        public void measureByline(int widthMeasureSpec, int heightMeasureSpec) {
            if (bylineView.getVisibility() == GONE) {
                return;
            }
            // The byline first tries a narrow single line beside the media. This is attempted only
            // when the blurb is GONE or hasTextBelowBox returns false for it.
            int bylineWidth = Math.max(0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
            int obstructionWidth = getChildWidth(mediaView);

            super.bylineFits = false;

            if (!blurbView.hasTextBelowBox() || blurbView.getVisibility() == GONE) {
                // Try to fit the byline on a single line beside the media
                int maxBylineWidth = bylineWidth - obstructionWidth - horSpacing;
                // forceLayout makes the byline measure again even if it receives a spec it has
                // already measured with, so its text layout reflects the narrower width.
                bylineView.forceLayout();
                bylineView.measure(MeasureSpec.makeMeasureSpec(maxBylineWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.UNSPECIFIED);
                // One line at the narrow width means the byline fits beside the media. Anything
                // longer is measured again at full width and placed below.
                if (bylineView.getLayout().getLineCount() == 1) {
                    super.bylineFits = true;
                }
            }
            if (!super.bylineFits) {
                // The byline does not fit beside the media: measure it at full width
                bylineView.forceLayout();
                bylineView.measure(MeasureSpec.makeMeasureSpec(bylineWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.UNSPECIFIED);
            }
        }

        @Override
        public void measureDeck(int widthMeasureSpec, int heightMeasureSpec) {
            if (deckView.getVisibility() == GONE) {
                return;
            }
            // The deck starts level with the media top, so it wraps around the whole media height
            // plus spacing.
            int mediaHeightWithSpacing = getChildHeightWithSpacing(mediaView);
            int flowObstructionRight = getChildWidth(mediaView) + horSpacing;
            int deckWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                    - getPaddingRight());

            deckView.setFlowObstruction(flowObstructionRight, mediaHeightWithSpacing, floatingType);
            deckView.measure(MeasureSpec.makeMeasureSpec(deckWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.UNSPECIFIED);
        }

        @Override
        public void measureHeadLine(int widthMeasureSpec, int heightMeasureSpec) {
            if (headlineView.getVisibility() == GONE) {
                return;
            }

            int emptyWidth = Math.max(0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());

            // The headline sits above the media in this strategy, so it clears any obstruction and
            // takes the full content width.
            headlineView.setFlowObstruction(0, 0, 0);
            headlineView.measure(MeasureSpec.makeMeasureSpec(emptyWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.UNSPECIFIED);
        }
    }

    /**
     * Places the media on the left and narrows every text column by the media width plus the gap,
     * instead of wrapping text around it. The byline is always treated as fitting beside the
     * media.
     */
    public class FloatingLeftStrategy extends FloatingStrategy {

        public FloatingLeftStrategy() {
            super(FloatingStrategy.FLOAT_LEFT);
        }

        @Override
        public int getBlurbLeft() {
            // Example: left padding 16, media width 120 and horSpacing 16 give x = 152, just past
            // the media.
            int leftPadding = getPaddingLeft();
            int obstructionWidth = getChildWidth(mediaView);

            return leftPadding + obstructionWidth + horSpacing;
        }

        @Override
        public int getDeckLeft() {
            int leftPadding = getPaddingLeft();
            int obstructionWidth = getChildWidth(mediaView);

            return leftPadding + obstructionWidth + horSpacing;
        }

        @Override
        public int getHeadlineLeft() {
            int leftPadding = getPaddingLeft();
            int obstructionWidth = getChildWidth(mediaView);

            return leftPadding + obstructionWidth + horSpacing;
        }

        @Override
        public void measureBlurb(int widthMeasureSpec, int heightMeasureSpec) {
            if (blurbView.getVisibility() == GONE) {
                return;
            }
            int obstructionWidth = getChildWidth(mediaView);
            int blurbWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                    - getPaddingRight() - obstructionWidth - horSpacing);

            // The width was already reduced by the media, so no obstruction is set and the blurb
            // gets a plain rectangle.
            blurbView.setFlowObstruction(0, 0, 0);
            blurbView
                    .measure(MeasureSpec.makeMeasureSpec(blurbWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        }

        @Override
        public void measureByline(int widthMeasureSpec, int heightMeasureSpec) {
            if (bylineView.getVisibility() == GONE) {
                return;
            }
            int bylineWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                    - getPaddingRight());
            int obstructionWidth = getChildWidth(mediaView);
            int maxBylineWidth = bylineWidth - obstructionWidth - horSpacing;

            bylineView.measure(MeasureSpec.makeMeasureSpec(maxBylineWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.UNSPECIFIED);
            // The byline is always measured beside the media. The inherited layout and measure
            // therefore keep it in the text column and compare that column with the media height.
            super.bylineFits = true;
        }

        @Override
        public void measureDeck(int widthMeasureSpec, int heightMeasureSpec) {
            if (deckView.getVisibility() == GONE) {
                return;
            }
            int obstructionWidth = getChildWidth(mediaView);
            int deckWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                    - getPaddingRight() - obstructionWidth - horSpacing);

            deckView.setFlowObstruction(0, 0, 0);
            deckView.measure(MeasureSpec.makeMeasureSpec(deckWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.UNSPECIFIED);
        }

        @Override
        public void measureHeadLine(int widthMeasureSpec, int heightMeasureSpec) {
            if (headlineView.getVisibility() == GONE) {
                return;
            }
            int emptyWidth = Math.max(0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft());
            int obstructionWidth = getChildWidth(mediaView);
            // Unlike the general floating strategy, the headline here is also narrowed beside the
            // media rather than wrapping below it.
            int headlineWidth = Math.max(0, emptyWidth - obstructionWidth - horSpacing);

            headlineView.setFlowObstruction(0, 0, 0);
            headlineView.measure(MeasureSpec.makeMeasureSpec(headlineWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.UNSPECIFIED);
        }
    }

    /**
     * General floating layout. The media is pinned to the top corner. Label, headline, deck and
     * blurb stack in one column, and headline, deck and blurb wrap around the media through flow
     * obstructions. The byline joins the column when it fits beside the media. Audio and related
     * links start at headGroupLine, below both.
     */
    public class FloatingStrategy extends BaseLayoutStrategy {
        /**
         * In this class's layout only FLOAT_RIGHT puts the media on the right; both left values
         * put it at the left padding. floatingType is also passed to each text view's
         * setFlowObstruction, so the views receive the exact value.
         */
        public static final int FLOAT_RIGHT = 1;

        public static final int FLOAT_LEFT = 0;

        public static final int FLOAT_LEFT_REVERSE = -1;

        public final int floatingType;

        /**
         * Written by measureByline and read by measure and layout in the same pass.
         */
        public boolean bylineFits;
		/**
		 * The top of the audio and related-links block. measure computes it from the text and
		 * media heights, and layout reads it.
		 */
		public int headGroupLine = 0;

        public FloatingStrategy(int floatType) {
            super();
            this.floatingType = floatType;
        }

        /**
         * These left positions default to the left padding. Subclasses override them to move the
         * text columns past left-floated media.
         */
        public int getBlurbLeft() {
            return getPaddingLeft();
        }

		/**
		 * @return the top coordinate of blurb view.
		 */
		public final int getBlurbTop() {
			// Example with padding 8, no label, headline 50, deck 40 and spacing 16: 8 + 0 + 66 +
			// 56 = 130. The result depends on measured heights, so the headline and deck must be
			// measured before the blurb.
			final int spacing = getPaddingTop() +
					getChildHeightWithSpacing(labelView) +
					getChildHeightWithSpacing(headlineView);
			return spacing + getChildHeightWithSpacing(deckView);
		}

        public int getDeckLeft() {
            return getPaddingLeft();
        }

		/**
		 * @return the top coordinate of deck view.
		 */
		public final int getDeckTop() {
			return getPaddingTop() + getChildHeightWithSpacing(labelView) +
					getChildHeightWithSpacing(headlineView);
		}

		public int getHeadlineLeft() {
			return getPaddingLeft();
		}

        public int getMediaLeft() {
            return getPaddingLeft();
        }

        @Override
        public void layout(boolean changed, int l, int t, int r, int b) {
            int pl = getPaddingLeft();
            int pt = getPaddingTop();
            int emptyWidth = r - l - getPaddingRight();
            int childLeft;
            int childTop;
            int childRight;
            int childHeight;
            int childBottom;
            // The media's measured width is also used to shift the label and byline for left
            // floats.
            int childWidth = mediaView.getMeasuredWidth();
            int mediaHeight = mediaView.getMeasuredHeight();

            if (mediaView.getVisibility() != GONE) {
                if (floatingType == FloatingStrategy.FLOAT_RIGHT) {
                    childLeft = emptyWidth - childWidth;
                    childRight = childLeft + childWidth;
                    childTop = pt;
                } else {
                    childLeft = pl;
                    childRight = childLeft + childWidth;
                    childTop = pt;
                }
                childBottom = pt + mediaHeight;
                mediaView.layout(childLeft, childTop, childRight, childBottom);
            }

            if (labelView != null && labelView.getVisibility() != GONE) {
                int labelHeight = labelView.getMeasuredHeight();
                int labelLeft = getPaddingLeft();

                if (floatingType != FloatingStrategy.FLOAT_LEFT
                        && floatingType != FloatingStrategy.FLOAT_LEFT_REVERSE) {
					labelView.layout(labelLeft, pt, labelLeft + labelView.getMeasuredWidth(),
							pt + labelHeight);
                } else {
					// media is on the left: the label starts after it and ends at the content edge
					labelLeft += childWidth;
					labelView.layout(labelLeft + horSpacing, pt,
							labelLeft + labelView.getMeasuredWidth(), pt + labelHeight);
                }
            }

			if (headlineView.getVisibility() != GONE) {
				childHeight = headlineView.getMeasuredHeight();
				childLeft = getHeadlineLeft();
				// The headline sits directly under the label, or at the top padding when there is
				// no label. It overlaps the media's rows and avoids the media through its flow
				// obstruction.
				childTop = getPaddingTop() + getChildHeightWithSpacing(labelView);
				childRight = childLeft + headlineView.getMeasuredWidth();
				childBottom = getPaddingTop() + getChildHeightWithSpacing(labelView) +
						childHeight;
				headlineView.layout(childLeft, childTop, childRight, childBottom);
			}

			if (deckView.getVisibility() != GONE) {
				childHeight = deckView.getMeasuredHeight();
				childTop = getDeckTop();
				childBottom = childTop + childHeight;
				childLeft = getDeckLeft();
				childRight = childLeft + deckView.getMeasuredWidth();
				deckView.layout(childLeft, childTop, childRight, childBottom);
			}
			if (blurbView.getVisibility() != GONE) {
				childHeight = blurbView.getMeasuredHeight();
				childTop = getBlurbTop();
				childBottom = childTop + childHeight;
				childLeft = getBlurbLeft();
				childRight = childLeft + blurbView.getMeasuredWidth();

				blurbView.layout(childLeft, childTop, childRight, childBottom);
			}
            if (bylineView.getVisibility() != GONE) {
                int bylineLeft = pl;
                int bylineTop = 0;
                // When the byline fits, its top is the sum of the visible column heights plus
                // spacing, and it sits beside the media.
                if (bylineFits) {
                    // if the byline fits on the floated line
                    if (floatingType != FloatingStrategy.FLOAT_RIGHT) {
                        bylineLeft += childWidth + horSpacing;
                    }
                    if (labelView != null && labelView.getVisibility() != View.GONE) {
						bylineTop += labelView.getMeasuredHeight() + vertSpacing;
                    }
                    if (headlineView.getVisibility() != GONE) {
						bylineTop += headlineView.getMeasuredHeight() + vertSpacing;
					}
                    if (deckView.getVisibility() != GONE) {
						bylineTop += deckView.getMeasuredHeight() + vertSpacing;
					}
                    if (blurbView.getVisibility() != GONE) {
						bylineTop += blurbView.getMeasuredHeight() + vertSpacing;
					}
                    bylineTop += getPaddingTop();
                } else {
                    // if the byline doesn't fit on the floated line it goes
                    // below both the text (label + headline + deck + blurb)
                    // and the media
                    bylineTop = getChildHeightWithSpacing(labelView);
                    bylineTop += getChildHeightWithSpacing(headlineView);
                    bylineTop += getChildHeightWithSpacing(deckView);
                    bylineTop += getChildHeightWithSpacing(blurbView);
                    if (!bylineFits) {
                        bylineTop = Math.max(bylineTop, getChildHeightWithSpacing(mediaView));
                    }
                    // Padding is added after the max, so both sums count from the content top. For
                    // example, text 150 against media 200 + 16 gives 216, and padding 8 gives a
                    // byline top of 224.
                    bylineTop += getPaddingTop();
                }
                bylineView.layout(bylineLeft, bylineTop, bylineLeft
                        + bylineView.getMeasuredWidth(), bylineTop
                        + bylineView.getMeasuredHeight());
            }
            if (audioView.getVisibility() != GONE) {
                int left = getPaddingLeft();
				// Audio starts at headGroupLine from the last measure pass, and related links
				// follow one audio height plus spacing lower.
				int centerY = headGroupLine + audioView.getMeasuredHeight();
				audioView.layout(left, headGroupLine, left + audioView.getMeasuredWidth(),
						centerY);
            }

            if (relatedLinksView.getVisibility() != GONE) {
                int left = getPaddingLeft();
				int centerY = headGroupLine + getChildHeightWithSpacing(audioView) +
						relatedLinksView .getMeasuredHeight();
				relatedLinksView.layout(left, headGroupLine + getChildHeightWithSpacing(audioView),
						left + relatedLinksView.getMeasuredWidth(), centerY);
            }
        }

        @Override
        public void measure(int widthMeasureSpec, int heightMeasureSpec) {
            // The media and audio are measured first. The text measures below read the media size,
            // and the total height includes the audio height.
            measureMedia(widthMeasureSpec);
            measureAudio(widthMeasureSpec);
            // The label is looked up on every measure, so it is null when the inflated layout has
            // no R.id.label.
            labelView = (CellLabelView) findViewById(R.id.label);
			if (labelView != null && labelView.getVisibility() != GONE) {
                // The label width is the content width minus the media width, with no horSpacing
                // subtracted.
                int labelWidth = getChildWidth(mediaView);
                labelWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight()
                        - getPaddingLeft() - labelWidth);
				labelView.measure(MeasureSpec.makeMeasureSpec(labelWidth, MeasureSpec.EXACTLY),
						MeasureSpec.UNSPECIFIED);
            }
            measureHeadLine(widthMeasureSpec, heightMeasureSpec);
            measureDeck(widthMeasureSpec, heightMeasureSpec);
            measureBlurb(widthMeasureSpec, heightMeasureSpec);
            measureByline(widthMeasureSpec, heightMeasureSpec);
            measureRelatedLinks(widthMeasureSpec);

            // The text column is label, headline, deck and blurb, each with its spacing.
            int textAreaHeight = 0;
			textAreaHeight += getChildHeightWithSpacing(labelView);
			textAreaHeight = textAreaHeight + getChildHeightWithSpacing(headlineView)
					+ getChildHeightWithSpacing(deckView) + getChildHeightWithSpacing(blurbView);
            // If the byline does not fit, it goes below the taller of the column and the media. If
            // it fits, it is part of the column, and the media is compared afterwards. Example:
            // column 150, byline 36, media 216. Not fitting gives 216 + 36 = 252; fitting gives
            // max(186, 216) = 216.
            if (!bylineFits) {
                textAreaHeight = Math.max(textAreaHeight, getChildHeightWithSpacing(mediaView));
            }

            int textTotalHeight = textAreaHeight
                    + getChildHeightWithSpacing(bylineView);
			if (bylineFits) {
				textTotalHeight = Math.max(textTotalHeight, getChildHeightWithSpacing(mediaView));
            }
			// Stored for layout, which places audio at this y and related links after it.
			headGroupLine = textTotalHeight + getPaddingTop();
			int relatedTotal = getChildHeightWithSpacing(audioView)
					+ getChildHeightWithSpacing(relatedLinksView);

			int totalHeight =
					textTotalHeight + relatedTotal + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    resolveSize(totalHeight, heightMeasureSpec));
        }

		public void measureAudio(int widthMeasureSpec) {
			if (audioView == null || audioView.getVisibility() == GONE) {
				return;
			}
			int audioWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
					- getPaddingRight());
			audioView.measure(MeasureSpec.makeMeasureSpec(audioWidth, MeasureSpec.EXACTLY),
					MeasureSpec.UNSPECIFIED);
		}

        public void measureBlurb(int widthMeasureSpec, int heightMeasureSpec) {
            if (blurbView.getVisibility() == GONE) {
                return;
            }
            // Blurb and deck both wrap only in the rows that overlap the media zone.
            int mediaHeight = getChildHeight(mediaView);
            int mediaWidth = getChildWidth(mediaView);
            int blurbTop = getBlurbTop();
            int blurbWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                    - getPaddingRight());

            // wrap around the media only when the blurb starts beside it
            if (blurbTop < getPaddingTop() + mediaHeight + vertSpacing) {
                blurbView.setFlowObstruction(mediaWidth + horSpacing,
                        getPaddingTop() + mediaHeight + vertSpacing - blurbTop, floatingType);
            } else {
                blurbView.setFlowObstruction(0, 0, 0);
            }
            blurbView
                    .measure(MeasureSpec.makeMeasureSpec(blurbWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        }

        public void measureByline(int widthMeasureSpec, int heightMeasureSpec) {
            if (bylineView.getVisibility() == GONE) {
                return;
            }
            int bylineWidth = Math.max(0,
                    MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
            int obstructionWidth = getChildWidth(mediaView);

            bylineFits = false;

            // The narrow attempt is made when hasTextBelowBox returns false for the blurb, or when
            // it returns false for the headline and the blurb is GONE. A one-line result at the
            // narrow width sets bylineFits.
            if (!blurbView.hasTextBelowBox()
                    || (!headlineView.hasTextBelowBox() && blurbView.getVisibility() == GONE)) {
                // Try to fit the byline on a single line beside the media
                int maxBylineWidth = bylineWidth - obstructionWidth - horSpacing;
                bylineView.forceLayout();
                bylineView.measure(MeasureSpec.makeMeasureSpec(maxBylineWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.UNSPECIFIED);
                if (bylineView.getLayout().getLineCount() == 1) {
                    bylineFits = true;
                }
            }
            if (!bylineFits) {
                // The byline does not fit beside the media: measure it at full width
                bylineView.forceLayout();
                bylineView.measure(MeasureSpec.makeMeasureSpec(bylineWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.UNSPECIFIED);
            }
        }

        public void measureDeck(int widthMeasureSpec, int heightMeasureSpec) {
            if (deckView.getVisibility() == GONE) {
                return;
            }
            int mediaHeight = getChildHeight(mediaView);
            int mediaWidth = getChildWidth(mediaView);
            int deckTop = getDeckTop();
            int deckWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                    - getPaddingRight());

            // wrap around the media only when the deck starts beside it
            if (deckTop < getPaddingTop() + mediaHeight + vertSpacing) {
                deckView.setFlowObstruction(mediaWidth + horSpacing,
                        getPaddingTop() + mediaHeight + vertSpacing - deckTop, floatingType);
            } else {
                deckView.setFlowObstruction(0, 0, 0);
            }
            deckView.measure(MeasureSpec.makeMeasureSpec(deckWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.UNSPECIFIED);
        }

        public void measureHeadLine(int widthMeasureSpec, int heightMeasureSpec) {
            if (headlineView.getVisibility() == GONE) {
                return;
            }

            int emptyWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight()
                    - getPaddingLeft());
            int childWidth = getChildWidth(mediaView);
            int childHeight = getChildHeight(mediaView);
            // The headline's obstruction is the whole media plus both gaps, measured from the
            // headline's own top.
            int obstructionWidth = childWidth + horSpacing;
            int obstructionHeight = childHeight + vertSpacing;

            headlineView.setFlowObstruction(obstructionWidth, obstructionHeight, floatingType);
            headlineView.measure(MeasureSpec.makeMeasureSpec(emptyWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.UNSPECIFIED);
        }

		public void measureMedia(int widthMeasureSpec) {
			if (mediaView.getVisibility() == GONE) {
				return;
			}
			// A missing art width falls back to SMALL. The media takes the content width
			// multiplied by that width's image fraction.
			Media media = storyItem.getMedia();
			ArtWidth artWidth = (media != null && media.getArtWidth() != null ? media.getArtWidth()
					: ArtWidth.SMALL);
			float emptyWidth = Math
					.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
							- getPaddingRight());
			int maxWidth = (int) (emptyWidth * artWidth.getImageFraction());

			float aspectRatio = media == null ? 1 : media.getAspectRatio();
			// A missing media or a non-positive aspect ratio counts as square, which avoids a zero
			// or negative width.
			aspectRatio = aspectRatio <= 0 ? 1 : aspectRatio;
            // if the image is portrait (as opposed to square or landscape) size
            // it to fit:
            if (aspectRatio < 1.0f) {
                maxWidth = Math.round(maxWidth * aspectRatio);
            }
			int childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
			// The height is UNSPECIFIED, so the media view chooses its own height for the exact
			// width it is given.
			int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

			mediaView.measure(childWidthSpec, childHeightSpec);
		}

		public void measureRelatedLinks(int widthMeasureSpec) {
			if (relatedLinksView.getVisibility() == GONE) {
				return;
            }
			// Related links always take the full content width below the floated area.
			int emptyWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
					- getPaddingRight());

			int childWidthSpec = MeasureSpec.makeMeasureSpec(emptyWidth, MeasureSpec.EXACTLY);
			int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

			relatedLinksView.measure(childWidthSpec, childHeightSpec);
		}
    }

    /**
     * Stacks media first, then the text, audio and related links, full width.
     */
    public class HighLayoutStrategy extends VerticalLayoutStrategy {
		public final View[] views = new View[] { mediaView, headlineView, deckView, blurbView, bylineView,
				audioView, relatedLinksView };

        public View[] getViewsInOrder() {
            return views;
        }
    }

    /**
     * Stacks the text first and puts the media after the byline, then audio and related links.
     */
    public class LowLayoutStrategy extends VerticalLayoutStrategy {
		public final View[] views = new View[] { headlineView, deckView, blurbView, bylineView, mediaView,
				audioView, relatedLinksView };

        public View[] getViewsInOrder() {
            return views;
        }
    }

    /**
     * Like FloatingBlurbStrategy, but the deck, blurb and byline get columns narrowed by the media
     * width plus the gap, and do not wrap. The constructor rejects every type other than
     * FLOAT_RIGHT and FLOAT_LEFT_REVERSE with IllegalArgumentException.
     */
    public class StrictFloatingBlurbStrategy extends FloatingBlurbStrategy {

        public StrictFloatingBlurbStrategy(int floatingType) {
            super(floatingType);
            if (floatingType != FloatingStrategy.FLOAT_RIGHT && floatingType != FLOAT_LEFT_REVERSE) {
                throw new IllegalArgumentException(
                        "only FLOAT_RIGHT and FLOAT_LEFT are supported");
            }
        }

        @Override
        public int getBlurbLeft() {
            // With a right float the text stays at the left padding. With a left float it starts
            // past the media and the gap.
            if (floatingType == FloatingStrategy.FLOAT_RIGHT) {
                return super.getBlurbLeft();
            } else {
                int paddingLeft = getPaddingLeft();
                int obstructionWidth = getChildWidth(mediaView);
                return paddingLeft + obstructionWidth + horSpacing;
            }
        }

        @Override
        public int getDeckLeft() {
            if (floatingType == FloatingStrategy.FLOAT_RIGHT) {
                return super.getDeckLeft();
            } else {
                int paddingLeft = getPaddingLeft();
                int obstructionWidth = getChildWidth(mediaView);
                return paddingLeft + obstructionWidth + horSpacing;
            }
        }

        @Override
        public int getMediaLeft() {
            if (floatingType == FloatingStrategy.FLOAT_RIGHT) {
                // For a right float this uses the view's current width, so the media's right edge
                // lines up with the right content edge.
                return getWidth() - getPaddingRight() - mediaView.getMeasuredWidth();
            }
            return super.getMediaLeft();
        }

        @Override
        public void measureBlurb(int widthMeasureSpec, int heightMeasureSpec) {
            if (blurbView.getVisibility() == GONE) {
                return;
            }
            int obstructionWidth = getChildWidth(mediaView) + horSpacing;
            int emptyWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                    - getPaddingRight();
            int blurbWidth = Math.max(0, emptyWidth - obstructionWidth);

            // The obstruction has zero size because the width is already reduced; only the float
            // type is passed on.
            blurbView.setFlowObstruction(0, 0, floatingType);
            blurbView
                    .measure(MeasureSpec.makeMeasureSpec(blurbWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        }

        @Override
        public void measureByline(int widthMeasureSpec, int heightMeasureSpec) {
            if (bylineView.getVisibility() == GONE) {
                return;
            }
            int obstructionWidth = getChildWidth(mediaView) + horSpacing;
            int emptyWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                    - getPaddingRight();
            int bylineWidth = Math.max(0, emptyWidth - obstructionWidth);

            // The byline is always measured in the narrowed column, so the inherited layout keeps
            // it beside the media.
            super.bylineFits = true;
            bylineView.measure(MeasureSpec.makeMeasureSpec(bylineWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.UNSPECIFIED);
        }

        @Override
        public void measureDeck(int widthMeasureSpec, int heightMeasureSpec) {
            if (deckView.getVisibility() == GONE) {
                return;
            }
            int obstructionWidth = getChildWidth(mediaView) + horSpacing;
            int emptyWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                    - getPaddingRight();
            int deckWidth = Math.max(0, emptyWidth - obstructionWidth);

            deckView.setFlowObstruction(0, 0, floatingType);
            deckView.measure(MeasureSpec.makeMeasureSpec(deckWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.UNSPECIFIED);
        }
    }

    /**
     * Stacks the children returned by getViewsInOrder top to bottom at the left padding, with
     * vertSpacing between visible children.
     */
    public abstract class VerticalLayoutStrategy extends BaseLayoutStrategy {

        public abstract View[] getViewsInOrder();

        @Override
        public void layout(boolean changed, int l, int t, int r, int b) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int bottom = b - t - getPaddingBottom();
            View[] mViews = getViewsInOrder();
            View child;

            for (int i = 0, size = mViews.length; i < size; i++) {
                child = mViews[i];
                if (child.getVisibility() != View.GONE) {
                    // Once the next top reaches the bottom content edge, the loop stops, so the
                    // remaining children are not laid out in this pass.
                    if (top >= bottom) {
                        break;
                    }
                    child.layout(left, top, left + child.getMeasuredWidth(), top
                            + child.getMeasuredHeight());
                    top += child.getMeasuredHeight() + vertSpacing;
                }
            }
        }

        @Override
        public void measure(int widthSpec, int heightSpec) {
            // Mode and size are taken from heightSpec although the names say width. They track how
            // much height is still available for the next child.
            int widthMode = MeasureSpec.getMode(heightSpec);
            int widthSize = MeasureSpec.getSize(heightSpec);
            int left = getPaddingLeft();
            int right = getPaddingRight();
            int top = getPaddingTop();
            int bottom = getPaddingBottom();
            int width = Math.max(0, widthSize - top - bottom);
            int measuredWidth = left + right;
            int measuredHeight = top + bottom;
            boolean firstView = true;
            int spacing;
            for (View child : getViewsInOrder()) {
                if (child.getVisibility() != GONE) {
                    spacing = firstView ? 0 : vertSpacing;
                    // Each child gets MATCH_PARENT (-1) against the width minus horizontal
                    // padding, and WRAP_CONTENT (-2) within the remaining height minus the spacing
                    // before it.
                    child.measure(getChildMeasureSpec(widthSpec, left + right, -1),
                            getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, widthMode),
                                    spacing, -2));
                    measuredWidth = Math.max(measuredWidth, child.getMeasuredWidth() + left
                            + right);
                    // No spacing goes before the first child, which matches layout adding spacing
                    // after each child. Example: padding 8 and 8, children 100 and 40, spacing 16
                    // give 8 + 8 + 100 + 16 + 40 = 172.
                    measuredHeight += child.getMeasuredHeight() + spacing;
                    // The remaining height shrinks by everything used so far, padding included,
                    // and is clamped at 0.
                    width = Math.max(0, widthSize - measuredHeight);
                    firstView = false;
                }
            }
            // Both sizes are resolved against the parent's specs, so EXACTLY overrides the content
            // size and AT_MOST caps it.
            setMeasuredDimension(resolveSize(measuredWidth, widthSpec),
                    resolveSize(measuredHeight, heightSpec));
        }
    }

    /**
     * Implementations must call setMeasuredDimension in measure and are expected to be measured
     * before layout, which reads the measured child sizes.
     */
    public interface LayoutStrategy {
        public abstract void layout(boolean changed, int l, int t, int r, int b);

        public abstract void measure(int widthSpec, int heightSpec);
    }
}
