package app.home2;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface CollectionRepository {
    Object create(List items, long timestamp, Continuation continuation);

    Object load(Continuation continuation);

    Object fetchSince(long since, Continuation continuation);

    // Bridge for calls that leave out the default-valued timestamp
    public abstract class DefaultCalls {
        public DefaultCalls() {
        }

        /**
         * Bit 2 of defaults means timestamp was omitted. It is then replaced by the current
         * wall-clock time read on each call.
         */
        public static Object create(CollectionRepository repository, List list, long timestamp, Continuation continuation, int defaults, Object superCall) {
            // Any non-null superCall always throws, so create is never reached in that case.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: create");
            } else {
                if ((defaults & 2) != 0) {
                    timestamp = System.currentTimeMillis();
                }

                return repository.create(list, timestamp, continuation);
            }
        }
    }
}
