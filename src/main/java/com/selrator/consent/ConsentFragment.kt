/*
 * Shows the ad-targeting consent dialog: a description with privacy-policy and cookie-notice
 * links, and a single agree button. Outside taps do not close it. Any dismissal, whether by the
 * button or otherwise, stores the targeting flag as true and then starts the Krux consent sync.
 * Within this dialog, onDismiss is therefore the only place where consent is recorded.
 */
package com.selrator.consent

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.main.paywall.TextFormatter
import com.telravex.headliner.R
import com.evrerel.krux.KruxHelper
import com.evrerel.krux.Parameters

import unnamed.LinkAction

/**
 * Dialog for Consent.
 */
class ConsentFragment : DialogFragment() {

  companion object {
    private const val DIALOG_TAG = "consent-app-dialog"

    fun show(activity: Activity?) {
      // Does nothing if the activity is not a FragmentActivity.
      val fragmentActivity = (activity as? FragmentActivity) ?: return
      val fm = fragmentActivity.supportFragmentManager
      val existingDialog = fm?.findFragmentByTag(DIALOG_TAG)
      val existingDialogVisible = existingDialog?.isVisible == true

      // Skipped when state is already saved, because showing then would throw. Also skipped when a
      // dialog with this tag is visible; a present but hidden one does not block a new dialog.
      if (fm != null && !fm.isStateSaved && !existingDialogVisible) {
        ConsentFragment().show(fm, DIALOG_TAG)
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_krux_consent, null)

    val desc = view.findViewById<TextView>(R.id.description_tv)

    val description1 = getString(R.string.krux_ad_targeting_consent_description1)
    val description2 = getString(R.string.krux_ad_targeting_consent_description2)
    val description3 = getString(R.string.krux_ad_targeting_consent_description3)
    val description4 = getString(R.string.krux_ad_targeting_consent_description4)

    val regularTextStyle = TextFormatter.TextStyle()
    val privacyPolicyTextStyle =
      TextFormatter.TextStyle(color = ContextCompat.getColor(context!!, R.color.link),
          underline = true,
          action = LinkAction.OpenPrivacyPolicy(this))
    val cookieNoticeTextStyle =
      TextFormatter.TextStyle(color = ContextCompat.getColor(context!!, R.color.link),
          underline = true,
          action = LinkAction.OpenCookieNotice(this))

    // Styles pair with the four parts by position: plain, privacy-policy link, plain,
    // cookie-notice link. LinkMovementMethod makes the link spans respond to taps.
    desc?.text = TextFormatter().parts(description1, description2, description3, description4)
        .format(regularTextStyle, privacyPolicyTextStyle, regularTextStyle, cookieNoticeTextStyle)
    desc?.movementMethod = LinkMovementMethod.getInstance()

    dialog?.setCanceledOnTouchOutside(false)

    view.findViewById<View>(R.id.agree_button).setOnClickListener { dismissAllowingStateLoss() }
    return view
  }

  override fun onDismiss(dialog: DialogInterface) {
    // Written before the sync starts, because handleAdTargetingConsentCalls returns early unless
    // this key exists and later reads it as the targeting value.
    KruxHelper.consentCacheManager?.prefs?.edit()?.putBoolean(Parameters.Targeting.name, true)?.commit()
    // activity may be null once detached; the sync then receives a null context and returns
    // immediately.
    KruxHelper.consentApiManager?.handleAdTargetingConsentCalls(activity?.applicationContext)
    super.onDismiss(dialog)
  }
}
