package com.evrerel.flagship.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * Reads a date given as epoch milliseconds (a number or a string of digits), or as text in the
 * java.text.DateFormat date and time styles given (DateFormat.MEDIUM is 2), in US English.
 */
public class DateTimeDeserializer implements JsonDeserializer<Date> {
    public final int dateStyle;
    public final int timeStyle;

    public DateTimeDeserializer(int dateStyle, int timeStyle) {
        this.dateStyle = dateStyle;
        this.timeStyle = timeStyle;
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        String text = json.getAsString();
        if (text.matches("-?\\d+")) {
            return new Date(Long.parseLong(text));
        }
        try {
            return DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US).parse(text);
        } catch (ParseException e) {
            throw new JsonParseException("Unparseable date: \"" + text + "\"", e);
        }
    }
}
