/*
 * Read-only bounds of an inclusive range, with an emptiness query.
 */
package range;

public interface RangeBounds<T extends Comparable<? super T>> {
    T getEndInclusive();

    T getStart();

    boolean isEmpty();
}
