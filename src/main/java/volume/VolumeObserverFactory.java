/*
 * Creates a new VolumeObserver on each call, passing every argument straight to its constructor.
 */
package volume;

import android.content.Context;
import android.os.Handler;

public class VolumeObserverFactory {
    public VolumeObserver create(Handler handler, Context context, VolumeRatio ratio, InstanceKey listener) {
        return new VolumeObserver(handler, context, ratio, listener);
    }
}
