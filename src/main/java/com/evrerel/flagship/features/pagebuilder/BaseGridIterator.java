/*
 * Base for grid iterators that must be initialized exactly once, with a position and width, before
 * use. init stores left, top and width and marks the iterator initialized. It also builds the id
 * as the parent id, a "/", and the runtime class's simple name, so a subclass gets its own name
 * rather than this one. A second init throws IllegalStateException, and subclasses call
 * checkInitialized to reject work done before init.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.ScreenSize;

public abstract class BaseGridIterator implements GridIterator {

  public final ScreenSize screenSize;
  public String id;
  public int width;
  public int top;
  public int left;
  public boolean isInitialized = false;


  public BaseGridIterator(final ScreenSize screenSize) {
    this.screenSize = screenSize;
  }

  public void checkInitialized() {
    if (!isInitialized) {
      throw new IllegalStateException("Iterator has not been initialized");
    }
  }

  @Override
  public void init(final int left, final int top, final int width, String parentId) {
    if (isInitialized) {
      throw new IllegalStateException("Iterator already has been initialized");
    }
    this.width = width;
    this.top = top;
    this.left = left;
    isInitialized = true;
    id = parentId + "/" + getClass().getSimpleName();
  }
}
