/*
 * View binding for the video layout, which exposes its root and one required video frame. inflate
 * builds the layout and then defers to bind. bind fails with a NullPointerException naming the
 * frame's resource if the frame is absent.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.raltanor.video.views.TalmeRexFrame;
import com.telravex.headliner.R;

public final class TalmeRexLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TalmeRexFrame videoFrame;

    public TalmeRexLayoutBinding(ConstraintLayout rootView,
            TalmeRexFrame videoFrame) {
        this.rootView = rootView;
        this.videoFrame = videoFrame;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TalmeRexLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and then added by hand, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.arc_video_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TalmeRexLayoutBinding bind(View rootView) {
        int id;
        // The id is stored before the lookup so that the failure path can name the missing view.
        missingId: {
            id = R.id.talmeRexFrame;
            TalmeRexFrame videoFrame = ViewBindings.findChildViewById(rootView, id);
            if (videoFrame == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here.
            return new TalmeRexLayoutBinding((ConstraintLayout) rootView, videoFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
