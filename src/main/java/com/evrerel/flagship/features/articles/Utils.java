package com.evrerel.flagship.features.articles;

import rx.Subscription;

/**
 * Helpers shared by the article screens.
 */
public final class Utils {
    /** Full width, in the flow of the text. */
    public static final int FLOAT_NONE = 0;
    public static final int FLOAT_LEFT = 1;
    public static final int FLOAT_RIGHT = 2;

    private Utils() {
    }

    /**
     * "left" and "right" (any case) float the item beside the text; anything else, null included,
     * keeps it full width.
     */
    public static int floatPositionToIntValue(String position) {
        if ("left".equalsIgnoreCase(position)) {
            return FLOAT_LEFT;
        }
        if ("right".equalsIgnoreCase(position)) {
            return FLOAT_RIGHT;
        }
        return FLOAT_NONE;
    }

    /** Unsubscribes each subscription that is still subscribed; nulls are skipped. */
    public static void unsubscribe(Subscription... subscriptions) {
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
