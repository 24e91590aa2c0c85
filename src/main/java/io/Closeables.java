/*
 * Closes a resource after a block has finished and keeps the block's own exception as the primary
 * one.
 */
package io;

import java.io.Closeable;

import kotlin.ExceptionsKt;

public abstract class Closeables {
    /**
     * A null closeable does nothing. With no original exception, a close failure propagates as is.
     * Otherwise the close failure is attached as suppressed to the original and swallowed.
     */
    public static final void closeSuppressed(Closeable closeable, Throwable originalException) {
        try {
            if (closeable != null) {
                if (originalException == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable e) {
                        ExceptionsKt.addSuppressed(originalException, e);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from close() without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
