/*
 * Implements app navigation by building intents for articles, galleries, notifications, in-app web
 * pages and settings, and starting them from the given activity or context. Articles and
 * notifications both open TgamArticlesActivity, which is built through the shared ArticlesActivity
 * intent factory. Notifications add a notification flag and single-top launch mode, while regular
 * articles switch off the web-view fallback on load errors.
 */
package com.selrator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.selrator.articles.ArticlesActivity;
import com.selrator.settings.SettingsActivity;
import com.selrator.webview.WebViewActivity;
import com.telravex.headliner.R;
import com.evrerel.flagship.analyticsbase.ArticleTrackingContainer;
import com.evrerel.flagship.json.TrackingInfo;

import java.util.ArrayList;
import java.util.List;

public class MainNavigationImpl implements MainNavigation {

    @Override
    public void openArticle(Activity act, String articleId, List<String> sortedArticleIds, String entryPoint, String entryPointPath) {
        Intent intent = ArticlesActivity.createIntent(act, TgamArticlesActivity.class, articleId, sortedArticleIds, entryPoint, entryPointPath);
        // Tells the reader not to fall back to a web view when the article fails to load.
        intent.putExtra(ArticlesActivity.PARAM_LOAD_WEBVIEW_ON_ERROR, false);
        act.startActivity(intent);
    }

    @Override
    public void openGallery(Activity act, String galleryId) {
        act.startActivity(GalleryActivity.createGalleryIntent(act, galleryId, null));
    }

    @Override
    public void openNotification(Activity act, String articleId, String notificationType) {
        // A null or empty id opens nothing.
        if (TextUtils.isEmpty(articleId)) {
            return;
        }
        // A one-item list means the reader pages through only the notified article; the alerts
        // section name serves as the entry point.
        List<String> ids = new ArrayList<String>();
        ids.add(articleId);
        String sectionName = act.getResources().getString(R.string.section_name_alerts);
        Intent intent = ArticlesActivity.createIntent(act, TgamArticlesActivity.class, articleId, ids, sectionName, null);
        intent.putExtra(ArticlesActivity.PARAM_IS_NOTIFICATION, true);
        // setFlags replaces any flags already on the intent. SINGLE_TOP reuses the reader if it is
        // already on top instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        act.startActivity(intent);
    }

    @Override
    public void openWeb(Context context, String url) {
        ViewGroupUtilsApi14.openWeb(context, url);
    }

    @Override
    public void openWebView(Context context, String title, String url, String cookie, String menuName) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // These literal extra keys must match the names WebViewActivity reads.
        intent.putExtra("title_param", title);
        intent.putExtra("web_url_param", url);
        intent.putExtra("cookie_param", cookie);
        context.startActivity(intent);
        ArticleTrackingContainer tracking = new ArticleTrackingContainer();
        tracking.setTitle(title);
        tracking.setMenuName("web_article");
        tracking.setContentUrl(url);
        tracking.setTrackingInfo(new TrackingInfo());
    }

    @Override
    public void openSettings(Activity act) {
        // Request code 0 routes the settings result to the caller's onActivityResult.
        act.startActivityForResult(new Intent(act, SettingsActivity.class), 0);
    }
}
