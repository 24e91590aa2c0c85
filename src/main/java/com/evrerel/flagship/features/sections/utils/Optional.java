/*
 * Immutable holder for one value that may itself be null.
 */
package com.evrerel.flagship.features.sections.utils;

public final class Optional<T> {

    public final T value;

    /**
     * Static shorthand for the constructor, letting the compiler infer T from the argument.
     */
    public static <T> Optional<T> create(T value) {
        return new Optional<>(value);
    }

    public Optional(T value) {
        this.value = value;
    }
}
