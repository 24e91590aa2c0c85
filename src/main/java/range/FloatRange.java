/*
 * Inclusive float interval whose boxed ClosedRange methods unbox and delegate to primitive
 * overloads. A range whose start exceeds endInclusive counts as empty, and all empty ranges are
 * equal to each other and share the hash code -1.
 */
package range;

public final class FloatRange implements ClosedRange<Float> {
    public final float endInclusive;
    public final float start;

    public FloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override // range.ClosedRange
    public boolean contains(Float f) {
        // Unboxing means a null argument throws NullPointerException.
        return contains(f.floatValue());
    }

    public boolean contains(float value) {
        // Both ends count: for 1.0..2.0, 1.0 and 2.0 are contained and 2.5 is not; NaN fails both
        // comparisons and is never contained.
        return value >= this.start && value <= this.endInclusive;
    }

    @Override // range.RangeBounds
    public Float getEndInclusive() {
        return Float.valueOf(this.endInclusive);
    }

    @Override // range.RangeBounds
    public Float getStart() {
        return Float.valueOf(this.start);
    }

    @Override // range.ClosedRange, range.RangeBounds
    public boolean isEmpty() {
        // Written as a negation so that a NaN bound, which makes the comparison false, marks the
        // range empty.
        return !(this.start <= this.endInclusive);
    }

    @Override // range.ClosedRange
    public boolean lessThanOrEqual(Float a, Float b) {
        return lessThanOrEqual(a.floatValue(), b.floatValue());
    }

    public boolean lessThanOrEqual(float a, float b) {
        return a <= b;
    }

    public boolean equals(Object other) {
        if (!(other instanceof FloatRange)) {
            return false;
        }
        // Empty ranges compare equal whatever their bounds, so 3.0..1.0 equals 5.0..2.0,
        // consistent with their shared hash code.
        if (isEmpty() && ((FloatRange) other).isEmpty()) {
            return true;
        }
        FloatRange floatRange = (FloatRange) other;
        return this.start == floatRange.start && this.endInclusive == floatRange.endInclusive;
    }

    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (Float.hashCode(this.start) * 31) + Float.hashCode(this.endInclusive);
    }

    public String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
