/*
 * Extends NullPointerException, so any handler for that type also catches it; a message is
 * optional.
 */
package app.result;

public class MissingValueException extends NullPointerException {
    public MissingValueException() {
    }

    public MissingValueException(String str) {
        super(str);
    }
}
