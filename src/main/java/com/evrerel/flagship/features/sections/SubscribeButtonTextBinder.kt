package com.evrerel.flagship.features.sections

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import rx.functions.Action1

/**
 * Display button label and state.
 */
internal class SubscribeButtonTextBinder(
    private val fragment: SingleSectionFrontFragment,
    private val textView: TextView
) : Action1<Pair<CharSequence, Int>> {
    /**
     * Example: ("Subscribe", 0) shows the formatted label, while ("Subscribe", 2) or ("", 0) hides
     * the view.
     */
    override fun call(pair: Pair<CharSequence, Int>) {
        val subText: CharSequence = pair.first
        val number: Int = pair.second

        // Shown only for non-empty button text and a count that is not positive
        if (TextUtils.isEmpty(subText) || number > 0) {
            textView.visibility = View.GONE
            return
        }
        if (!TextUtils.isEmpty(subText)) {
            textView.text = fragment.formatText(subText)
            textView.visibility = View.VISIBLE
        }
    }
}
