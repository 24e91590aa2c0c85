package com.evrerel.flagship.features.articles;

import android.view.View;

/**
 * An ad slot's view in an article: bound to its slot's AdViewInfo, unbound when recycled.
 */
public interface AdView {

    void bind(AdViewInfo adViewInfo);

    void unbind();

    View getView();
}
