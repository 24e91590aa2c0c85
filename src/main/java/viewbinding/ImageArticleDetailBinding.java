/*
 * View binding for the image article detail layout. inflate builds the view tree, and bind looks
 * up the four required child views by id and wraps them. A missing child throws a
 * NullPointerException that names the resource.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ortiz.touchview.TouchImageView;
import com.telravex.headliner.R;

public final class ImageArticleDetailBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TouchImageView articleImage;

    public final TextView caption;

    public final ConstraintLayout contentLayout;

    public final ImageButton closeButton;

    public final ProgressBar progressBar;

    public ImageArticleDetailBinding(ConstraintLayout rootView,
            ConstraintLayout contentLayout, ImageButton closeButton,
            TouchImageView articleImage, ProgressBar progressBar,
            TextView caption) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.closeButton = closeButton;
        this.articleImage = articleImage;
        this.progressBar = progressBar;
        this.caption = caption;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ImageArticleDetailBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and does not attach the view.
        return inflate(inflater, null, false);
    }

    public static ImageArticleDetailBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view afterwards, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_image_article_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageArticleDetailBinding bind(View rootView) {
        int id;
        // Each lookup stores its id before searching, so breaking out leaves id holding the id of
        // the missing view; the resource name is looked up only on that failure path.
        missingId: {
            // The root view itself serves as the content layout, so rootView and contentLayout
            // hold the same object; a root that is not a ConstraintLayout throws
            // ClassCastException here.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.ibClose;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.ivArticle;
            TouchImageView articleImage = ViewBindings.findChildViewById(rootView, id);
            if (articleImage == null) {
                break missingId;
            }

            id = R.id.pbArticleDetial;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvCaption;
            TextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            return new ImageArticleDetailBinding((ConstraintLayout) rootView, contentLayout, closeButton, articleImage, progressBar, caption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
