/*
 * Handles taps on the terms-of-service span in the registration text: it passes the stored text to
 * openWeb with the fragment's activity, and skips the call when the text is empty.
 */
package com.main.paywall.ui

import android.text.TextUtils
import android.view.View

import androidx.transition.ViewGroupUtilsApi14

import com.main.paywall.TextFormatter

class TermsOfServiceClickCallback(val fragment: EmailRegistrationFragment, val termsAndsConditionsText: String) : TextFormatter.ClickableSpanCallback{
    override fun onClick(widget: View?) {
        if (!TextUtils.isEmpty(termsAndsConditionsText)) {
            ViewGroupUtilsApi14.openWeb(fragment.activity,  termsAndsConditionsText)
        }
    }

}
