/*
 * Supplies the rows for one home-screen widget's article list. The constructor and onCreate read
 * the widget's section through WidgetDataManager. onDataSetChanged loads that section's page,
 * converts it to articles and blocks until it finishes, then replaces mWidgetItems. getCount and
 * getViewAt render from that list, and each row's fill-in intent opens the tapped article along
 * with the URLs of every article in the list.
 */
package com.evrerel.flagship.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.selrator.BaseApplication;
import com.selrator.articles.ArticlesActivity;
import com.evrerel.android.commons.util.LogUtil;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Supplies the rows of the tablet widget's article list.
 */

public class ListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    // articles shown in the list
    public WidgetData.Articles mWidgetItems;
    /**
     * Application context handed in by ListWidgetService; used for the package name, the
     * application object and WidgetDataManager.
     */
    public Context context = null;
    /**
     * Set in onCreate; onDataSetChanged loads this section, so it must be set before the first
     * refresh.
     */
    public String mSectionName;
    /**
     * Stays AppWidgetManager.INVALID_APPWIDGET_ID when the service intent carries no widget id.
     */
    public int appWidgetId;

    /**
     * Implement this to return a RemoteViews object for each collection item
     * specific to the layout provided in the constructor.  You will need to set
     * the information you wish to show for each particular collection item in this object.
     * @param position the position of the collection item to return a RemoteViews object for
     * @return RemoteViews an individual RemoteViews object for each item in the collection.
     */
    @Override
    public RemoteViews getViewAt(int position) {
        // Guards against a list replaced with null by a refresh, and below against positions
        // outside 0 to size minus 1.
        if (mWidgetItems == null) {
            return null;
        }

        if (position < 0) {
            return null;
        }

        if (position < mWidgetItems.size()) {
            // Every row uses this one layout, which is why getViewTypeCount reports 1.
            RemoteViews row_view = new RemoteViews(context.getPackageName(), R.layout.widget_tablet_main);
            WidgetData.ArticleWrapper articleWrapper = mWidgetItems.get(position);

            // set TitleText
            if (articleWrapper != null) {
                // A null or empty headline or blurb becomes empty text; Html.fromHtml renders any
                // markup in them.
                row_view.setTextViewText(R.id.title,
                        Html.fromHtml(TextUtils.isEmpty(articleWrapper.headline) ? "" : articleWrapper.headline));
                row_view.setTextViewText(R.id.desc,
                        Html.fromHtml(TextUtils.isEmpty(articleWrapper.blurb) ? "" : articleWrapper.blurb));
            }

            // Collects each non-empty contentUrl in list order and skips null wrappers, so the
            // article screen can page through the section. With three items where the second has
            // no URL, the list holds two URLs.
            ArrayList<WidgetData.ArticleWrapper> articleWrappers = mWidgetItems;
            List<String> articlesURLs = new ArrayList<>();
            if (articleWrappers != null) {
                for (WidgetData.ArticleWrapper aw : articleWrappers) {
                    String url = aw != null && !TextUtils.isEmpty(aw.contentUrl) ? aw.contentUrl : null;
                    if (url != null) {
                        articlesURLs.add(url);
                    }
                }
            }
            String[] articlesU = new String[articlesURLs.size()];
            articlesU = articlesURLs.toArray(articlesU);

            // Opens the tapped article within the whole URL list; a null wrapper passes a null
            // article URL.
            Intent intent = ArticlesActivity.createIntent(context,((BaseApplication) context.getApplicationContext()).getArticlesActivityClass(),
                    articleWrapper != null ? articleWrapper.contentUrl : null, articlesURLs,
                    null, null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The fill-in intent is merged into the list's pending-intent template that
            // TabletWidget sets, so tapping R.id.article launches this article.
            row_view.setOnClickFillInIntent(R.id.article, intent);

            return row_view;
        }

        return null;
    }

    /*Initialize the data set.*/
    public ListRemoteViewsFactory(Context context, Intent intent) {
        // Reads the widget id from the service intent and starts mWidgetItems as a
        // WidgetData.Articles for the widget's section, so getCount and getViewAt have a non-null
        // list before the first load.
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        WidgetDataManager widgetDataManager = new WidgetDataManager(context);
        final String sectionName = widgetDataManager.getWidgetSection(appWidgetId);
        mWidgetItems = new WidgetData.Articles(sectionName);
    }


    @Override
    public void onCreate() {
        WidgetDataManager widgetDataManager = new WidgetDataManager(context);
        // Reads the section again into the field; the constructor keeps its copy only in a local
        // variable.
        mSectionName = widgetDataManager.getWidgetSection(appWidgetId);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and hasStableIds reports false, since a refresh can replace every
        // row.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onDataSetChanged() {
        // Lets this method wait for the asynchronous Rx chain. One count is enough: onNext,
        // onError or onCompleted each release it, and extra countDown calls on a released latch do
        // nothing.
        final CountDownLatch cdl = new CountDownLatch(1);

        // use the cached page if present, otherwise fetch it
        final Subscription s = ((BaseApplication) context.getApplicationContext()).getContentManager().listenToPage(mSectionName)
                .take(1).onErrorResumeNext(Observable.just(null)).flatMap(new Func1() {
            @Override
            public Object call(Object pageBuilderAPIResponse) {
                // A null arrives either because no page is cached or because onErrorResumeNext
                // turned an error into null; in both cases the section falls back to updatePage.
                if (pageBuilderAPIResponse == null) {
                    return ((BaseApplication) context.getApplicationContext()).getContentManager().updatePage(mSectionName, true);
                } else {
                    return Observable.just(pageBuilderAPIResponse);
                }
            }
        }).map(new Func1() {
            @Override
            public Object call(Object pageBuilderAPIResponse) {
                // Turns the page response into the section's article list. The final take(1) keeps
                // only the first result.
                return WidgetData.getArticlesFromSectionFront((PageBuilderAPIResponse) pageBuilderAPIResponse,
                        mSectionName);
            }
        }).take(1).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                // Also releases the wait when the chain completes without emitting, which leaves
                // mWidgetItems unchanged.
                cdl.countDown();
            }


            @Override
            public void onError(Throwable e) {
                // On failure the previous list stays in place and the wait ends.
                LogUtil.e(TabletWidget.TAG, "failed to get " + mSectionName + "'s articles for a widget", e);
                cdl.countDown();
            }


            @Override
            public void onNext(Object articles) {
                // Replaces the whole list on whatever thread the chain emits on, before the latch
                // lets the waiting method return.
                mWidgetItems = (WidgetData.Articles) articles;
                cdl.countDown();
            }
        });

        try {
            // Waits at most five minutes. After a timeout the chain may still be running, which is
            // why it is unsubscribed below.
            cdl.await(5, TimeUnit.MINUTES);
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag so the calling thread still sees the interruption.
            Thread.currentThread().interrupt();
        }
        // Unsubscribes a chain that is still live, so a load that outlived the wait cannot
        // overwrite mWidgetItems later.
        for (final Subscription sub: new Subscription[] {s}){
            if (sub != null) {
                final Subscription actualSub = sub.isUnsubscribed() ? null : sub;
                if (actualSub != null) {
                    actualSub.unsubscribe();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mWidgetItems != null) {
            // Empties the list in place; no rows are expected after destruction.
            mWidgetItems.clear();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which lets the host show the empty view set by
        // TabletWidget.
        return (mWidgetItems == null) ? 0 : mWidgetItems.size();
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
