/*
 * Decides how to open an article in the in-app web view. It checks the paywall metering limit
 * first and routes to a blocking screen when the limit is hit. Otherwise it builds an absolute
 * URL, reads the session cookie and, when a network is available, launches WebViewActivity with
 * title, URL and cookie extras. isPhone reads a boolean resource.
 */
package com.selrator.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.main.paywall.PaywallHelper;
import com.main.paywall.model.ArticleMeta;
import com.main.paywall.network.SessionCookieInterceptor;
import com.main.paywall.ui.BlockingActivity;
import com.main.paywall.util.Common;
import com.selrator.paywall.TGAMAPIManager;
import com.selrator.webview.WebViewActivity;
import com.telravex.headliner.R;

public class UIUtils {
    public static boolean isPhone(Context context) {
        return context.getResources().getBoolean(R.bool.is_phone);
    }

    public static void launchArticleInWebView(Context context, String articleTitle,
                                              String webUrl, String meteringSlot, String contentUrl) {
        String meteringId = ArticleMeta.getMeteringCode(meteringSlot);
        boolean atLimit = PaywallHelper.getInstance().isAtLimit(new ArticleMeta(webUrl, meteringId));
        if (atLimit) {
            Common.BlockingViewType type;
            // A metering code of "paidOnly" shows the subscriber-only block; any other code at the
            // limit shows the limit-reached block.
            if ("paidOnly".equals(meteringId)) {
                type = Common.BlockingViewType.SubscriberOnly;
            } else {
                type = Common.BlockingViewType.LimitReached;
            }
            Intent i = BlockingActivity.getLauncherIntent(context, type);
            context.startActivity(i);
            return;
        } else if (!webUrl.startsWith("http")) {
            // Relative links are resolved against the search_result_base_url format string, with
            // contentUrl preferred over webUrl. One leading slash is dropped first, so "/news/a"
            // is formatted as "news/a".
            if (!TextUtils.isEmpty(contentUrl)) {
                if (contentUrl.startsWith("/")) {
                    contentUrl = contentUrl.substring(1);
                }
                webUrl = context.getString(R.string.search_result_base_url, contentUrl);
            } else {
                if (webUrl.startsWith("/")) {
                    webUrl = webUrl.substring(1);
                }
                webUrl = context.getString(R.string.search_result_base_url, webUrl);
            }
        }

        String sessionCookie;
        // The paywall's API manager is cast to TGAMAPIManager to reach its cookie interceptor.
        // With no interceptor, an empty cookie is sent.
        SessionCookieInterceptor cookieInterceptor = ((TGAMAPIManager) PaywallHelper.getInstance().apiManager).cookieInterceptor;
        if (cookieInterceptor != null) {
            sessionCookie = cookieInterceptor.retrieveSessionCookie();
        } else {
            sessionCookie = "";
        }

        if (context == null || TextUtils.isEmpty(webUrl)) {
            return;
        }

        // Any exception while querying connectivity leaves isNetworkAvailable false, which shows
        // the offline toast and skips the launch.
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            isNetworkAvailable = networkInfo != null && networkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            //ignore error
        }

        if (!isNetworkAvailable) {
            Toast.makeText(context, context.getString(R.string.network_is_disabled_message_live_blog), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title_param", articleTitle);
        intent.putExtra("web_url_param", webUrl);
        intent.putExtra("cookie_param", sessionCookie);
        context.startActivity(intent);
    }

    static {
        new Point();
    }
}
