/*
 * Builds tracking events by collecting string key-value pairs in a builder-owned payload, which
 * build hands to the event object. The base builder constructor calls getObject and thisObject, so
 * both run before any subclass field initializers. Scroll percent is clamped into the payload.
 * Build folds the context map into the payload before returning the event.
 */
package com.obbetro.listener.tracker.events;

import com.obbetro.listener.tracker.MLogger;
import com.obbetro.listener.tracker.MPayload;

import java.util.HashMap;

public abstract class MEvent {
    public MPayload payload;
    public HashMap<String, Object> ctx = new HashMap<String, Object>();
    public Integer scrollPercent = -1;

    /** The event code sent as "e", such as "pv" for a page view. */
    public abstract String getEvent();

    public static abstract class Builder<T extends MEvent, B extends Builder<T, B>> {
        public final MPayload payload = new MPayload();

        public T object;
        public B thisObject;

        public Builder() {
            object = getObject();
            thisObject = thisObject();
        }

        public abstract T getObject();
        public abstract B thisObject();

        /**
         * Null values and values whose text is empty are dropped, so a key is never added with a
         * blank value.
         */
        public B addValue(final String key, final Object value) {
            if (value != null) {
                final String strValue = value.toString();
                if (strValue.length() > 0) {
                    payload.add(key, strValue);
                }
            }
            return thisObject;
        }

        public B scrollPercent(Object value) {
            if (value != null) {
                try {
                    Integer scrollPercentValue = Integer.parseInt(value.toString());
                    if (scrollPercentValue != -1) {
                        // Only -1 is skipped; other values are clamped, so 150 is stored as 100
                        // and -5 as 0.
                        object.scrollPercent = Math.max(Math.min(scrollPercentValue, 100), 0);
                        thisObject.addValue("scrollp", object.scrollPercent);
                    }
                } catch (NumberFormatException ex) {
                    MLogger.d("Builder", "Non-integer scrollPercent", value);
                }
            }
            return thisObject;
        }

        public T build() {
            if (!object.ctx.isEmpty()) {
                // Context entries go in with the flag set to true under the keys "cx" and "co",
                // and the map is then emptied.
                thisObject.payload.addMap(object.ctx, true, "cx", "co");
                object.ctx.clear();
            }
            object.payload = thisObject.payload;
            return object;
        }
    }
}
