/*
 * Defines a final unchecked exception that can be created with or without a message.
 */
package app.result;

public final class StateException extends RuntimeException {
    public StateException() {
    }

    public StateException(String str) {
        super(str);
    }
}
