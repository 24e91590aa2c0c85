/*
 * Pairs a result value with a flag saying whether the result counts as a success.
 */
package app.result;

public interface Outcome<T> {
    T getValue();

    boolean isSuccess();
}
