/*
 * Base checked exception that records no stack trace. It notes whether the Surefire test runner
 * property is set.
 */
package barcode;

public abstract class BarcodeException extends Exception {
    public static final boolean inTestRun = System.getProperty("surefire.test.class.path") != null;
    public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

    @Override // java.lang.Throwable
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }
}
