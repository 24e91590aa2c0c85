/*
 * Provides a reusable exception without a stack trace. Each Surefire test run gets a fresh
 * instance, so tests don't share one object.
 */
package barcode;

public final class SharedException extends BarcodeException {
    public static final SharedException instance = new SharedException();

    static {
        // The stack trace is cleared once for the singleton, so it never shows where it was first
        // created.
        instance.setStackTrace(BarcodeException.EMPTY_STACK_TRACE);
    }

    public static SharedException getInstance() {
        if (BarcodeException.inTestRun) {
            return new SharedException();
        }
        return instance;
    }
}
