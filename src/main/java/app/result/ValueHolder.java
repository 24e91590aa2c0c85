/*
 * Keeps one immutable value that always counts as success, and its string form is that of the
 * value.
 */
package app.result;

import java.io.Serializable;

public final class ValueHolder<T> implements Outcome<T>, Serializable {
    public final T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public boolean isSuccess() {
        return true;
    }

    public T getValue() {
        return this.value;
    }

    /**
     * Prints only the value, so a holder of 5 gives "5" and a holder of null gives "null".
     */
    public String toString() {
        return String.valueOf(getValue());
    }
}
