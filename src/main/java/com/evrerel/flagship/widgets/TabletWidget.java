/*
 * App-widget provider for the tablet widget. onReceive creates the WidgetDataManager before
 * delegating, so onUpdate and onDeleted, which AppWidgetProvider dispatches from onReceive, can
 * use it. onUpdate builds each widget's layout: a section label, a list backed by
 * ListWidgetService, a logo that opens the main screen, and a click template for rows. It then
 * reports the list data as changed so each widget's factory reloads.
 */
package com.evrerel.flagship.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.selrator.BaseApplication;
import com.evrerel.android.commons.util.LogUtil;

/**
 * Implementation of App Widget functionality.
 */

public class TabletWidget extends AppWidgetProvider {

    public static final String TAG = TabletWidget.class.getName();

    /**
     * Replaced at the start of every onReceive.
     */
    public WidgetDataManager widgetDataManager;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Removes stored settings for each deleted widget so they do not outlive it.
            widgetDataManager.removeWidgetData(appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        widgetDataManager = new WidgetDataManager(context);
        ComponentName componentName = new ComponentName(context, TabletWidget.class);
        // A broadcast not addressed to this component is only logged; super.onReceive still
        // handles it.
        if (!componentName.equals(intent.getComponent())) {
            LogUtil.d(TAG, "Ignore implicit intent");
        }

        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Getting the data for this widget
            String sectionName = widgetDataManager._context.getSharedPreferences("wapo_widget", Context.MODE_PRIVATE)
                    .getString(Integer.toString(appWidgetId) + ".displaySectionName", null);

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            // Listview intent details
            Intent serviceIntent = new Intent(context, ListWidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Putting the intent's own URI in its data makes each widget's service intent
            // distinct, because extras alone do not tell intents apart. Without it, widgets could
            // share one factory.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));


            rv.setTextViewText(R.id.article_section_text, context.getResources().getString(R.string.section_text));
            rv.setRemoteAdapter(R.id.list_view, serviceIntent);

            rv.setViewVisibility(R.id.appwidget_problem_text, View.GONE);

            //empty view
            rv.setEmptyView(R.id.list_view, R.id.empty_view);

            //logo intent
            Class<?> hpActivityClass = ((BaseApplication) context.getApplicationContext()).getMainActivityClass();
            Intent intent = new Intent(context, hpActivityClass);
            // Using appWidgetId as the request code keeps one logo PendingIntent per widget.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT); // specify for each widget
            rv.setOnClickPendingIntent(R.id.logo, pendingIntent);

            // article intent
            Class<?> activityClass = sectionName == null || TextUtils.isEmpty(sectionName) ? // General section
                    ((BaseApplication) context.getApplicationContext()).getMainActivityClass() :
                    // Other sections
                    ((BaseApplication) context.getApplicationContext()).getArticlesActivityClass();
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(context, activityClass), PendingIntent.FLAG_UPDATE_CURRENT);
            // Template that each row's fill-in intent from ListRemoteViewsFactory completes when
            // the row is tapped.
            rv.setPendingIntentTemplate(R.id.list_view, pIntent);

            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
        // Sent once for all ids after every layout is pushed, which prompts each list's factory to
        // run onDataSetChanged.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view);
    }

}
