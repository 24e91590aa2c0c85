/*
 * Hosts the application VideoManager's shared player inside this fragment's layout. newInstance
 * stores the address, title, subtitle and position in the arguments, which survive recreation.
 * onCreate reads the address, onViewCreated finds the container, and onResume, which runs after
 * both, builds a Video and attaches the manager's frame layout, but only when that layout has no
 * parent.
 */
package com.selrator.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selrator.maincontroller.R;
import com.evrerel.flagship.features.posttv.VideoManager;
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication;
import com.evrerel.flagship.features.posttv.model.Video;

public class WpVideoFragment extends Fragment {

    private static final String ARG_VIDEO_URL = "ARG_VIDEO_URL";
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_SUBTITLE = "ARG_SUBTITLE";
    private static final String ARG_PLAYED_TIME = "ARG_PLAYED_TIME";
    public String videoUrl;

    public ViewGroup videoContainer;

    public WpVideoFragment() {

    }

    /**
     * Values go in the arguments rather than fields because the framework rebuilds fragments
     * through the empty constructor and restores only the arguments bundle.
     */
    public static WpVideoFragment newInstance(String videoUrl, String title, String subTitleUrl, int play) {
        WpVideoFragment fragment = new WpVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_URL, videoUrl);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_SUBTITLE, subTitleUrl);
        args.putInt(ARG_PLAYED_TIME, play);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects a fragment made by newInstance; without arguments getArguments returns null and
        // this throws.
        videoUrl = getArguments().getString(ARG_VIDEO_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoContainer = view.findViewById(R.id.video_layout_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            // The manager lives on the application, so the same frame layout outlives this
            // fragment and may sit in another parent.
            VideoManager videoManager = ((PostTvApplication) activity.getApplication()).getVideoManager();
            // A frame layout that already has a parent is left alone, so resuming while it is
            // attached neither re-initializes media nor adds it twice, which addView would reject.
            if (videoManager.mVideoFrameLayout.getParent() == null) {
                // The address doubles as the Video id, and only the title is filled from the
                // arguments.
                Video video = new Video.Builder()
                        .setId(videoUrl)
                        .setIsYouTube(false)
                        .setIsLive(false)
                        .setShareUrl(null)
                        .setHeadline(null).setPageName(null)
                        .setVideoName(getArguments().getString(ARG_TITLE))
                        .setVideoSection(null)
                        .setVideoSource(null)
                        .setVideoCategory(null)
                        .setAdTagUrl(null)
                        .setStartPos(0L).build();
                videoManager.initMedia(video);
                // videoContainer was set in onViewCreated, which always precedes onResume.
                videoContainer.addView(videoManager.mVideoFrameLayout);
            }
        }
    }
}
