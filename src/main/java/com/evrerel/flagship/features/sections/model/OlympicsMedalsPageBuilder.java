/*
 * Feature subtype with no fields of its own; its constructor passes null for both base arguments.
 */
package com.evrerel.flagship.features.sections.model;

public final class OlympicsMedalsPageBuilder extends Feature {
    protected OlympicsMedalsPageBuilder() {
        super(null, null);
    }
}
