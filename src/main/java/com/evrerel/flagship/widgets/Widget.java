/*
 * Drives a home-screen widget that shows one article headline at a time from a chosen site
 * section, with previous and next buttons that cycle through the list. The configuration screen
 * stores each widget's section under the widget id in the "wapo_widget" preferences. onUpdate then
 * either redraws from the in-memory article cache or, when the cache is missing or older than the
 * refresh interval, fetches the section page through the content manager. Fetched pages become an
 * article list that is cached in articlesMap and drawn by updateCurrentWidget. Button taps return
 * as broadcasts to onReceive, which moves the per-widget index in currentIndexMap and redraws.
 */
package com.evrerel.flagship.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.selrator.BaseApplication;
import com.selrator.articles.ArticlesActivity;
import com.evrerel.android.commons.util.LogUtil;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class Widget extends AppWidgetProvider {

    // ACTION values that are tied to widget interactions
    private static final String WIDGET_ACTION_PREVIOUS = "com.lorvalor.android.WIDGET_ACTION_PREVIOUS";
    private static final String WIDGET_ACTION_NEXT = "com.lorvalor.android.WIDGET_ACTION_NEXT";
    /**
     * Cached article lists keyed by widget id. They are static so they outlive the provider
     * instance the system creates for each broadcast, and they last only as long as the process.
     * updateWidget replaces entries and onDeleted drops them.
     */
    public static HashMap<Integer, WidgetData.Articles> articlesMap = new HashMap<Integer, WidgetData.Articles>(10);
    /**
     * Index of the article each widget currently shows. showWigdetView and updateCurrentWidget
     * read and write it so navigation continues from the last shown article.
     */
    public static HashMap<Integer, Integer> currentIndexMap = new HashMap<Integer, Integer> ();
    /**
     * Opened lazily by onDeleted and onUpdate; other methods open the same preferences file
     * themselves.
     */
    public SharedPreferences sharedPreferences;

    /**
     * Navigation step requested by a redraw. SAMEVIEW redraws the stored article and is used by
     * updateWidget when a refresh yields no list.
     */
    public enum WidgetAction {
        NEXTVIEW,
        PREVIOUSVIEW,
        SAMEVIEW;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // For each removed widget, drops its cached articles, its index and its stored section
        // key, then applies all the edits asynchronously in one batch.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("wapo_widget", Context.MODE_PRIVATE);
        }
        if (sharedPreferences != null) {
            final SharedPreferences.Editor editor = sharedPreferences.edit();

            for(int i = 0 ; i < appWidgetIds.length; i++) {
                articlesMap.remove(appWidgetIds[i]);
                currentIndexMap.remove(appWidgetIds[i]);
                editor.remove(String.valueOf(appWidgetIds[i]));
            }
            editor.apply();
        }

        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Builds an update broadcast that names every widget id of this provider, so the receiver runs
     * onUpdate for all of them. WidgetConfiguration sends it right after storing a section.
     */
    public static Intent getBroadcast(Context context) {
        final Intent updateIntent = new Intent();
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final ComponentName widget = new ComponentName(context, Widget.class);
        int[] appwidgetids = appWidgetManager.getAppWidgetIds(widget);

        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appwidgetids);

        Uri data = Uri.withAppendedPath(Uri.parse("wapo_widget" +
                "://widget/id/"), String.valueOf(0));
        updateIntent.setData(data);
        return updateIntent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handles the custom previous and next actions sent by the buttons bound in
        // getUpdatedView. -100 is the fallback when the id extra is absent, and in that case
        // nothing is redrawn.
        if (WIDGET_ACTION_NEXT.equals(intent.getAction())) {
            final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -100);
            if (appWidgetId != -100) {
                showWigdetView(WidgetAction.NEXTVIEW, context, appWidgetId);
            }
        } else if (WIDGET_ACTION_PREVIOUS.equals(intent.getAction())) {
            final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -100);

            if (appWidgetId != -100) {
                showWigdetView(WidgetAction.PREVIOUSVIEW, context, appWidgetId);
            }
        }
        // super runs for every intent, so the standard widget actions still reach onUpdate,
        // onDeleted and the other callbacks.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // store whether any widget is on the home screen
        final SharedPreferences sp = context.getSharedPreferences("wapo_widget", Context.MODE_PRIVATE);
        // Stores true when this update covers at least one widget id.
        sp.edit().putBoolean("widget_enabled", appWidgetIds.length > 0).apply();

        for ( int appWidgetId : appWidgetIds ) {
            if (sharedPreferences == null) {
                sharedPreferences = context.getSharedPreferences("wapo_widget", Context.MODE_PRIVATE);
            }
            WidgetData.Articles articles = articlesMap.get(appWidgetId);

            // data is stale when older than the refresh interval (in hours); 0 means never stale
            boolean isDataStale = true;
            // The data counts as stale unless a non-empty cached list exists and is young enough.
            // With the default of 2 hours the limit is 2 * 60 * 60 * 1000 = 7,200,000 ms, so a
            // list whose last article was added 3 hours ago is fetched again.
            if (articles != null && articles.size() > 0) {
                int refreshHours = context.getSharedPreferences("wapo_widget", Context.MODE_PRIVATE)
                        .getInt("widgetRefreshInterval", 2);
                isDataStale = refreshHours != 0
                        && System.currentTimeMillis() - articles.lastUpdated > refreshHours * 60 * 60 * 1000;
            }

            if (isDataStale) {
                // A widget with no stored section is not updated here.
                String category = getCurrentWidgetCategoryName(appWidgetId, context);
                // a section has been set for the widget, so let's update it
                if (category != null) {
                    getWidgetSectionsData(context, appWidgetId, category);
                }
            } else {
                // The cache is fresh, so the widget is redrawn from memory without a network call.
                updateCurrentWidget(appWidgetId, articles, context);
            }
        }
    }

    /**
     * Takes the first page emitted by listenToPage for the category. If that stream errors or
     * emits null, flatMap falls back to updatePage(category, true). The response is delivered on
     * the main thread to updateWidget, which rejects any other thread. Errors from the fallback
     * reach onError, which only logs them.
     */
    public static void getWidgetSectionsData(final Context context, final int widgetId,
                                              final String category ) {

        ((BaseApplication) context.getApplicationContext()).getContentManager().listenToPage(category)
                .take(1) // only the first emitted page is needed
                .onErrorResumeNext(rx.Observable.<PageBuilderAPIResponse>just(null))
                .flatMap(new Func1<PageBuilderAPIResponse, rx.Observable<PageBuilderAPIResponse>>() {
                    @Override
                    public rx.Observable<PageBuilderAPIResponse> call(PageBuilderAPIResponse pageBuilderAPIResponse) {
                        if (pageBuilderAPIResponse != null) {
                            return rx.Observable.just(pageBuilderAPIResponse);
                        }
                        return ((BaseApplication) context.getApplicationContext()).getContentManager()
                                .updatePage(category, true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PageBuilderAPIResponse>() {
                    @Override
                    public void onCompleted() {
                        // Releases the subscription once the single page has been handled.
                        if (!isUnsubscribed()) {
                            unsubscribe();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TabletWidget.TAG, "failed to get " + category + "'s articles for a widget", e);
                        if (!isUnsubscribed()) {
                            unsubscribe();
                        }
                    }

                    @Override
                    public void onNext(PageBuilderAPIResponse response) {
                        updateWidget(context, widgetId, response, category);
                    }
                });
    }


    /**
     * Computes the index to show from the stored index and the action, wrapping at both ends.
     * Example with 5 articles and stored index 4: NEXTVIEW gives tempIndex 5, which is not below
     * 5, so the index stays 0 and wraps to the first article; PREVIOUSVIEW gives 5 - 2 = 3. From
     * stored index 0, PREVIOUSVIEW gives -1 and wraps to 4. When no index is stored, the first
     * article is shown whatever the action.
     */
    public static void showWigdetView(WidgetAction action, Context context, int widgetId) {
        RemoteViews updatedView = null;
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Get Articles for the given widget
        WidgetData.Articles articles = articlesMap.get(widgetId);
        int totalCount = 0;
        int currentViewIndex = 0;
        int tempIndex = 0;
        if ( articles != null && articles.size() > 0) {
            totalCount = articles.size();
            if (currentIndexMap.get(widgetId) != null) {
                tempIndex = currentIndexMap.get(widgetId);
                tempIndex++;
                if (action == WidgetAction.NEXTVIEW) {
                    // Get Next Article
                    if (tempIndex < totalCount) {
                        currentViewIndex = tempIndex;
                    }
                } else if (action == WidgetAction.PREVIOUSVIEW) {
                    // Get Previous Article
                    currentViewIndex = tempIndex - 2;
                    if (currentViewIndex < 0) {
                        currentViewIndex = totalCount - 1;
                    }
                } else if (action == WidgetAction.SAMEVIEW) {
                    // Get Same Article again
                    currentViewIndex = tempIndex - 1;
                    if (currentViewIndex < 0) {
                        currentViewIndex = totalCount - 1;
                    }
                }
            }
            WidgetData.ArticleWrapper currentArticle = articles.get(currentViewIndex);
            String currentSectionName = articles.getCategory();
            updatedView = getUpdatedView(context, currentArticle, currentViewIndex, totalCount, widgetId);

            // Store the current index for the widget
            currentIndexMap.put(widgetId, currentViewIndex);

        } else {
            // No active articles present within the widget
            // Check if widget has a set of section
            String widgetSection = getCurrentWidgetCategoryName(widgetId, context);
            // With no cached articles, a configured widget shows its progress spinner, hides the
            // article body, timestamp and count, and starts a fetch whose result redraws it. An
            // unconfigured widget is not updated.
            if (widgetSection != null) {
                final AppWidgetManager emptyAppWidgetManager = AppWidgetManager.getInstance(context);
                RemoteViews emptyViewUpdate = new RemoteViews(context.getPackageName(), R.layout.widget_main_small);
                // Hide Article Body Wrapper
                emptyViewUpdate.setViewVisibility(R.id.article_body_wrapper, View.INVISIBLE);
                // Show Progress Spinner
                emptyViewUpdate.setViewVisibility(R.id.article_refresh_progress, View.VISIBLE);
                emptyViewUpdate.setViewVisibility(R.id.article_refresh_timestamp, View.INVISIBLE);
                emptyViewUpdate.setViewVisibility(R.id.article_xOfx_text, View.INVISIBLE);
                // Update Widget
                emptyAppWidgetManager.updateAppWidget(widgetId, emptyViewUpdate);
                getWidgetSectionsData(context, widgetId, widgetSection);
            }
        }
        if (updatedView != null) {
            appWidgetManager.updateAppWidget(widgetId, updatedView);
        }
    }


    /**
     * Redraws from the given list and keeps the stored index unless it is past the end, in which
     * case it resets to 0. For example, stored index 7 with a new list of 5 articles shows index
     * 0. The list must be non-empty because an article is always read; both callers check this.
     */
    public static void updateCurrentWidget(int widgetId, WidgetData.Articles articles, Context context) {
        int currentviewIndex;
        int currentTotalCount = articles.size();
        if (currentIndexMap.get(widgetId) != null) {
            currentviewIndex = currentIndexMap.get(widgetId);
            if (currentviewIndex >= articles.size()) {
                currentviewIndex = 0;
            }
        } else {
            currentviewIndex = 0;
        }
        WidgetData.ArticleWrapper currentArticle = articles.get(currentviewIndex);
        String currentSectionName = articles.getCategory();
        RemoteViews viewUpdate = getUpdatedView(context, currentArticle, currentviewIndex,
                currentTotalCount, widgetId);
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Store the current index for the widget
        currentIndexMap.put(widgetId, currentviewIndex);
        appWidgetManager.updateAppWidget(widgetId, viewUpdate);
    }

    /**
     * Builds the full view for one article: hides the spinner, shows the body, sets the headline
     * and a count such as "3 of 5" for index 2, and leaves the timestamp text empty. Tapping the
     * body opens the article, the logo opens the main activity, and the up and down buttons
     * broadcast the previous and next actions back to this provider with the widget id. Using the
     * widget id as the request code keeps each widget's PendingIntents distinct, so
     * FLAG_UPDATE_CURRENT does not overwrite one widget's extras with another's.
     */
    public static RemoteViews getUpdatedView(final Context context, WidgetData.ArticleWrapper currentArticle, int currentViewIndex, int totalCount, int widgetId) {
        RemoteViews viewUpdate = new RemoteViews(context.getPackageName(), R.layout.widget_main_small);;
        // Hide Progress Spinner
        viewUpdate.setViewVisibility(R.id.article_refresh_progress, View.INVISIBLE);
        // Show Article Body Wrapper
        viewUpdate.setViewVisibility(R.id.article_body_wrapper, View.VISIBLE);
        // Show Refresh timestamp
        viewUpdate.setViewVisibility(R.id.article_refresh_timestamp, View.VISIBLE);
        // Show X of X text
        viewUpdate.setViewVisibility(R.id.article_xOfx_text, View.VISIBLE);
        // Set Headline Text
        viewUpdate.setTextViewText(R.id.article_headline_text, currentArticle.headline);
        // Set Section Text
        viewUpdate.setTextViewText(R.id.article_section_text, context.getResources().getString(R.string.section_text));
        viewUpdate.setTextViewText(R.id.article_xOfx_text, (currentViewIndex + 1) + " of " + totalCount);
        // Set Last updated timestamp
        String articleTime = "";
        viewUpdate.setTextViewText(R.id.article_refresh_timestamp, articleTime );

        ArrayList<String> articlesUrls = new ArrayList<String>();
        articlesUrls.add(currentArticle.contentUrl);
        Intent articleIntent = ArticlesActivity.createIntent(context, ((BaseApplication) context.getApplicationContext()).getArticlesActivityClass(), currentArticle.contentUrl , articlesUrls, null, null);

        // Bind the click intent for the previous button on the widget
        final Intent previousIntent = new Intent(context, Widget.class);
        previousIntent.setAction(WIDGET_ACTION_PREVIOUS);
        previousIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        // Bind the click intent for the next button on the widget
        final Intent nextIntent = new Intent(context, Widget.class);
        nextIntent.setAction(WIDGET_ACTION_NEXT);
        nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        // Bind the click intent for the logo on the widget
        final Intent launchApp = new Intent(context, ((BaseApplication) context.getApplicationContext()).getMainActivityClass());

        viewUpdate.setOnClickPendingIntent(R.id.wp_widget1, PendingIntent.getActivity(context,
                widgetId, launchApp, PendingIntent.FLAG_UPDATE_CURRENT));

        viewUpdate.setOnClickPendingIntent(R.id.article_up, PendingIntent.getBroadcast(context,
                widgetId, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        viewUpdate.setOnClickPendingIntent(R.id.article_down, PendingIntent.getBroadcast(context,
                widgetId, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        viewUpdate.setOnClickPendingIntent(R.id.article_body_wrapper, PendingIntent.getActivity(context,
                widgetId, articleIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        return viewUpdate;
    }

    /**
     * Returns the section key stored for the widget by WidgetConfiguration, or null when none has
     * been chosen.
     */
    public static String getCurrentWidgetCategoryName(int appWidgetId, final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("wapo_widget", Context.MODE_PRIVATE);
        final String idString = String.valueOf(appWidgetId);
        return sharedPreferences.getString(idString, null);
    }

    /**
     * Receives fetched pages. It must run on the main thread, where the provider's broadcast
     * callbacks also run, so the static maps are only touched from that one thread.
     */
    public static void updateWidget(Context context, int widgetId, PageBuilderAPIResponse pbResponse, String sectionName) {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            throw new RuntimeException("expected to be called from the main thread");
        }

        final WidgetData.Articles articles = WidgetData.getArticlesFromSectionFront(pbResponse, sectionName);
        // A null list means the response or its regions container was missing. The widget then
        // redraws its current article if it has a cache entry; otherwise it stays as it is.
        if (articles == null) {
            // if an error happened in this case, then keep current article
            if (articlesMap.containsKey(widgetId)) {
                showWigdetView(WidgetAction.SAMEVIEW, context, widgetId);
            }
            return;
        }

        // update the articles map
        if (articlesMap.containsKey(widgetId)) {
            articlesMap.remove(widgetId);
        }
        articlesMap.put(widgetId, articles);

        // An empty list is still cached, but the view is not redrawn, because updateCurrentWidget
        // needs at least one article.
        if (articles.size() <= 0) {
            return;
        }

        updateCurrentWidget(widgetId, articles, context);
    }
}
