package com.evrerel.flagship.features.pagebuilder.popup;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;

/**
 * Remembers which pop-up items of a page the reader has already seen (and closed).
 */
public interface PopupTracker {
  boolean isPopupShown(PageBuilderAPIResponse page, String popupID);

  void setPopupShown(PageBuilderAPIResponse page, String popupID);
}
