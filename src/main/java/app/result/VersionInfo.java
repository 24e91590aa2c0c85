/*
 * Exposes a singleton and a method that builds a new KotlinVersion 2.1.21 on each call.
 */
package app.result;

import org.jetbrains.annotations.NotNull;

public final class VersionInfo {

    @NotNull
    public static final VersionInfo INSTANCE = new VersionInfo();

    public static final kotlin.KotlinVersion getLibraryVersion() {
        return new kotlin.KotlinVersion(2, 1, 21);
    }
}
