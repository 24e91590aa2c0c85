/*
 * A Feature subclass whose alignment and feature name start null.
 */
package com.evrerel.flagship.features.sections.model;

public final class LiveBlogPageBuilder extends Feature {
    protected LiveBlogPageBuilder() {
        super(null, null);
    }
}
