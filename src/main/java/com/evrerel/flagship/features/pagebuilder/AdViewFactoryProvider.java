package com.evrerel.flagship.features.pagebuilder;

/**
 * Implemented by the host activity that hands section fronts their ad views.
 */
public interface AdViewFactoryProvider {
  AdViewFactory getAdViewFactory();
}
