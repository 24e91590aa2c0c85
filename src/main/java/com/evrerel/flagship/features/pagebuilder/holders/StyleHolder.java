package com.evrerel.flagship.features.pagebuilder.holders;

/**
 * Marks holders of cells that only style the page (borders, labels, the progress row), which
 * don't count as content when the layout manager looks for the first visible item.
 */
public interface StyleHolder {
}
