/*
 * A Feature that is also a PopupItem, with alignment and name starting null.
 */
package com.evrerel.flagship.features.sections.model;

public final class BreakingNewsItemPageBuilder extends Feature implements PopupItem {
    protected BreakingNewsItemPageBuilder() {
        super(null, null);
    }
}
