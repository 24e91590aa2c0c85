/*
 * Wraps any value, including null, in a ValueHolder, so isSuccess on the result always reports
 * success.
 */
package app.result;

public class ValueFactory {
    public static <T> Outcome<T> wrap(T t) {
        return new ValueHolder(t);
    }
}
