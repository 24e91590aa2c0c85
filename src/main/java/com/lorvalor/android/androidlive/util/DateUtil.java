package com.lorvalor.android.androidlive.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the live feeds: ISO-8601 timestamps in, long dates ("December 17, 2026") out.
 */
public final class DateUtil {
    public static final SimpleDateFormat LONG_DATE_FORMAT = new SimpleDateFormat("MMMM d, yyyy", Locale.US);

    private static final String[] ISO_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd"};

    private DateUtil() {
    }

    /**
     * The date of an ISO-8601 timestamp (a trailing Z is UTC), or null when it is none.
     */
    public static Date getDateISOFormat(String timestamp) {
        for (String pattern : ISO_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(timestamp);
            } catch (ParseException | IllegalArgumentException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}
