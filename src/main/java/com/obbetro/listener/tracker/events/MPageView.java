/*
 * Defines the page-view event, reported under the name "pv", and its fluent builder. Each setter
 * stores one value under a short wire key through the base addValue and returns the builder, so
 * calls chain in any order; context instead copies a whole map into the event's ctx. The two time
 * setters convert a date string to epoch seconds before storing it. getObject and thisObject hand
 * the generic base builder its concrete event and builder.
 */
package com.obbetro.listener.tracker.events;

import com.obbetro.listener.tracker.MLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class MPageView extends MEvent {

    private static final String TAG = MPageView.class.getSimpleName();

    @Override
    public String getEvent() {
        return "pv";
    }


    public final static class Builder extends MEvent.Builder<MPageView, Builder> {
        // page, url, uid and metered are the names the tracker carries over to later events
        public Builder pageTitle(Object value) { return addValue("page", value); }
        public Builder pageUrl(Object value) { return addValue("url", value); }
        public Builder userId(Object value) { return addValue("uid", value); }
        public Builder metered(String value) { return addValue("metered", value); }
        public Builder section(Object value) { return addValue("section", value); }
        public Builder author(String value) { return addValue("author", value); }
        public Builder articleId(Object value) { return addValue("article_id", value); }
        public Builder appName(String value) { return addValue("app_name", value); }
        public Builder articleType(Object value) { return addValue("article_type", value); }
        public Builder pageType(Object value) { return addValue("page_type", value); }
        public Builder publication(Object value) { return addValue("publication", value); }
        public Builder articleSource(Object value) { return addValue("article_source", value); }
        /**
         * Sent as the string "1" or "0", not as a boolean.
         */
        public Builder premium(boolean value) { return addValue("premium", value ? "1" : "0"); }

        /** Values sent together as the event's context. */
        public Builder context(Map<String, Object> values) {
            // Keys already in ctx are overwritten, so repeated calls merge maps with later values
            // winning.
            object.ctx.putAll(values);
            return this;
        }

        public Builder articlePublishTime(String date, String timeZone, String pattern) {
            return addValue("pub_ts", toEpochSeconds(date, timeZone, pattern));
        }

        public Builder articleUpdateTime(String date, String timeZone, String pattern) {
            return addValue("upd_ts", toEpochSeconds(date, timeZone, pattern));
        }

        /** Seconds since the epoch, or null (left out) when the date doesn't match the pattern. */
        static Long toEpochSeconds(String date, String timeZone, String pattern) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                // An empty zone keeps the device default; an unknown id makes TimeZone.getTimeZone
                // fall back to GMT.
                if (!timeZone.isEmpty()) format.setTimeZone(TimeZone.getTimeZone(timeZone));
                // parse stops once the pattern is satisfied, so trailing text such as fractional
                // seconds or a zone suffix is ignored; integer division truncates, e.g. 1500 ms
                // gives 1.
                return format.parse(date).getTime() / 1000;
            } catch (ParseException | IllegalArgumentException e) {
                MLogger.d(TAG, "Unparsable date %s", date);
                return null;
            }
        }
        @Override
        public MPageView getObject() {
            return new MPageView();
        }

        @Override
        public Builder thisObject() {
            return this;
        }

    }

}
