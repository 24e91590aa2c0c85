package com.evrerel.flagship.features.articles;

/**
 * One ad slot of an article; getType is the ordinal of its AdType.
 */
public interface AdViewInfo {

    enum AdType {
        INLINE,
        INLINE_FOOTER
    }

    int getType();
}
