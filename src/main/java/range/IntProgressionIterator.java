/*
 * Yields first, first+step and so on until it returns last, counting up for a positive step and
 * down otherwise. The constructor decides emptiness once; nextInt stops only on a value equal to
 * last, after which hasNext is false.
 */
package range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public boolean hasRemaining;
    public final int last;
    public int next;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean notEmpty = false;
        // E.g. (1, 5, 2) is non-empty and (5, 1, 1) is empty; a step of 0 takes the second test,
        // first >= last.
        if (step > 0 ? first <= last : first >= last) {
            notEmpty = true;
        }
        this.hasRemaining = notEmpty;
        // An empty iterator parks next at last, so a call to nextInt reaches the last-value branch
        // and throws.
        this.next = notEmpty ? first : last;
    }

    @Override // kotlin.collections.IntIterator, java.util.Iterator
    public boolean hasNext() {
        return this.hasRemaining;
    }

    @Override // kotlin.collections.IntIterator
    public int nextInt() {
        int value = this.next;
        // For (1, 5, 2) this yields 1, 3 and 5, then clears hasRemaining.
        if (value == this.last) {
            if (this.hasRemaining) {
                this.hasRemaining = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next += this.step;
        }
        return value;
    }
}
