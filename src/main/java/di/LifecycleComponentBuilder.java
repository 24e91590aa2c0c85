/*
 * Chained builder whose setters take a LifecycleConfig and an h0_2 owner; build returns a
 * LifecycleComponent.
 */
package di;

import androidx.lifecycle.h0_2;

import component.LifecycleComponent;

import lifecycle.LifecycleConfig;

public interface LifecycleComponentBuilder {

    LifecycleComponent build();

    LifecycleComponentBuilder setConfig(LifecycleConfig config);

    LifecycleComponentBuilder setLifecycleOwner(h0_2 owner);
}
