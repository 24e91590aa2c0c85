package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface HeadlinesIcon {

    /**
     * SUBSCRIBER_ONLY is the only icon type.
     */
    enum HeadlinesIconType {
        SUBSCRIBER_ONLY
    }


    /**
     * The icon drawn before a headline whose link has the given access level, scaled by iconSize;
     * null for none.
     */
    Drawable getIcon(Context context, String label, float iconSize);
}
