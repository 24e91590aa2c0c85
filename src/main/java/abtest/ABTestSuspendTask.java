package abtest;

import coroutines.Continuation;

/**
 * Continuation-passing task; run receives the caller's Continuation.
 */
public interface ABTestSuspendTask {
    Object run(Continuation continuation);
}
