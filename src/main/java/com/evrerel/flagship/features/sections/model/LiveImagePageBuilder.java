/*
 * A Feature subclass created with null alignment and null feature name.
 */
package com.evrerel.flagship.features.sections.model;

public final class LiveImagePageBuilder extends Feature {
    protected LiveImagePageBuilder() {
        super(null, null);
    }
}
