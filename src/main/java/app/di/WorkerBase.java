package app.di;

import components.ServiceComponentInjector;

import services.ServiceInjector;

/**
 * Abstract type combining the service and worker injector interfaces; it declares nothing itself.
 */
public abstract class WorkerBase
    implements ServiceInjector, ServiceComponentInjector, qx.c_2, wx.a_2 {}
