package com.evrerel.flagship.features.sections.model;

/**
 * An item the page builder hides; it takes no cell.
 */
public final class Suppressed extends Item {
}
