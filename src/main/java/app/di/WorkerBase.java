/*
 * Service-scoped Hilt component type that also injects services and playback components.
 */
package app.di;

import app.media.PlaybackInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import services.ServiceInjector;

public abstract class WorkerBase
    implements ServiceInjector, PlaybackInjector, ServiceComponent, GeneratedComponent {}
