/*
 * Application-wide Hilt component type that combines ApplicationInjector with SingletonComponent
 * and the entry points that build activity-retained and service components.
 * ManagedApplication.inject relies on the ApplicationInjector side.
 */
package app.di;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityFactoryBase
    implements ApplicationInjector,
        SingletonComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        GeneratedComponent {}
