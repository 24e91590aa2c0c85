/*
 * Runs a subclass's doExecute request while holding the session manager's lock. A
 * RequestFailedException becomes a result with status code 2100. When notifyListeners is false,
 * every listener gets onSendingRequest before the lock is taken. A status-wrapping result and a
 * lazily built PendingResult view are both tied to this same object.
 */
package cast.media;

import cast.internal.PendingResult;
import cast.internal.RequestFailedException;
import cast.media.MediaSessionManager.MediaEventListener;
import compat.Casts;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Iterator;

/**
 * Pending result of a media request. Unless {@link #notifyListeners} is set, the manager's
 * listeners are told about the request before it runs.
 */
public abstract class PendingMediaResult extends BasePendingResult {
    /**
     * Created on the first getPendingResult call and reused after that, which is why it is not
     * final.
     */
    public PendingResult pendingResult;
    public final boolean notifyListeners;
    public final MediaSessionManager sessionManager;

    public PendingMediaResult(MediaSessionManager mediaSessionManager, boolean notifyListeners) {
        super(null);
        sessionManager = mediaSessionManager;
        this.notifyListeners = notifyListeners;
    }

    @Override // com.google.android.gms.common.api.internal.BasePendingResult
    public final com.google.android.gms.common.api.k_2 f(Status status) {
        return new MediaStatusResult(this, status);
    }

    public final PendingResult getPendingResult() {
        if (pendingResult == null) {
            pendingResult = new MediaPendingResult(this);
        }
        return pendingResult;
    }

    public final void runCallback() {
        // Listeners are called before the lock is taken, so they never run while the lock is held.
        if (!notifyListeners) {
            Iterator it = MediaSessionManager.getCallbacks(sessionManager).iterator();
            if (it.hasNext()) {
                Casts.check(it.next());
                throw null;
            }
            Iterator<MediaEventListener> it2 = MediaSessionManager.getListeners(sessionManager).iterator();
            while (it2.hasNext()) {
                it2.next().onSendingRequest();
            }
        }
        try {
            // Doing the work under the manager's lock serializes doExecute with any other code
            // that synchronizes on the same object.
            Object lock = MediaSessionManager.getLock(sessionManager);
            synchronized (lock) {
                doExecute();
            }
        } catch (RequestFailedException e) {
            // A failure is not rethrown; it is passed to j as a MediaStatusResult with status code
            // 2100, while unchecked exceptions still propagate to the caller.
            this.j(new MediaStatusResult(this, new Status(2100)));
        }
    }

    /**
     * The subclass hook that performs the request; runCallback calls it while holding the
     * manager's lock.
     */
    public abstract void doExecute() throws RequestFailedException;
}
