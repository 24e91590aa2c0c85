/*
 * Shared paywall constants: an email pattern, a fixed map from payment-source keys to display
 * labels, and the kinds of blocking view.
 */
package com.main.paywall.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Common {
    /**
     * Matches a local part of letters, digits and ._%+-, an @, a domain, then a dot and 2 to 64
     * letters.
     */
    public static Pattern emailPattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}");
    public static final Map<String, String> AUTHORIZATION_MESSAGES;

    static {
        final Map<String, String> auth_messages = new HashMap<String, String>();
        auth_messages.put("GOOGLE", "Paid via PlayStore");
        auth_messages.put("APPLE", "Paid via iTunes");
        auth_messages.put("GOOGLE/APPLE", "Authorized Device");
        auth_messages.put("PAYWALL", "Paid via NewsSite.example");
        auth_messages.put("PREMIUM", "NewsSite.example - Complimentary");

        // Wrapped unmodifiable, so any put throws UnsupportedOperationException; get returns null
        // for an unlisted key.
        AUTHORIZATION_MESSAGES = Collections.unmodifiableMap(auth_messages);
    }


    public static enum BlockingViewType {
        SubscriberOnly, LimitReached, SpecialSection, Default;
    }
}
