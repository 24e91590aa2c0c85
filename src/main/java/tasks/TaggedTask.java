/*
 * Base for tasks that carry a tag set, a JSON payload and an id.
 */
package tasks;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class TaggedTask extends BaseTask {

    public final HashSet tags;
    public final JSONObject payload;
    public final long id;

    public TaggedTask(JsonHolder payloadSource, HashSet tags, JSONObject payload, long id) {
        super(payloadSource);

        // Later changes to the caller's set do not change these tags.
        this.tags = new HashSet(tags); // build a fresh copy
        this.payload = payload;
        this.id = id;
    }


}
