/*
 * Declares the calls only, and the implementation decides how each screen starts. Articles,
 * galleries, notifications and settings take an Activity, while web pages take a Context.
 */
package com.selrator;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Opens the app's screens: articles, galleries, a notification's article, web pages, settings.
 */
public interface MainNavigation {

    void openArticle(Activity act, String articleId, List<String> sortedArticleIds, String entryPoint, String entryPointPath);

    void openGallery(Activity act, String galleryId);

    void openNotification(Activity act, String articleId, String notificationType);

    void openWeb(Context context, String url);

    void openWebView(Context context, String title, String url, String cookie, String menuName);

    void openSettings(Activity act);
}
