/*
 * Checked exception that can carry a message, a cause, or neither.
 */
package barcode;

public final class WriterException extends Exception {
    public WriterException() {
    }

    public WriterException(String s) {
        super(s);
    }

    public WriterException(Throwable cause) {
        super(cause);
    }
}
