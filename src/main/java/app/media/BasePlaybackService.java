/*
 * Hilt base for the media session service. It lazily builds one ServiceComponentManager and uses
 * its component to inject PlaybackService fields during onCreate.
 */
package app.media;

import com.telravex.android.service.PlaybackService;

import androidx.media3.session.MediaSessionService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BasePlaybackService extends MediaSessionService implements GeneratedComponentManager<Object> {
    public volatile ServiceComponentManager componentHolder;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * The injected flag makes a repeated call a no-op. The cast assumes the running subclass is a
     * PlaybackService.
     */
    public void injectMembers() {
        if (!this.injected) {
            this.injected = true;
            ((PlaybackInjector) generatedComponent()).inject((PlaybackService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentHolder().generatedComponent();
    }

    /**
     * Injection runs before super.onCreate so that fields are set before MediaSessionService setup
     * runs.
     */
    @Override
    public void onCreate() {
        injectMembers();
        super.onCreate();
    }

    /**
     * This uses double-checked locking on componentLock. The volatile field makes a thread that
     * skips the lock see a fully built manager, so only one manager is created.
     */
    public final ServiceComponentManager getComponentHolder() {
        if (this.componentHolder == null) {
            synchronized (this.componentLock) {
                if (this.componentHolder == null) {
                    this.componentHolder = createComponentHolder();
                }
            }
        }
        return this.componentHolder;
    }

    public ServiceComponentManager createComponentHolder() {
        return new ServiceComponentManager(this);
    }
}
