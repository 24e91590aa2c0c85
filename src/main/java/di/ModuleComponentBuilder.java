/*
 * Chained builder: setModule takes a ComponentModule, build returns a ModuleComponent.
 */
package di;

import component.ModuleComponent;

import modules.ComponentModule;

public interface ModuleComponentBuilder {

    ModuleComponent build();

    ModuleComponentBuilder setModule(ComponentModule module);
}
