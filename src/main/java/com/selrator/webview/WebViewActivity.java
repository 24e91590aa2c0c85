/*
 * Hosts a WebViewFragment that loads a URL passed in the launching Intent, and forwards back
 * presses and menu actions to that fragment. onCreate reads the URL, title and cookie extras,
 * opens the fragment, stores the cookie for the URL in the shared CookieManager, and asks the
 * application for a footer ad when it implements DfpFooterAdProvider. The fragment calls back
 * through WebViewEventsListener: enableAcceptCookies once its WebView exists, then onPageStarted
 * and onPageFinished to show and hide the toolbar progress bar. The cookie field set in onCreate
 * is what enableAcceptCookies checks later.
 */
package com.selrator.webview;

import com.selrator.maincontroller.R;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selrator.BaseFragmentActivity;
import com.evrerel.android.commons.util.ReachabilityUtil;

public class WebViewActivity extends BaseFragmentActivity implements WebViewFragment.WebViewEventsListener {
    private static final String DETAIL_FRAGMENT_TAG = WebViewActivity.class.getCanonicalName() + "_SECTION_PATH";
    public ProgressBar progressBar;
    public String url;
    public String cookie;

    /**
     * Implemented by the Application object, not by the activity; onCreate checks the application
     * context for it and uses the returned flag to show or hide the footer container.
     */
    public static interface DfpFooterAdProvider {
        // This method returns true if ad was requested for Footer space.
        boolean showFooterAdIfEnabled(Context context, ViewGroup container, boolean showDebugText,
                                      String filterMsg);
    }

    /**
     * Called by the fragment before it loads its URL, and does nothing when no cookie extra was
     * passed. On API 21 and later, third-party cookies are allowed for this WebView; older
     * versions get the global accept flag instead, because the per-WebView setting does not exist
     * there.
     */
    public void enableAcceptCookies(WebView mWebView) {
        if (!TextUtils.isEmpty(cookie)) {
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(mWebView, true);
            } else {
                cookieManager.setAcceptCookie(true);
            }
        }
    }

    public void onPageFinished() {
        // The isShown check skips changing visibility that is already in the wanted state, and the
        // null check covers a layout without the progress bar.
        if (progressBar != null && progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void onPageStarted() {
        if (progressBar != null && !progressBar.isShown()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public int getFragmentContainerViewId() {
        return R.id.fragment_container;
    }

    @Override
    public void onBackPressed() {
        // Lets the WebView step back through its own history first; the activity closes through
        // the default handling when there is no WebViewFragment or no history left.
        Fragment fragment = getCurrentSupportFragment();

        if (fragment instanceof WebViewFragment) {
            WebViewFragment webViewFragment = (WebViewFragment) fragment;
            if (webViewFragment.handleBackPress()) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        if (!ReachabilityUtil.isConnectedOrConnecting(getApplicationContext())) {
            // finish() only schedules closing, so the setup below still runs on this call.
            Toast.makeText(WebViewActivity.this, "No connection available!", Toast.LENGTH_SHORT).show();
            finish();
        }

        progressBar = (ProgressBar) findViewById(R.id.toolbar_progress_bar);
        // The URL key matches the argument key that WebViewFragment.create stores, and the title
        // goes to the toolbar.
        url = getIntent().getStringExtra("web_url_param");
        String title = getIntent().getStringExtra("title_param");
        cookie = getIntent().getStringExtra("cookie_param");

        initToolbar(title);

        // Open the web view fragment for the requested URL
        openFragment(WebViewFragment.create(url), false);
        //set Cookie if non-empty
        if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(cookie)) {
            // setCookie needs the URL to scope the cookie, which is why both values must be
            // non-empty here.
            CookieManager manager = CookieManager.getInstance();
            manager.setCookie(url, cookie);
        }

        //Find the ad container layout and show the footer ad if enabled
        ViewGroup container = (ViewGroup) findViewById(R.id.footer_container);
        if (container != null) {
            Context appContext = getApplicationContext();
            // When the application is not a provider, the container keeps the visibility from its
            // layout; otherwise it is shown only if the provider reports that an ad was requested.
            if (appContext instanceof DfpFooterAdProvider) {
                DfpFooterAdProvider adProvider = (DfpFooterAdProvider) appContext;
                // Fixed arguments: the provider always gets no debug text and a null filter
                // message from this screen.
                boolean showDebugText = false;
                String filterMsg = null;
                boolean isAdRequestedForFooterSpace = adProvider.showFooterAdIfEnabled(
                        appContext, container, showDebugText, filterMsg);
                container.setVisibility(isAdRequestedForFooterSpace ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up button closes this activity; the other items are handled by the web view fragment.

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // After closing, control falls through to the super call at the end, and its result is
            // returned.
            finish();
        } else {
            Fragment fragment = getCurrentSupportFragment();
            // Without a WebViewFragment on screen, every item other than Home goes to the default
            // handling.
            if (fragment == null || !(fragment instanceof WebViewFragment)) {
                return super.onOptionsItemSelected(item);
            }
            WebViewFragment webviewFragment = (WebViewFragment) fragment;
            // Refresh, previous and next are consumed here by returning true; any other id falls
            // through to the super call below.
            if (item.getItemId() == R.id.action_refresh) {
                webviewFragment.handleRefresh();
                return true;
            } else if (item.getItemId() == R.id.action_prev) {
                webviewFragment.handlePrev();
                return true;
            } else if (item.getItemId() == R.id.action_next) {
                webviewFragment.handleNext();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
