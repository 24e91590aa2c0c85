/*
 * Builds a Kotlin Pair from two values in the order they are given, with no null checks.
 */
package app.result;

import kotlin.Pair;

public abstract class PairFactory {
    public static final <A, B> Pair<A, B> pairOf(A first, B second) {
        return new Pair<>(first, second);
    }
}
