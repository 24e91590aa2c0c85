package tasks;

/**
 * A task that will set the payload to null (useful to clear it)
 */
public class NullPayloadTask extends BaseTask {


    /**
     * Clears the holder's payload on the worker thread. Listeners are still notified, with a null
     * result.
     */
    public NullPayloadTask(JsonHolder payloadSource) {
        super(payloadSource);
    }

    @Override
    public String doInBackground(Object... objects) {
        payloadSource.setPayload(null); // becomes null
        return null;
    }


}
