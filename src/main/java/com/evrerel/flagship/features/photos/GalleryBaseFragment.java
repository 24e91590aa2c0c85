/*
 * Shows an article's images as swipeable pages with titles and captions. onCreateView either loads
 * the article by URL through loadGallery or reuses the retained adapter. Both paths end in
 * galleryLoaded, which attaches the adapter, picks the start page, hides the curtains and notifies
 * the callbacks. Each page view keeps its subviews in a GalleryViewTag. The image loader callbacks
 * and toggleUiVisibility use that tag to switch a page between progress, image and error states.
 * Subclasses draw the page indicator in updateIndicator.
 */
package com.evrerel.flagship.features.photos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selrator.IMainApp;
import com.evrerel.android.commons.util.ReachabilityUtil;
import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.articles.models.AttachedImageItem;
import com.ortiz.touchview.TouchImageView;
import com.lorvalor.android.articles.R;
import com.android.volley.VolleyError;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Responsible for displaying collection of photos and their captions
 */
public abstract class GalleryBaseFragment extends Fragment {

  /**
   * Built from GalleryFragment's name, not this class's, so this tag and the argument keys below
   * are the same for every subclass.
   */
  public static final String TAG = GalleryFragment.class.getSimpleName();

  /**
   * Argument key for the URL of the article whose images are shown; onCreateView reads it.
   */
  public static final String galleryUrlParam = GalleryFragment.class.getName() + ".galleryUrl";
  /**
   * Argument key for the surface URL of the image to open first.
   */
  public static final String selectedImageUrlParam =
      GalleryFragment.class.getName() + ".selectedImageUrlParam";
  /**
   * Set when an article arrives; galleryLoaded searches it for the selected image's index.
   */
  public List<AttachedImageItem> images;

  /**
   * Survives configuration changes because the instance is retained; when non-null, onCreateView
   * rebinds instead of loading.
   */
  public PhotoPagerAdapter adapter;
  public ViewPager photoPager;
  public TextView dots;
  /**
   * True while texts and dots are shown; flipped by toggleUiVisibility and checked by the image
   * callback before revealing a page's text.
   */
  public boolean uiVisibility;
  public View loadingCurtain;
  public View errorCurtain;
  public View mainView;
  /**
   * Set only when the host context implements the interface, so every use checks for null.
   */
  public GalleryFragmentCallbacks mCallbacks;
  /**
   * Consumed once by galleryLoaded and then cleared, so later rebinds keep photoPosition.
   */
  public String mSelectedImageUrl;
  public ArticleModel model;
  /**
   * Page shown after loading; set from the selected URL and refreshed from the pager in
   * onSaveInstanceState.
   */
  public int photoPosition;
  /**
   * The article request, cancelled in onDestroyView.
   */
  public Subscription subscription;
  /**
   * Receives the zero-based page index after loading and on each page selection.
   */
  public abstract void updateIndicator(int position);

  public interface GalleryFragmentCallbacks
  {
    public void onPhotoChanged(int photoPosition, ArticleModel model);
    public void onClick(View view);
    public void onToggleUi(boolean shown);
    public void onGalleryLoaded(ArticleModel model);
  }

  /**
   * Caches one page's subviews on its root view so they are looked up once per inflated view;
   * imageContainer holds the running request so destroyItem can cancel it.
   */
  public static class GalleryViewTag {

    public AnimatedImageLoader.AnimatedImageContainer imageContainer;
    public TextView headLine;
    public TextView caption;
    public TouchImageView image;
    public TextView errorMessage;
    public View progress;
    public View textContainer;
    public View errorCurtain;
  }

  /**
   * Declares no methods; getViewsByFileter only works with TagClassFilter instances.
   */
  public static interface TagFilter {
  }

  /**
   * Depth-first: a child's descendants are added before the child itself. The filter must be a
   * TagClassFilter, because the cast below throws for any other TagFilter.
   */
  public static ArrayList<View> getViewsByFileter(ViewGroup root, TagFilter filter) {

    ArrayList<View> result = new ArrayList<View>();
    int childCount = root.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = root.getChildAt(i);

      if (child instanceof ViewGroup) {
        result.addAll(getViewsByFileter((ViewGroup) child, filter));
      }

      if (((TagClassFilter) filter).matches(child)) {
        result.add(child);
      }
    }
    return result;
  }

  public class PhotoPagerAdapter extends PagerAdapter {

    public List<AttachedImageItem> galleryItems;
    public LayoutInflater layoutInflater;
    /**
     * When set, instantiateItem uses it once instead of inflating and then clears it.
     */
    public View mCachedView;
    /**
     * Maps a page position to its image view so the neighbours' zoom can be reset; an entry is
     * added when a page view gets its tag.
     */
    public SparseArray<TouchImageView> touchImageViewSparseArray = new SparseArray<>();

    public PhotoPagerAdapter(final List<AttachedImageItem> galleryItems, Context context) {
      this.galleryItems = galleryItems;
      layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      if (object instanceof View) {
        View v = (View) object;
        Object tagObject = v.getTag();
        if (tagObject instanceof GalleryViewTag) {
          GalleryViewTag tag = (GalleryViewTag) tagObject;
          if (tag.imageContainer != null) {
            tag.imageContainer.cancelRequest();
          }
        }
        container.removeView((View) object);
      }
    }

    @Override
    public int getCount() {
      return galleryItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

      final AttachedImageItem imageItem = galleryItems.get(position);
      final View view;

      if (mCachedView == null) {
        view = layoutInflater.inflate(R.layout.native_gallery_item, null);
      } else {
        view = mCachedView;
      }
      mCachedView = null;

      GalleryViewTag tag = null;
      Object tagObject = view.getTag();
      if (tagObject instanceof GalleryViewTag) {
        tag = (GalleryViewTag) tagObject;
      }

      // A new tag starts with the image hidden and progress shown, until the loader callback swaps
      // them.
      if (tag == null) {
        tag = new GalleryViewTag();
        tag.image = (TouchImageView) view.findViewById(R.id.gallery_item_image);
        touchImageViewSparseArray.append(position, tag.image);
        tag.textContainer = view.findViewById(R.id.gallery_item_text);
        View captionLayout = view.findViewById(R.id.gallery_caption_layout);
        tag.headLine = (TextView) view.findViewById(R.id.gallery_item_headline);
        tag.caption = (TextView) view.findViewById(R.id.gallery_item_caption);
        TextView credits = (TextView) view.findViewById(R.id.gallery_credits);
        tag.errorCurtain = view.findViewById(R.id.native_gallery_item_error_curtain);
        tag.errorMessage = (TextView) tag.errorCurtain.findViewById(R.id.loading_failed_curtain_message);
        tag.progress = view.findViewById(R.id.image_progress);

        tag.image.setVisibility(View.GONE);
        tag.progress.setVisibility(View.VISIBLE);
        view.setTag(tag);
      }

      setImageLoader(imageItem.getSurfaceUrl(), tag);

      // Set title to images
      if (imageItem.getTitle() == null) {
        tag.headLine.setVisibility(View.GONE);
      } else {
        // Only a null title hides the headline; an empty title still shows it, whereas the caption
        // below is hidden when null or empty.
        tag.headLine.setVisibility(View.VISIBLE);
        tag.headLine.setText(imageItem.getTitle());
      }

      // Set caption to images
      if (!TextUtils.isEmpty(imageItem.getImageCaption())) {
        tag.caption.setVisibility(View.VISIBLE);
        tag.caption.setText(imageItem.getImageCaption());
      } else {
        tag.caption.setVisibility(View.GONE);
      }

      // A tap anywhere on the page toggles texts and dots; the text container has its own
      // listener, so taps on it go to the callbacks instead.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          toggleUiVisibility();
        }
      });

      tag.textContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mCallbacks != null) {
            mCallbacks.onClick(view);
          }
        }
      });

      container.addView(view);

      return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself, so equality with the key object identifies
      // it.
      return view.equals(object);
    }

    /**
     * Resets zoom on the pages on either side, e.g. position 3 resets 2 and 4; positions without
     * an entry, such as -1 on the first page, are skipped.
     */
    public void resetZoomOfImages(int position) {
      int previousPosition = position - 1;
      int nextPosition = position + 1;
      if (touchImageViewSparseArray != null) {
        if (touchImageViewSparseArray.get(previousPosition) != null) {
          touchImageViewSparseArray.get(previousPosition).resetZoom();
        }
        if (touchImageViewSparseArray.get(nextPosition) != null) {
          touchImageViewSparseArray.get(nextPosition).resetZoom();
        }
      }
    }

    public void setImageLoader(final String imageUrl, final GalleryViewTag mTag) {
      // Storing the container on the tag lets destroyItem cancel this request.
      mTag.imageContainer = getImageLoader().get(imageUrl, new AnimatedImageLoader.AnimatedImageListener() {
        @Override
        public void onResponse(final AnimatedImageLoader.AnimatedImageContainer container, boolean isImmediate) {
          if (container != null && mTag.image != null) {
            final Object data = container.data;

            if (data == null) {
              return;
            }

            // Drops responses for a URL other than the one this page asked for.
            if ( ! imageUrl.equals(container.mRequestUrl)) {
              return;
            }

            // Shows the still image and hides progress and error; the text appears only while the
            // UI is visible.
            if (data instanceof Bitmap) {
              final Bitmap b = (Bitmap) container.data;
              mTag.image.setImageBitmap(b);
              mTag.errorCurtain.setVisibility(View.GONE);
              mTag.image.setVisibility(View.VISIBLE);
              mTag.progress.setVisibility(View.GONE);
              if (uiVisibility) {
                mTag.textContainer.setVisibility(View.VISIBLE);
              }

            } else if (data instanceof Movie) {
              // A software layer is needed because MovieDrawable draws nothing on a
              // hardware-accelerated canvas.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mTag.image.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
              }
              MovieDrawable movieDrawable = new MovieDrawable((Movie) data);

              mTag.image.setImageDrawable(movieDrawable);
              mTag.errorCurtain.setVisibility(View.GONE);
              mTag.image.setVisibility(View.VISIBLE);
              mTag.progress.setVisibility(View.GONE);
              if (uiVisibility) {
                mTag.textContainer.setVisibility(View.VISIBLE);
              }
            }
          }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
          // Nothing is shown once the fragment is detached; otherwise the message depends on
          // connectivity, a generic text when connected and a no-connection text when offline.
          Activity activity = getActivity();
          if (activity != null) {
            final String errorMsg;
            // show proper error message if failed and we are offline
            if (ReachabilityUtil.isConnectedOrConnecting(activity)) {
              errorMsg = activity.getResources().getString(R.string.gallery_feature_is_unavailable_msg);
            } else {
              errorMsg = activity.getResources().getString(R.string.gallery_feature_is_unavailable_no_connection_msg);
            }
            if (mTag != null) {
              mTag.image.setVisibility(View.GONE);
              mTag.progress.setVisibility(View.GONE);
              mTag.textContainer.setVisibility(View.GONE);
              mTag.errorCurtain.setVisibility(View.VISIBLE);
              mTag.errorMessage.setText(errorMsg);
            }
          }
        }
      }, 0, 0);
    }

  }

  /**
   * Lets an animated Movie be set as the image's drawable; size and opacity come from the movie,
   * alpha and colour filter go to the paint.
   */
  public static class MovieDrawable extends Drawable {

    public final Movie _movie;
    public final Paint _paint;

    public MovieDrawable(Movie movie) {
      _paint = new Paint();
      _movie = movie;
      // Starts at time zero; draw renders the frame at the movie's current time at the canvas
      // origin.
      _movie.setTime(0);
    }

    @Override
    public int getIntrinsicWidth() {
      return _movie.width();
    }

    @Override
    public int getIntrinsicHeight() {
      return _movie.height();
    }

    @Override
    public int getOpacity() {
      return (_movie.isOpaque()) ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
      _paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
      _paint.setColorFilter(cf);
    }

    @Override
    public void draw(Canvas canvas) {
      if (canvas.isHardwareAccelerated()) {
        // at the moment you can not play animated Gifs
        // with hardware acceleration
      } else {
        _movie.draw(canvas, 0, 0, _paint);
      }
    }

  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof GalleryFragmentCallbacks) {
      mCallbacks = (GalleryFragmentCallbacks) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this instance, with its adapter, images and model, across configuration changes, so
    // onCreateView can rebind instead of reloading.
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    mainView = inflater.inflate(R.layout.native_gallery_fragment, container, false);
    photoPager = (ViewPager) mainView.findViewById(R.id.photo_pager);
    // Keeps one page on each side alive, the same neighbours whose zoom resetZoomOfImages resets.
    photoPager.setOffscreenPageLimit(1);
    dots = (TextView) mainView.findViewById(R.id.dots);
    loadingCurtain = mainView.findViewById(R.id.gallery_loading_curtain);
    errorCurtain = mainView.findViewById(R.id.gallery_error_curtain);


    // The loading curtain stays until galleryLoaded or showErrorCurtain replaces it.
    photoPager.setVisibility(View.GONE);
    loadingCurtain.setVisibility(View.VISIBLE);
    errorCurtain.setVisibility(View.GONE);
    uiVisibility = true;

    photoPager.addOnPageChangeListener(new GalleryPageChangeListener(this));

    Bundle bundle = getArguments();
    // Arguments must be set; either URL may be absent.
    String galleryUrl = bundle.getString(galleryUrlParam);
    String selectedImageUrl = bundle.getString(selectedImageUrlParam);
    if (adapter == null) {
      if (galleryUrl != null) {
        loadGallery(galleryUrl, selectedImageUrl);
      } else {
        galleryLoaded(model);
      }
    } else {
      // The retained adapter holds an inflater from the earlier context, so the current one
      // replaces it.
      adapter.layoutInflater = inflater;
      galleryLoaded(model);
    }
    return mainView;
  }

  /**
   * The article manager comes from the application. Results arrive on the main thread.
   */
  public void loadGallery(String galleryUrl, String imageSurfaceUrl) {
    // Kept so galleryLoaded can find the page to open.
    mSelectedImageUrl = imageSurfaceUrl;
    subscription =
            ((IMainApp) getActivity().getApplication())
                    .getMainAppController().getArticleManager().getArticle(galleryUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ArticleModel>() {
                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable e) {
                        showErrorCurtain();
                      }

                      @Override
                      public void onNext(ArticleModel article) {
                        model = article;
                        // A null article or image list becomes empty, which shows the error
                        // curtain instead of building an adapter.
                        images = (article != null) && (article.getImages() != null) ? article.getImages() : Collections.<AttachedImageItem>emptyList();
                        if (images.isEmpty()) {
                          showErrorCurtain();
                        } else {
                          adapter = new PhotoPagerAdapter(images, getActivity());
                          galleryLoaded(article);
                        }
                      }
                    });
  }

  /**
   * Looks up the selected URL in images, e.g. a match at the third item sets photoPosition to 2;
   * with no match or no URL, the previous photoPosition stays.
   */
  public void galleryLoaded(ArticleModel model) {
    photoPager.setAdapter(adapter);
    for (int i = 0; i < images.size(); i++) {
      if (mSelectedImageUrl == null) {
        break;
      }
      if (mSelectedImageUrl.equals(images.get(i).getSurfaceUrl())) {
        photoPosition = i;
        break;
      }
    }
    // Cleared so a later rebind returns to the saved position instead of the first selection.
    mSelectedImageUrl = null;
    loadingCurtain.setVisibility(View.GONE);
    errorCurtain.setVisibility(View.GONE);
    photoPager.setVisibility(View.VISIBLE);
    if (mCallbacks != null)
      mCallbacks.onGalleryLoaded(model);
    photoPager.setCurrentItem(photoPosition);
    // Called directly so the indicator is drawn even when no page-change event follows
    // setCurrentItem.
    updateIndicator(photoPosition);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // If the article had not arrived yet, adapter stays null and the next onCreateView requests it
    // again.
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saved here so a recreated view returns to this page through galleryLoaded.
    photoPosition = photoPager.getCurrentItem();
    super.onSaveInstanceState(outState);
  }

  public void showErrorCurtain() {
    // Guards against curtains that were not yet inflated.
    if (loadingCurtain != null && errorCurtain != null) {
      loadingCurtain.setVisibility(View.GONE);
      errorCurtain.setVisibility(View.VISIBLE);
    }
  }

  public void toggleUiVisibility() {
    // INVISIBLE rather than GONE, so hiding texts and dots keeps their layout space.
    int nextState = uiVisibility ? View.INVISIBLE : View.VISIBLE;
    if (mCallbacks != null)
      mCallbacks.onToggleUi(!uiVisibility);

    // Collects every page view the pager holds, including the kept offscreen neighbours, by their
    // GalleryViewTag.
    List<View> viewsByFilter = getViewsByFileter(photoPager, new TagClassFilter(GalleryViewTag.class));
    for (View view : viewsByFilter) {
      GalleryViewTag tag = (GalleryViewTag) view.getTag();
      // Show texts only when error curtain invisible
      if (tag.errorCurtain.getVisibility() != View.VISIBLE) {
        tag.textContainer.setVisibility(nextState);
      }
    }
    dots.setVisibility(nextState);
    uiVisibility = !uiVisibility;
  }

  public AnimatedImageLoader getImageLoader() {
    // The host activity must implement ImageLoaderProvider, or this cast throws.
    return ((ImageLoaderProvider) getActivity()).getImageLoader();
  }

}
