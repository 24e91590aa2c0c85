/*
 * Turns a flat analytics context map into one page-view event and hands it to the newest
 * registered listener. trackPageView looks up each field by the variable name of an Evars
 * constant, fills an MPageView.Builder, attaches the whole map as event context, then sends the
 * built event to the last listener in MatherHelper's list. Because the method is synchronized and
 * callers share the single INSTANCE, concurrent calls build and send one event at a time.
 */
package com.brasaren.analytics;

import com.obbetro.listener.tracker.MListener;
import com.obbetro.listener.tracker.events.MEvent;
import com.obbetro.listener.tracker.events.MPageView;
import com.evrerel.flagship.analyticsbase.Evars;

import java.util.HashMap;

public final class MatherTracker {

    public static final MatherTracker INSTANCE = new MatherTracker();


    /**
     * A null context does nothing; otherwise each lookup passes the raw map value, possibly null,
     * straight to the builder.
     */
    public final synchronized void trackPageView(HashMap<String, Object> context) {
        if (context != null) {
            MPageView.Builder pageViewBuilder = new MPageView.Builder()
                    .section(context.get(Evars.SECTION_NAME.getVariable()));
            Object author = context.get(Evars.CONTENT_AUTHOR.getVariable());
            // A missing author is sent as an empty string rather than passed to the builder as
            // null.
            String authorName = author != null ? author.toString() : null;
            if (authorName != null) {
                pageViewBuilder.author(authorName);
            } else {
                pageViewBuilder.author("");
            }

            // publication and articleSource both read CONTENT_SOURCE, so the two fields always
            // carry the same value.
            pageViewBuilder.userId(context.get(Evars.USER_DEVICE_ID.getVariable()))
                    .articleId(context.get(Evars.ARTICLE_ID.getVariable()))
                    .appName("Version " + context.get(Evars.APP_VERSION_NUMBER.getVariable()))
                    .articleType(context.get(Evars.CONTENT_TYPE.getVariable()))
                    .pageType(context.get(Evars.PAGE_TYPE.getVariable()))
                    .pageTitle(context.get(Evars.PAGE_NAME.getVariable()))
                    .pageUrl(context.get(Evars.CONTENT_URL_ARTICLE.getVariable()))
                    .publication(context.get(Evars.CONTENT_SOURCE.getVariable()))
                    .articleSource(context.get(Evars.CONTENT_SOURCE.getVariable()));

            Object subscriberStatus = context.get(Evars.SUBSCRIBER_STATUS.getVariable());
            // Premium only when the value equals the String "1"; null or any other value,
            // including a non-String 1, gives false.
            boolean premium = subscriberStatus == null ? false : subscriberStatus.equals("1") ? true : false;

            pageViewBuilder.premium(premium).context(context);
            Object meterCount = context.get(Evars.METER_COUNT.getVariable());
            Object maxArticleCount = context.get(Evars.MAX_ARTICLE_COUNT.getVariable());

            // Sent only when both are present, joined as count|max, e.g. 3 and 10 give "3|10".
            if (meterCount != null && maxArticleCount != null) {
                pageViewBuilder.metered(meterCount.toString() + "|" + maxArticleCount.toString());
            }

            Object publishedDate = context.get(Evars.PUBLISHED_DATE.getVariable());
            if (publishedDate != null) {
                // The empty zone leaves the device's default time zone in force; an unparsable
                // date reaches addValue as null.
                pageViewBuilder.articlePublishTime(publishedDate.toString(), "", "yyyy-MM-dd'T'HH:mm:ss");
            }

            Object lastUpdate = context.get(Evars.LAST_UPDATE.getVariable());

            if (lastUpdate != null) {
                pageViewBuilder.articleUpdateTime(lastUpdate.toString(), "", "yyyy-MM-dd'T'HH:mm:ss");
            }

            MListenerList listenerList = MatherHelper.mListenerList;
            // Without a listener list, or with an empty one, the event is dropped without error.
            if (listenerList != null) {
                // The map keeps creation order and drops destroyed activities: its last listener is the newest one.
                MListener currentListener = null;
                for (MListener listener : listenerList.getMap().values()) currentListener = listener;
                if (currentListener != null) {
                    currentListener.track(pageViewBuilder.build());
                }
            }
        }


    }


}
