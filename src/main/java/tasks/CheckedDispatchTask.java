package tasks;

import android.text.TextUtils;

import listeners.ListenerEntry;
import registry.ListenerRegistry;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONObject;

import util.JsonUtils;

/**
 * A task that stores its payload in the payload holder and notifies the listeners whose tag it holds.
 *
 * If the holder already contains an equal payload, nothing is stored and no listener is notified of a change.
 */
public class CheckedDispatchTask extends TaggedTask {


    public CheckedDispatchTask(JsonHolder payloadSource, HashSet tags, JSONObject payload, long id) {
        super(payloadSource, tags, payload, id);
    }


    /**
     * Called only for a payload that was stored, with its JSON text and this task's id.
     */
    private void notifyListeners(String encodedPayload) {
        final ListenerRegistry client = ListenerRegistry.getInstance();
        if (client == null) {
            return;
        }


        Collection<ListenerEntry> listeners = (Collection<ListenerEntry>) client.getEntries();
        for (ListenerEntry wrapper : listeners) {

            if (tags.contains(wrapper.getTag())) {
                wrapper.getListener().onPayloadChanged(encodedPayload, id);
            }
        }
    }

    @Override
    public void notifyListener(String encodedPayload) {

        if (!TextUtils.isEmpty(encodedPayload)) { // null when the payload was unchanged, see doInBackground
            notifyListeners(encodedPayload);
        }

        // This runs even when the payload was unchanged, so a queue waiting on this task still
        // moves on.
        super.notifyListener(encodedPayload);
    }

    @Override
    public String doInBackground(Object... objects) {
        // The compare and the store both run on the worker thread. An equal payload yields null,
        // so onPayloadChanged is skipped.
        if (JsonUtils.areEqual(payload, payloadSource.getPayload())) {
            return null; // stop processing if data is the same
        }

        payloadSource.setPayload(payload);
        return payload.toString();
    }

    @Override
    public void onPostExecute(Object o) {
        notifyListener((String) o);
    }



}
