/*
 * Plays a single video chosen by the launching intent's mode extra: YouTube addresses go to a
 * YouTube player fragment, plain video addresses go straight to WpVideoFragment, and Vimeo
 * addresses first fetch metadata through VimeoRequest and then hand the resolved address to
 * WpVideoFragment. Every path places its player in the content container. Any path that cannot
 * produce a player calls fallBack, which hands the address to the app's navigation and finishes
 * the activity. IntentBuilder builds a launching intent with the matching extras.
 */
package com.selrator.video;

import android.util.Log;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.selrator.IMainApp;
import com.selrator.TgamAppController;
import com.selrator.maincontroller.R;
import com.evrerel.flagship.features.posttv.listeners.PostTvActivity;
import com.evrerel.flagship.features.posttv.model.TrackingType;
import com.evrerel.flagship.features.posttv.model.Video;
import com.evrerel.flagship.json.VimeoMeta;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.URL;

public class CommonVideoActivity extends AppCompatActivity implements PostTvActivity {
    private static final String EXTRA_MODE = "EXTRA_MODE";
    private static final String EXTRA_URL = "EXTRA_URL";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_SUBTITLES_URL = "EXTRA_SUBTITLES_URL";
    private static final String EXTRA_FORCE_LANDSCAPE = "EXTRA_FORCE_LANDSCAPE";
    private static final String EXTRA_START_POSITION = "EXTRA_START_POSITION";
    /**
     * Mode values stored under EXTRA_MODE; any other value, including the default 0, matches no
     * case in onCreate and opens nothing.
     */
    private static final int YOUTUBE = 1;
    private static final int VIDEO = 2;
    private static final int VIMEO = 3;
    /**
     * Held so onDestroy can cancel a pending metadata fetch; it stays null on the YouTube and
     * plain video paths.
     */
    private VimeoRequest vimeoRequest;
    /**
     * Sibling views from the layout; the empty-URL case and the Vimeo flow show exactly one of
     * them at a time.
     */
    public View progressView;
    public View errorView;
    public View contentView;

    /**
     * These getters read the launching intent on every call; IntentBuilder sets only the mode, URL
     * and landscape extras, so for its intents the title and subtitle come back null and the start
     * position 0 unless added later.
     */
    public final String getVideoUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    public final String getVideoTitle() {
        return getIntent().getStringExtra(EXTRA_TITLE);
    }

    public final String getSubtitleUrl() {
        return getIntent().getStringExtra(EXTRA_SUBTITLES_URL);
    }

    public final int getStartPosition() {
        return getIntent().getIntExtra(EXTRA_START_POSITION, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The landscape request comes before super.onCreate and only when the screen is not
        // already landscape, so an activity already in that orientation asks for no change.
        if (getIntent().getBooleanExtra(EXTRA_FORCE_LANDSCAPE, false)) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_common);
        progressView = findViewById(R.id.progress_view);
        errorView = findViewById(R.id.error_view);
        contentView = findViewById(R.id.content);
        // A missing mode defaults to 0, which matches no case below and leaves the layout as
        // inflated.
        int openType = getIntent().getIntExtra(EXTRA_MODE, 0);

        // Without an address no player can be chosen, so only the error view is shown and the mode
        // is ignored.
        if (TextUtils.isEmpty(getVideoUrl())) {
            errorView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            return;
        }

        switch (openType) {
            case YOUTUBE:
                openYouTube(savedInstanceState);
                break;
            case VIMEO:
                openVimeo();
                break;
            case VIDEO:
                // On recreation the fragment manager restores the fragment already in the
                // container, so a new one is added only on first creation; commitNow attaches it
                // before onCreate returns.
                if (savedInstanceState == null) {
                    WpVideoFragment fragment = WpVideoFragment.newInstance(getVideoUrl(), getVideoTitle(), getSubtitleUrl(), getStartPosition());
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitNow();
                }
                break;
        }
    }

    private void openYouTube(Bundle savedInstanceState) {
        final String videoUrl = getVideoUrl();
        String videoId = null;
        try {
            URL url = new URL(videoUrl);
            String query = url.getQuery();
            if (query != null) {
                String[] params = query.split("&");
                for (String param : params) {
                    String[] paramPair = param.split("=");
                    // A v with no equals sign makes paramPair[1] throw, which the catch below
                    // absorbs.
                    if (paramPair[0].equals("v")) {
                        videoId = paramPair[1];
                    }
                }
            } else if (videoUrl.contains("embed")) {
                videoId = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
            }
        } catch (Exception e) {
            // Failures such as a malformed URL are only logged, and processing continues with
            // whatever id was found before the failure.
            Log.e("YouTubeListener", "bad url: " + videoUrl);
        }
        if (videoId != null) {
            YouTubePlayerSupportFragment videoFrag;
            // On recreation the restored player fragment is reused and initialized again rather
            // than replaced.
            if (savedInstanceState == null) {
                videoFrag = YouTubePlayerSupportFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, videoFrag).commitNow();
            } else {
                videoFrag = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.content);
            }
            // Initialization reports back asynchronously to the controller; its failure callback
            // routes to fallBack, so a player that cannot start sends the user to the address
            // instead.
            videoFrag.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeController(this, videoId) {
                        @Override
                        public void onInitializationFailure(final YouTubePlayer.Provider provider, final YouTubeInitializationResult error) {
                            fallBack(videoUrl);
                        }
                    }
            );
        } else {
            fallBack(videoUrl);
        }
    }

    public final void openVimeo() {
        // Returns at once if the container already holds a fragment, for example one restored
        // after recreation, so no second request is made.
        if (getSupportFragmentManager().findFragmentById(R.id.content) != null) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        // Both strings format the intent's URL into resource templates: newConfig is fetched for
        // metadata, and videoUrl is what fallBack opens if anything fails.
        String newConfig = getString(R.string.vimeo_config_url, getVideoUrl());
        final String videoUrl = getString(R.string.vimeo_video_url, getVideoUrl());
        Response.Listener<VimeoMeta> listener = new Response.Listener<VimeoMeta>() {
            @Override
            public void onResponse(VimeoMeta vimeoMeta) {
                // Volley delivers this on the main thread; a null address from VimeoHandler takes
                // the fallback path.
                String url = new VimeoHandler().getVideoUrl(vimeoMeta);
                if (url != null) {
                    progressView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    WpVideoFragment fragment = WpVideoFragment.newInstance(url, getVideoTitle(), getSubtitleUrl(), getStartPosition());
                    // The response can arrive after the activity saved its state, where plain
                    // commitNow would throw; the state-loss variant accepts that.
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitNowAllowingStateLoss();
                } else {
                    fallBack(videoUrl);
                }
            }
        };
        // Network failures and any parse error raised in VimeoRequest both land here.
        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fallBack(videoUrl);
            }
        };
        TgamAppController mainApplication = ((IMainApp) getApplication()).getMainAppController();
        // The request goes on the app controller's shared queue and is kept in the field so
        // onDestroy can cancel it.
        vimeoRequest = new VimeoRequest(newConfig, listener, errorListener);
        mainApplication.getRequestQueue().add(vimeoRequest);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops Volley from delivering a late response to this destroyed activity,
        // which would otherwise replace fragments or call fallBack on it.
        if (vimeoRequest != null) {
            vimeoRequest.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shared exit for each path that cannot play: opens the address through the app's navigation,
     * records it as an external link, and finishes this activity.
     */
    public void fallBack(String videoUrl) {
        TgamAppController mainAppController = ((IMainApp) getApplication()).getMainAppController();
        mainAppController.mainNavigation.openWeb(this, videoUrl);
        mainAppController.mainActivityTracker.trackExternalLink(videoUrl);
        this.finish();
    }

    @Override
    public void addFragment(int container, Fragment fragment) {
        // Unlike the commits in onCreate this one is asynchronous, so the fragment is attached
        // after this call returns.
        getSupportFragmentManager().beginTransaction().replace(container, fragment).commit();
    }

    @Override
    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * The player hooks below have no effect here, so tracking, sharing and picture-in-picture
     * requests do nothing on this screen.
     */
    @Override
    public void onVideoStarted() {

    }

    public void addView(View view) {

    }

    public void removeView(View view) {

    }

    @Override
    public void onTrackingEvent(TrackingType trackingType, Video video, Object extraInfo) {

    }

    @Override
    public void startPIP(Video video) {

    }

    @Override
    public void shareVideo(String origin, String url) {

    }

    /**
     * Tells the player that picture-in-picture is unavailable.
     */
    @Override
    public boolean isPIPEnabled() {
        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Call one of the open methods first: they create the intent, and before that forceLandScape
     * would hit a null intent and build returns null.
     */
    public static class IntentBuilder {

        public Intent intent;

        /**
         * Usable without the builder; it sets only the mode and URL extras.
         */
        public static Intent makeIntent(Context context, int type, String url) {
            Intent intent = new Intent(context, CommonVideoActivity.class);
            intent.putExtra(EXTRA_MODE, type);
            intent.putExtra(EXTRA_URL, url);
            return intent;

        }

        public IntentBuilder openYouTube(Context context, String url) {
            intent = makeIntent(context, YOUTUBE, url);
            return this;
        }

        public IntentBuilder openVimeo(Context context, String url) {
            intent = makeIntent(context, VIMEO, url);
            return this;
        }

        public IntentBuilder openGeneralVideo(Context context, String url) {
            intent = makeIntent(context, VIDEO, url);
            return this;
        }

        public Intent build() {
            return intent;
        }

        /**
         * Adds the extra read in onCreate; calling an open method afterwards replaces the intent
         * and loses it.
         */
        public IntentBuilder forceLandScape(boolean force) {
            intent.putExtra(EXTRA_FORCE_LANDSCAPE, force);
            return this;
        }

    }
}
