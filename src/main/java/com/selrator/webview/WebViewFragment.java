/*
 * Shows one URL in a WebView and gives its host back, forward and reload actions. create stores
 * the URL in the arguments and onCreate reads it back. onViewCreated then configures the WebView,
 * asks the host to enable cookies and loads the URL. The host is held through a weak reference set
 * in onAttach when it implements WebViewEventsListener, and CustomWebViewClient forwards page
 * start and finish events to it. webView stays null until onViewCreated, so the public actions
 * check it first.
 */
package com.selrator.webview;

import com.selrator.maincontroller.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;


import java.lang.ref.WeakReference;

public class WebViewFragment extends Fragment {

    public String url;
    public WebView webView;

    /**
     * Build the fragment through this method: keeping the URL in the arguments Bundle lets it
     * survive fragment recreation, and onCreate reads it from there.
     */
    public static WebViewFragment create(String url) {
        Bundle args = new Bundle();
        args.putString("web_url_param", url);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface WebViewEventsListener {
        public void enableAcceptCookies(WebView mWebView);
        public void onPageStarted();
        public void onPageFinished();
    }



    /**
     * Weak, so the fragment does not keep its host alive. It is null when the host does not
     * implement the interface and may be cleared later, so each use checks both cases.
     */
    public WeakReference<WebViewEventsListener> webViewEventsListener;

    public boolean handleBackPress() {
        // Returns true when the press was used to go back in history, which lets WebViewActivity
        // skip closing; it returns false when there is no WebView or no history.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    public void handleNext() {
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
        }
    }

    public void handlePrev() {
        // Previous is the same as back, with the boolean result dropped.
        handleBackPress();
    }

    public void handleRefresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Both onAttach overloads capture the host the same way, so the listener is set before
        // onViewCreated uses it, whichever overload the framework calls.
        if (context instanceof WebViewEventsListener) {
            webViewEventsListener = new WeakReference<>((WebViewEventsListener) context);
        }
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof WebViewEventsListener) {
            webViewEventsListener = new WeakReference<>((WebViewEventsListener) activity);
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the URL stored by create; the fragment relies on being built through that factory.
        url = getArguments().getString("web_url_param");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (WebView) view.findViewById(R.id.web_view);
        // JavaScript and DOM storage are turned on for pages that need them, and overview mode
        // with a wide viewport scales the page to fit the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView, and this client also
        // reports page start and finish to the host.
        webView.setWebViewClient(new CustomWebViewClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // PDF downloads are shown through the Google Docs viewer; other downloads are ignored
                if(mimetype.equals("application/pdf")) {
                    webView.stopLoading();
                    // Uri.encode escapes the PDF address so it travels as a single query value;
                    // without it, an address containing & or ? would be split into the viewer's
                    // own parameters.
                    webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode(url));
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content, instead of the
            // stricter default blocking on API 21 and later.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Cookie setup runs before loadUrl, so the first request already follows the accept
        // settings.
        if (webViewEventsListener != null) {
            WebViewEventsListener eventsListener = webViewEventsListener.get();
            if (eventsListener != null) {
                eventsListener.enableAcceptCookies(webView);
            }
        }
        webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(webView != null) {
            // Forwarding pause and resume lets the WebView suspend and restart its own work
            // together with the fragment.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView != null) {
            webView.onResume();
        }
    }

    public class CustomWebViewClient extends WebViewClient {
        public CustomWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The listener is fetched again on each event because the weak reference may have been
            // cleared since attach.
            if (null != webViewEventsListener) {
                WebViewEventsListener eventsListener = webViewEventsListener.get();
                if (null != eventsListener) {
                    eventsListener.onPageStarted();
                }
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (null != webViewEventsListener) {
                WebViewEventsListener eventsListener = webViewEventsListener.get();
                if (null != eventsListener) {
                    eventsListener.onPageFinished();
                }
            }
            super.onPageFinished(view, url);
        }
    }
}
