package com.evrerel.flagship.features.sections.model;

/**
 * Marks features shown as a pop-up over the page rather than as a grid cell.
 */
public interface PopupItem {
}
