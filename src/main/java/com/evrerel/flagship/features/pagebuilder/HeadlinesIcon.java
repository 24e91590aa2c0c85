package com.evrerel.flagship.features.pagebuilder;

public interface HeadlinesIcon {

    /**
     * SUBSCRIBER_ONLY is the only icon type.
     */
    enum HeadlinesIconType {
        SUBSCRIBER_ONLY
    }

}
