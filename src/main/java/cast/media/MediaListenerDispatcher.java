/*
 * Fans each media event out to the listeners that a MediaSessionManager holds. The listener
 * collection is fetched from the manager again for every event, and each listener is called in
 * iteration order with the same argument objects. Metadata and session-reset events first call the
 * manager's refreshState, and a reset then calls resetState, so both steps finish before any
 * listener runs. Apart from the owning manager, the dispatcher keeps no state of its own.
 */
package cast.media;

import cast.internal.MediaEventSink;
import cast.media.MediaSessionManager.MediaEventListener;
import cast.model.MediaEntry;
import compat.Casts;

import com.google.android.gms.cast.MediaError;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class MediaListenerDispatcher implements MediaEventSink {
    /**
     * The manager that every event goes through for its listeners, its callback set and its state
     * updates; it is fixed at construction.
     */
    public final MediaSessionManager owner;

    public MediaListenerDispatcher(MediaSessionManager mediaSessionManager, DispatcherAccess access) {
        owner = mediaSessionManager;
    }

    /**
     * Asks the owner to refresh its state; the metadata and reset events call this before they
     * notify anyone.
     */
    public final void flushPending() {
        MediaSessionManager.refreshState(owner);
    }

    @Override // cast.internal.MediaEventSink
    public final void onQueueDataReceived(MediaEntry[] queueData) {
        // Because the collection is fetched anew on each event, a listener added or removed
        // between events only affects later dispatches, and an empty collection makes the event do
        // nothing.
        Iterator<MediaEventListener> it = MediaSessionManager.getListeners(owner).iterator();
        while (it.hasNext()) {
            it.next().onQueueDataReceived(queueData);
        }
    }

    @Override // cast.internal.MediaEventSink
    public final void onItemsChanged(int[] iArr, int repeatMode) {
        Iterator<MediaEventListener> it = MediaSessionManager.getListeners(owner).iterator();
        while (it.hasNext()) {
            it.next().onItemsChanged(iArr, repeatMode);
        }
    }

    @Override // cast.internal.MediaEventSink
    public final void onItemsRemoved(int[] iArr) {
        Iterator<MediaEventListener> it = MediaSessionManager.getListeners(owner).iterator();
        while (it.hasNext()) {
            it.next().onItemsRemoved(iArr);
        }
    }

    @Override // cast.internal.MediaEventSink
    public final void onMediaError(MediaError mediaError) {
        Iterator<MediaEventListener> it = MediaSessionManager.getListeners(owner).iterator();
        while (it.hasNext()) {
            it.next().onMediaError(mediaError);
        }
    }

    @Override // cast.internal.MediaEventSink
    public final void onItemsUpdated(int[] iArr) {
        Iterator<MediaEventListener> it = MediaSessionManager.getListeners(owner).iterator();
        while (it.hasNext()) {
            it.next().onItemsUpdated(iArr);
        }
    }

    @Override // cast.internal.MediaEventSink
    public final void onQueueChanged(List list, List list2, int containerDuration) {
        Iterator<MediaEventListener> it = MediaSessionManager.getListeners(owner).iterator();
        while (it.hasNext()) {
            it.next().onQueueChanged(list, list2, containerDuration);
        }
    }

    @Override // cast.internal.MediaEventSink
    public final void onStatusChanged() {
        Set callbacks = MediaSessionManager.getCallbacks(owner);
        Iterator it = callbacks.iterator();
        if (it.hasNext()) {
            Casts.check(it.next());
            throw null;
        }
        Iterator<MediaEventListener> it2 = MediaSessionManager.getListeners(owner).iterator();
        while (it2.hasNext()) {
            it2.next().onStatusChanged();
        }
    }

    @Override // cast.internal.MediaEventSink
    public final void onMetadataChanged() {
        // The refresh runs before anything is dispatched, so it happens even when no listener is
        // registered.
        flushPending();
        Set callbacks = MediaSessionManager.getCallbacks(owner);
        Iterator it = callbacks.iterator();
        if (it.hasNext()) {
            Casts.check(it.next());
            throw null;
        }
        Iterator<MediaEventListener> it2 = MediaSessionManager.getListeners(owner).iterator();
        while (it2.hasNext()) {
            it2.next().onMetadataChanged();
        }
    }

    @Override // cast.internal.MediaEventSink
    public final void onQueueStateChanged() {
        Set callbacks = MediaSessionManager.getCallbacks(owner);
        Iterator it = callbacks.iterator();
        if (it.hasNext()) {
            Casts.check(it.next());
            throw null;
        }
        Iterator<MediaEventListener> it2 = MediaSessionManager.getListeners(owner).iterator();
        while (it2.hasNext()) {
            it2.next().onQueueStateChanged();
        }
    }

    @Override // cast.internal.MediaEventSink
    public final void onItemsReordered(int[] iArr) {
        Iterator<MediaEventListener> it = MediaSessionManager.getListeners(owner).iterator();
        while (it.hasNext()) {
            it.next().onItemsReordered(iArr);
        }
    }

    @Override // cast.internal.MediaEventSink
    public final void onPreloadChanged() {
        Set callbacks = MediaSessionManager.getCallbacks(owner);
        Iterator it = callbacks.iterator();
        if (it.hasNext()) {
            Casts.check(it.next());
            throw null;
        }
        Iterator<MediaEventListener> it2 = MediaSessionManager.getListeners(owner).iterator();
        while (it2.hasNext()) {
            it2.next().onPreloadChanged();
        }
    }

    @Override // cast.internal.MediaEventSink
    public final void onQueueRefreshed() {
        // Like the other listener-only events, this one has no side effect on the manager and just
        // forwards the event in iteration order.
        Iterator<MediaEventListener> it = MediaSessionManager.getListeners(owner).iterator();
        while (it.hasNext()) {
            it.next().onQueueRefreshed();
        }
    }

    @Override // cast.internal.MediaEventSink
    public final void onSessionReset() {
        flushPending();
        // The reset follows the refresh, and both complete before any listener hears
        // onSessionReset.
        MediaSessionManager.resetState(owner);
        Set callbacks = MediaSessionManager.getCallbacks(owner);
        Iterator it = callbacks.iterator();
        if (it.hasNext()) {
            Casts.check(it.next());
            throw null;
        }
        Iterator<MediaEventListener> it2 = MediaSessionManager.getListeners(owner).iterator();
        while (it2.hasNext()) {
            it2.next().onSessionReset();
        }
    }
}
