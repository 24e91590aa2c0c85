/*
 * Defines an unchecked exception that has only an implicit no-message constructor.
 */
package app.result;

public class IllegalStateError extends RuntimeException {
}
