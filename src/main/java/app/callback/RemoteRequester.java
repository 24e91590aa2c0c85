/*
 * Declares a remote request that takes four non-null strings and a Continuation, following the
 * calling convention of a Kotlin suspend function.
 */
package app.callback;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface RemoteRequester {
    Object request(@NotNull String deviceId, @NotNull String password, @NotNull String requester, @NotNull String responseCode, @NotNull Continuation continuation);
}
