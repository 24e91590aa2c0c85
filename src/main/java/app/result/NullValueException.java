/*
 * Defines a final unchecked exception that has only an implicit no-message constructor.
 */
package app.result;

public final class NullValueException extends RuntimeException {
}
