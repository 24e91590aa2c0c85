package analytics;

import com.telravex.android.domain.model.ArticleListItem;
import com.telravex.android.domain.model.ArticleModel;
import com.telravex.android.domain.model.event.ClickData;
import com.telravex.android.domain.model.event.Event;
import com.telravex.android.domain.model.event.IdentifyEventType;
import com.telravex.android.domain.model.event.PageViewType;
import com.telravex.android.domain.model.session.UserSessionModel;

import dy.c_2;

public interface AnalyticsTracker {
    Object flushEvents(c_2 continuation);

    /**
     * Here row and column are primitive ints, while onItemDisposed takes them as Integer, which
     * may be null.
     */
    Object onImpressionChange(int position, long time, boolean visible, ArticleListItem.ArticleModel articleModel, int row, int column, String section, String source, c_2 continuation);

    Object onItemDisposed(int position, long time, ArticleListItem.ArticleModel articleModel, Integer row, Integer column, String section, c_2 continuation);

    Object sendEvent(Event event, c_2 continuation);

    Object trackArticleClick(ArticleModel articleModel, int position, int row, ClickData clickData, c_2 continuation);

    Object trackArticleView(int position, String screenName, c_2 continuation);

    Object trackClick(ClickData clickData, c_2 continuation);

    Object trackError(String reason, String title, String url, c_2 cont);

    Object trackIdentifyEvent(IdentifyEventType eventType, int action, String tag, boolean flag,
                              UserSessionModel userSessionModel, c_2 continuation);

    Object trackLinkClick(String category, String action, String label, c_2 cont);

    Object trackPageEvent(String videoId, String page, String count, PageViewType pageViewType, String screen,
                          c_2 continuation);

    Object trackRecommendationClick(int position, int index, ClickData clickData, c_2 continuation);

    Object trackScreenView(String source, String context, c_2 cont);

    Object trackShare(String channelId, String videoId, String count, c_2 cont);

    Object trackSubscriptionEvent(String clickUrl, String promotionKey, String label, String tag,
                                  c_2 cont);

    // Default-argument helpers: each set bit in flags marks a parameter that takes its default value.
    abstract class AnalyticsTrackerDefaults {
        /**
         * A non-null last argument means a super call, which is rejected. Bit 8 nulls articleModel
         * and bit 128 nulls source, so flags = 136 clears both. Every other argument, including
         * section, always passes as given.
         */
        public static Object onImpressionChange(AnalyticsTracker analyticsTracker, int position, long time, boolean visible, ArticleListItem.ArticleModel articleModel, int row, int column, String section, String source, c_2 continuation, int flags, Object unused) {
            if (unused == null) {
                return analyticsTracker.onImpressionChange(position, time, visible, (flags & 8) != 0 ? null : articleModel, row, column, section, (flags & 128) != 0 ? null : source, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onImpressionChange");
        }

        /**
         * Bits 4, 8, 16 and 32 null articleModel, row, column and section, in that order, so flags
         * = 60 nulls all four. row and column are Integer so that they can hold null.
         */
        public static Object onItemDisposed(AnalyticsTracker analyticsTracker, int position, long time, ArticleListItem.ArticleModel articleModel, Integer row, Integer column, String section, c_2 continuation, int flags, Object unused) {
            if (unused == null) {
                return analyticsTracker.onItemDisposed(position, time, (flags & 4) != 0 ? null : articleModel, (flags & 8) != 0 ? null : row, (flags & 16) != 0 ? null : column, (flags & 32) != 0 ? null : section, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onItemDisposed");
        }

        /**
         * Only bit 16 is honoured: it nulls userSessionModel, the fifth parameter. The other
         * arguments pass through unchanged.
         */
        public static Object trackIdentifyEvent(AnalyticsTracker analyticsTracker, IdentifyEventType identifyEventType, int action, String tag, boolean flag, UserSessionModel userSessionModel, c_2 continuation, int flags, Object unused) {
            if (unused == null) {
                return analyticsTracker.trackIdentifyEvent(identifyEventType, action, tag, flag, (flags & 16) != 0 ? null : userSessionModel, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackIdentifyEvent");
        }

        /**
         * Only bit 8 is honoured: it nulls pageViewType. videoId, page, count and screen pass
         * through unchanged.
         */
        public static Object trackPageEvent(AnalyticsTracker analyticsTracker, String videoId, String page, String count, PageViewType pageViewType, String screen, c_2 continuation, int flags, Object unused) {
            if (unused == null) {
                return analyticsTracker.trackPageEvent(videoId, page, count, (flags & 8) != 0 ? null : pageViewType, screen, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackPageEvent");
        }
    }
}
