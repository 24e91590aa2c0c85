/*
 * Base for background tasks that share a JSON payload holder and report their completion to a
 * single listener. Subclasses do their work in doInBackground. onPostExecute passes the result on
 * to notifyListener, so an override can act on the encoded payload before the listener is told.
 */
package tasks;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class BaseTask extends AsyncTask {

    public final JsonHolder payloadSource;
    public TaskListener listener;


    public BaseTask(JsonHolder payloadSource) {
        this.payloadSource = payloadSource;
    }


    /**
     * The base version ignores the encoded payload and only tells the listener, if one is set,
     * that this task has finished.
     */
    public void notifyListener(String encodedPayload) {
        if (listener != null) {
            listener.onTaskComplete(this);
        }
    }

    public void runOn(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    public void onPostExecute(Object o) {
        notifyListener((String) o);
    }


    public void setListener(TaskListener listener) {
        this.listener = listener;
    }


    /* --------------------------------------------------------------------------- *
     * Custom interfaces
     * --------------------------------------------------------------------------- */


    public interface JsonHolder {
        void setPayload(JSONObject payload);
        JSONObject getPayload();
    }

    public interface TaskListener {
        void onTaskComplete(BaseTask task);
    }
}
