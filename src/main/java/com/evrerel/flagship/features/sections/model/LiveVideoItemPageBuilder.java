/*
 * A PopupItem Feature whose constructor passes null alignment and name.
 */
package com.evrerel.flagship.features.sections.model;

public final class LiveVideoItemPageBuilder extends Feature implements PopupItem {
    protected LiveVideoItemPageBuilder() {
        super(null, null);
    }
}
