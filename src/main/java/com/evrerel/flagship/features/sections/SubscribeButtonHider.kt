/*
 * Error handler for the subscribe button stream: any error, even a null one, hides the button's
 * text view.
 */
package com.evrerel.flagship.features.sections

import android.view.View
import android.widget.TextView
import rx.functions.Action1

internal class SubscribeButtonHider(private val textView: TextView) : Action1<Throwable?> {
    override fun call(throwable: Throwable?) {
        textView.visibility = View.GONE
    }

}
