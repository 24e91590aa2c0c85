/*
 * Wraps java.util.regex matching as Kotlin MatchResult and IntRange values, returning null when
 * nothing matches.
 */
package kotlin.text;

import java.util.regex.Matcher;

import kotlin.ranges.IntRange;

/**
 * Kotlin-style regex helpers over java.util.regex; a–d only forward to findNext, matchEntire and range.
 */
public abstract class RegexHelpers {
    public static final MatchResult a(Matcher receiver, int start, CharSequence input) {
        return findNext(receiver, start, input);
    }

    public static final MatchResult b(Matcher receiver, CharSequence input) {
        return matchEntire(receiver, input);
    }

    public static final IntRange c(java.util.regex.MatchResult receiver) {
        return range(receiver);
    }

    public static final IntRange d(java.util.regex.MatchResult receiver, int index) {
        return range(receiver, index);
    }

    /**
     * Matcher.find(start) resets the matcher and searches from index start. A miss yields null,
     * not an empty result.
     */
    public static final MatchResult findNext(Matcher receiver, int start, CharSequence input) {
        if (!receiver.find(start)) {
            return null;
        }
        return new MatcherMatchResult(receiver, input);
    }

    /**
     * This needs the whole input region to match. A partial match still returns null.
     */
    public static final MatchResult matchEntire(Matcher receiver, CharSequence input) {
        if (!receiver.matches()) {
            return null;
        }
        return new MatcherMatchResult(receiver, input);
    }

    /**
     * until makes the end exclusive. A match at start 3 and end 7 gives the indices 3 through 6.
     */
    public static final IntRange range(java.util.regex.MatchResult receiver) {
        return kotlin.ranges.RangesKt.until(receiver.start(), receiver.end());
    }

    /**
     * A group that took no part in the match reports -1 for both start and end, so the result is
     * an empty range.
     */
    public static final IntRange range(java.util.regex.MatchResult receiver, int index) {
        return kotlin.ranges.RangesKt.until(receiver.start(index), receiver.end(index));
    }
}
