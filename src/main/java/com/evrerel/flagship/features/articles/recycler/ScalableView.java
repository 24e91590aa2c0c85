/*
 * Implemented by views that accept a scale factor through setScale.
 */
package com.evrerel.flagship.features.articles.recycler;

public interface ScalableView {

    void setScale(float scale);
}
