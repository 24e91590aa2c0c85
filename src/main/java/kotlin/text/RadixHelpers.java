/*
 * Formats a long in the given radix after checkRadix validates that radix.
 */
package kotlin.text;

public abstract class RadixHelpers {
    public static final String toString(long receiver, int radix) {
        return Long.toString(receiver, CharsKt__CharJVMKt.checkRadix(radix));
    }
}
