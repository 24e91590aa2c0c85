package com.evrerel.flagship.features.sections

import rx.functions.Func2

/**
 * Combine the subscribe button text with the count it is shown against.
 */
internal object SubscribeButtonTextPairer : Func2<CharSequence, Int, Pair<CharSequence, Int>> {
    /**
     * Pairs the label with its count so both arrive as one value at SubscribeButtonTextBinder.
     */
    override fun call(buttonText: CharSequence, count: Int): Pair<CharSequence, Int> {
        return Pair<CharSequence, Int>(buttonText, count)
    }
}
