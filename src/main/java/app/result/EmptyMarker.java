/*
 * Provides a single shared instance that carries no state and serves as a marker.
 */
package app.result;

import org.jetbrains.annotations.NotNull;

public final class EmptyMarker {

    @NotNull
    public static final EmptyMarker INSTANCE = new EmptyMarker();
}
