package kotlin.text;

public abstract class x_2 {
    /**
     * The radix is checked before formatting, so a bad radix fails there.
     */
    public static final String a(long receiver, int radix) {
        return Long.toString(receiver, CharsKt__CharJVMKt.checkRadix(radix));
    }
}
