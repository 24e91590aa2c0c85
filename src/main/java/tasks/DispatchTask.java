package tasks;

import listeners.ListenerEntry;
import registry.ListenerRegistry;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * A task that dispatches its payload to every listener whose tag it holds.
 * It then pushes the result through BaseTask::notifyListener, which notifies the task listener.
 */
public class DispatchTask extends TaggedTask {


    public DispatchTask(JsonHolder payloadSource, HashSet tags, JSONObject payload, long id) {
        super(payloadSource, tags, payload, id);
    }

    /**
     * Listeners with a matching tag are called before the queue listener, so the next queued task
     * starts only after they have run.
     */
    @Override
    public void notifyListener(String encodedPayload) {
        dispatchToListeners(encodedPayload);
        super.notifyListener(encodedPayload);

    }

    @Override
    public String doInBackground(Object... objects) {
        // The background step only serializes the payload. Dispatching happens later, on the main
        // thread.
        return payload.toString(); // this also notifies the listener automatically
    }


    public final void dispatchToListeners(String json) {
        final ListenerRegistry client = ListenerRegistry.getInstance();
        // With no registry nothing is dispatched, but notifyListener still notifies the queue
        // listener afterwards.
        if (client == null) {
            return;
        }


        Collection<ListenerEntry> listeners = (Collection<ListenerEntry>) client.getEntries();
        for (ListenerEntry wrapper : listeners) {
            // Only entries whose tag is in this task's tag set receive the payload.
            if (tags.contains(wrapper.getTag())) {
                wrapper.getListener().onPayloadDispatched(json, id);
            }
        }
    }

    @Override
    public void onPostExecute(Object o) {
        notifyListener((String) o);
    }
}
