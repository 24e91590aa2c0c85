/*
 * Extends RangeBounds with a membership test and a comparison of two values.
 */
package range;

public interface ClosedRange<T extends Comparable<? super T>> extends RangeBounds<T> {
    boolean contains(T t);

    @Override // range.RangeBounds
    boolean isEmpty();

    boolean lessThanOrEqual(T a, T b);
}
