/*
 * Holds a date-time pattern with millisecond precision and a literal trailing 'Z' character.
 */
package com.evrerel.flagship.features.sections.model;

public final class MapperKt {
    public static final String PageDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
}
