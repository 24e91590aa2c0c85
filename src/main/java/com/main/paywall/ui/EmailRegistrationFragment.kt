/*
 * Runs a sign-up form. In onViewCreated, text-change and focus-loss streams for the email, zip
 * code, password and confirmation fields are merged with per-field BehaviorSubjects. They are
 * combined with a progress flag into a ViewState, which sets the field errors, enables the
 * register button and passes progress to the host. A paywall-manager flag picks between a short
 * form (email and password) and an extended form that hides the name fields and adds zip code,
 * confirmation and a linked terms text. Clicking register checks the fields again, raises progress
 * and sends a LoginHelper to the Interaction host, which later calls updateUI.
 */
package com.main.paywall.ui

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputLayout
import com.main.paywall.TextFormatter
import com.main.paywall.login.LoginHelper
import com.main.paywall.util.Common
import com.selrator.IMainApp
import com.selrator.maincontroller.R
import com.selrator.utils.RxBindings
import com.selrator.utils.Utils

import java.util.Arrays
import java.util.regex.Pattern

import rx.Observable
import rx.Subscription
import rx.functions.Functions
import rx.subjects.BehaviorSubject

open class EmailRegistrationFragment : Fragment() {
    @JvmField
    var mSignupValidation = BehaviorSubject.create<String>(null as? String)
    @JvmField
    var mZipCodeValidation = BehaviorSubject.create<String>(null as? String)
    @JvmField
    var mPasswordValidation = BehaviorSubject.create<String>(null as? String)
    @JvmField
    var mReEnterPasswordValidation = BehaviorSubject.create<String>(null as? String)
    /**
     * Starts false. It is set true by a valid register click and set by the host through updateUI.
     * While it is true the register button stays disabled, and each combined emission passes its
     * value to the host.
     */
    @JvmField
    var progressChanges = BehaviorSubject.create(false)
    /**
     * Holds the combined form subscription. Each onViewCreated replaces it and onDetach releases
     * it.
     */
    @JvmField
    var subscription: Subscription? = null
    /**
     * Host set in onAttach and cleared in onDetach. The focus checks, the click handler and the
     * state subscriber all dereference it with !!, so they must not run while the fragment is
     * detached.
     */
    @JvmField
    var interaction: Interaction? = null
    lateinit var firstName: TextInputLayout
    lateinit var lastName: TextInputLayout
    lateinit var email: TextInputLayout
    lateinit var zipCode: TextInputLayout
    lateinit var password: TextInputLayout
    lateinit var reEnterPassword: TextInputLayout
    lateinit var registerButton: Button
    lateinit var createAccountDesc: TextView

    /**
     * One snapshot of the nine combined values, rebuilt on every emission. A null validation
     * message means that field currently shows no error.
     */
    class ViewState {
        @JvmField
        var loginText: CharSequence? = null
        @JvmField
        var zipCodeText: CharSequence? = null
        @JvmField
        var passwordText: CharSequence? = null
        @JvmField
        var reEnterPasswordText: CharSequence? = null
        @JvmField
        var loginValidationMessage: String? = null
        @JvmField
        var zipCodeValidationMessage: String? = null
        @JvmField
        var passwordValidationMessage: String? = null
        @JvmField
        var reEnterPasswordValidationMessage: String? = null
        @JvmField
        var showProgress: Boolean = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement Interaction, the cast below throws ClassCastException.
        Utils.castOrThrow(context, Interaction::class.java)
        interaction = context as Interaction
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_signup, container, false)
    }

    override fun onDestroyView() {
        // Hides the soft keyboard that onViewCreated asked to show, before super tears the view
        // down.
        Utils.hideKeyboard(activity)
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        interaction = null
        // Ends the combined form stream started in onViewCreated, so it no longer pushes state
        // into this fragment's views.
        subscription?.let {
            it.unsubscribe()
            subscription = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firstName = view.findViewById(R.id.first_input_layout)
        lastName = view.findViewById(R.id.last_input_layout)
        email = view.findViewById(R.id.email_input_layout)
        zipCode = view.findViewById(R.id.zip_code_input_layout)
        password = view.findViewById(R.id.pass_input_layout)
        reEnterPassword = view.findViewById(R.id.re_enter_pass_input_layout)
        createAccountDesc = view.findViewById(R.id.create_account_desc)
        registerButton = view.findViewById(R.id.action_signup)

        // Focus goes to the first-name layout, and the keyboard is requested implicitly for its
        // EditText.
        firstName.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view.findViewById<EditText>(R.id.first_name), InputMethodManager.SHOW_IMPLICIT)

        // Extended form: the name fields are hidden, and zip code, confirmation and the terms text
        // are shown. The same flag is read again in the state subscriber and for the terms text,
        // so all three places must agree.
        if ((activity.application as IMainApp).getMainAppController().paywallManager.shouldSetupAccountDescriptionsInRegistration()) {
            firstName.visibility = View.GONE
            lastName.visibility = View.GONE
            zipCode.visibility = View.VISIBLE
            reEnterPassword.visibility = View.VISIBLE
            createAccountDesc.visibility = View.VISIBLE

        }
        // Each text stream pushes null into its field's subject, so an error disappears as soon as
        // the user types in that field.
        val emailChanges = RxBindings.textChanges(email.editText!!)
                .doOnNext { mSignupValidation.onNext(null) }
        val zipCodeChanges = RxBindings.textChanges(zipCode.editText!!)
                .doOnNext {mZipCodeValidation.onNext(null) }
        val passwordChanges = RxBindings.textChanges(password.editText!!)
                .doOnNext { mPasswordValidation.onNext(null)
                    // Changing the password empties the confirmation field. That fires
                    // reEnterPasswordChanges and clears its error, so the confirmation has to be
                    // typed again to match.
                    reEnterPassword.editText!!.setText("")
                }

        val reEnterPasswordChanges = RxBindings.textChanges(reEnterPassword.editText!!)
                .doOnNext { mReEnterPasswordValidation.onNext(null) }
        // A false focus value means the field lost focus, and only then is the email checked. Text
        // that is blank after trimming every char up to space gives the blank message, and a
        // non-match of Common.emailPattern gives the invalid message. Gaining focus emits null, so
        // the error clears while the user edits.
        val loginFocus = RxBindings.focusChanges(email.editText!!)
                .map<Any?> {
                    if (!it!!) {
                        if (TextUtils.isEmpty(email.editText!!.text.toString().trim { it <= ' ' })) {
                            getString(R.string.login_field_cannot_be_blank)
                        } else if (!validateField(email.editText, Common.emailPattern, true)) {
                            getString(R.string.invalid_email_address)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }.mergeWith(mSignupValidation)

        val zipCodeFocus = RxBindings.focusChanges(zipCode.editText!!)
                .map<Any?> {
                    if (!it!!) {
                        if (TextUtils.isEmpty(zipCode.editText!!.text.toString().trim { it <= ' ' })) {
                            getString(R.string.login_field_cannot_be_blank)
                        } else {
                            // The zip pattern comes from the email_validation_regex string
                            // resource. If that string is empty no pattern is used, and
                            // validateField accepts any non-blank zip.
                            val emailPattern = getString(R.string.email_validation_regex)
                            val regex = if (emailPattern.isNotEmpty()) Pattern.compile(emailPattern) else null
                            if (!validateField(zipCode.editText, regex, true)) {
                                getString(R.string.invalid_zip_code)
                            } else {
                                null
                            }
                        }
                    } else {
                        null
                    }
                }.mergeWith(mZipCodeValidation)

        // Same blank and pattern checks, using the host's password pattern. If the host returns a
        // null pattern, any non-blank password passes.
        val passwordFocus = RxBindings.focusChanges(password.editText!!)
                .map<Any?> {
                    if (!it!!) {
                        if (TextUtils.isEmpty(password.editText!!.text.toString().trim { it <= ' ' })) {
                            getString(R.string.login_field_cannot_be_blank)
                        } else if (!validateField(password.editText, interaction!!.getRegistrationPasswordPatternFromClient(), true)) {
                            getString(R.string.invalid_registration_password)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }.mergeWith(mPasswordValidation)

        val reEnterPasswordFocus = RxBindings.focusChanges(reEnterPassword.editText!!)
                .map<Any?> {
                    if (!it!!) {
                        if (TextUtils.isEmpty(reEnterPassword.editText!!.text.toString().trim { it <= ' ' })) {
                            getString(R.string.login_field_cannot_be_blank)
                        } else if (!validateField(reEnterPassword.editText, interaction!!.getRegistrationPasswordPatternFromClient(), true)) {
                            getString(R.string.invalid_registration_password)
                        } else {
                            // Once the blank and pattern checks pass, the confirmation must equal
                            // the password exactly, case included. For example, "Abc123" against
                            // "abc123" gives the mismatch message.
                            val passwordText = password.editText!!.text.toString()
                            val reEnterPasswordText = reEnterPassword.editText!!.text.toString()
                            if (!TextUtils.isEmpty(passwordText) && !TextUtils.isEmpty(reEnterPasswordText) && !passwordText.equals(reEnterPasswordText)) {
                                getString(R.string.invalid_password_mismatch)
                            } else {
                                null
                            }
                        }
                    } else {
                        null
                    }
                }.mergeWith(mReEnterPasswordValidation)

        // Drops any earlier subscription, so a recreated view does not leave a second subscriber
        // writing to old views.
        subscription?.unsubscribe()
        // combineLatest builds a new ViewState whenever any source emits, but only after each of
        // the nine has emitted at least once. The subjects supply initial values. The order of the
        // list must match the lambda's parameter order.
        subscription = Observable.combineLatest<Any?, ViewState>(
             Arrays.asList<Observable<*>>(
                     emailChanges,
                    zipCodeChanges,
                    passwordChanges,
                    reEnterPasswordChanges,
                    loginFocus, zipCodeFocus, passwordFocus, reEnterPasswordFocus,
                    progressChanges),
                Functions.fromFunc<CharSequence, CharSequence, CharSequence, CharSequence, String, String, String, String, Boolean,ViewState>(
                     { loginText, zipCode,passwordText, reEnterPasswordText,loginValidationMessage,zipCodeValidationMessage,passwordValidationMessage,
                                                    reEnterPasswordValidationMessage,showProgress ->
                    val state = ViewState()
                         state.loginText = loginText
                         state.zipCodeText = zipCode
                        state.passwordText = passwordText
                        state.reEnterPasswordText = reEnterPasswordText
                         state.loginValidationMessage = loginValidationMessage
                         state.zipCodeValidationMessage = zipCodeValidationMessage
                       state.passwordValidationMessage = passwordValidationMessage
                       state.reEnterPasswordValidationMessage=reEnterPasswordValidationMessage
                        state.showProgress = showProgress
                    state
                })).subscribe { state ->
            with(registerButton) {
                // In the extended form all four fields must be non-empty and the two passwords
                // equal. This is checked directly, so "abc1" against "abc12" disables the button
                // before any focus change. The short form needs only email and password. Any
                // pending error or active progress also disables the button.
                isEnabled = if ((activity.application as IMainApp).getMainAppController().paywallManager.shouldSetupAccountDescriptionsInRegistration()) {
                    (!TextUtils.isEmpty(state.loginText)
                            && !TextUtils.isEmpty(state.zipCodeText)
                            && !TextUtils.isEmpty(state.passwordText)
                            && !TextUtils.isEmpty(state.reEnterPasswordText)
                            && (state.passwordText!!.toString().equals(state.reEnterPasswordText!!.toString()))
                            && state.loginValidationMessage == null
                            && state.zipCodeValidationMessage == null
                            && state.passwordValidationMessage == null
                            && state.reEnterPasswordValidationMessage == null
                            && !state.showProgress)

                } else {
                    (!TextUtils.isEmpty(state.loginText)
                            && !TextUtils.isEmpty(state.passwordText)
                            && state.loginValidationMessage == null
                            && state.passwordValidationMessage == null
                            && !state.showProgress)
                }
            }

            // A null message removes the error shown under that layout.
            email.error = state.loginValidationMessage
            zipCode.error = state.zipCodeValidationMessage
            password.error = state.passwordValidationMessage
            reEnterPassword.error = state.reEnterPasswordValidationMessage
            interaction!!.showProgress(state.showProgress)
        }

        // The click checks the fields again with canBeEmpty false, so blank fields fail unless the
        // pattern is null. The results go through the subjects and show up as field errors. The
        // confirmation is not checked here because the button's enabled state already covers it.
        registerButton.setOnClickListener {
            val isEmailValid = validateField(email.editText, Common.emailPattern, false)
            mSignupValidation.onNext(if (isEmailValid) null else getString(R.string.invalid_email_address))
            val isPasswordValid = validateField(password.editText, interaction!!.getRegistrationPasswordPatternFromClient(), false)
            mPasswordValidation.onNext(if (isPasswordValid) null else getString(R.string.invalid_password))
            val emailPattern = getString(R.string.email_validation_regex)
            val regex = if (emailPattern.isNotEmpty()) Pattern.compile(emailPattern) else null
            // Zip is checked only when its layout is visible, which is the extended form; in the
            // short form it counts as valid.
            val isZipCodeValid = zipCode.visibility != View.VISIBLE || validateField(zipCode.editText, regex, false)
            mZipCodeValidation.onNext(if (isZipCodeValid) null else getString(R.string.invalid_zip_code))
            if (isEmailValid && isPasswordValid && isZipCodeValid) {
                Utils.hideKeyboard(activity)
                // Raising progress first disables the button through the combined state, so no
                // second request goes out until updateUI lowers the flag.
                progressChanges.onNext(true)
                // Arguments go in the order email, password, first name, last name, zip. Hidden
                // name fields pass whatever text they hold, possibly empty.
                interaction!!.connectForResgistration(LoginHelper(email.editText!!.text.toString(),
                         password.editText!!.text.toString(),firstName.editText!!.text.toString(),
                         lastName.editText!!.text.toString(),  zipCode.editText!!.text.toString()))
            }
        }

        if ((activity.application as IMainApp).getMainAppController().paywallManager.shouldSetupAccountDescriptionsInRegistration()) {
            val desc1Text = getString(R.string.login_create_account_desc1)
            val desc2Text = getString(R.string.login_create_account_desc2)
            val desc3Text = getString(R.string.login_create_account_desc3)
            val desc4Text = getString(R.string.login_create_account_desc4)
            val termsAndsConditionsText = getString(R.string.terms_of_service_url)
            val privacyPolicyText = getString(R.string.privacy_and_terms_url)
            // Five text parts and five styles are given in matching order. The second part gets
            // the terms callback and the fourth gets the privacy callback; the rest are plain.
            val loggedTextFormatter =  TextFormatter()
                    .parts(desc1Text,desc2Text, desc3Text, desc4Text, ".")
            val normalTextStyle = TextFormatter.TextStyle(0, false, 0.0F)
            val termsOfServiceClickCallback = TextFormatter.TextStyle(ContextCompat.getColor(activity, R.color.link), false, 0.0F, true, TermsOfServiceClickCallback(this, termsAndsConditionsText))
            val privacyPolicyClickCallback = TextFormatter.TextStyle(ContextCompat.getColor(activity, R.color.link), false, 0.0F, true, PrivacyPolicyClickCallback(this, privacyPolicyText))
            createAccountDesc.text = loggedTextFormatter.format(normalTextStyle,termsOfServiceClickCallback, normalTextStyle, privacyPolicyClickCallback , normalTextStyle)
            // Without LinkMovementMethod the clickable spans would not react to taps.
            createAccountDesc.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Called by the host to set the progress flag and optionally relabel the button; null or empty
     * text keeps the current label. It must run after onViewCreated, because registerButton is
     * lateinit.
     */
    open fun updateUI(showProgress: Boolean, buttonText: String?) {
        progressChanges.onNext(showProgress)
        if (!TextUtils.isEmpty(buttonText)) {
            registerButton.text = buttonText
        }
    }

    // Empty text passes when canBeEmpty is set; otherwise it must match the pattern, if one is given.
    fun validateField(text: EditText?, pattern: Pattern?, canBeEmpty: Boolean): Boolean {
        // A null EditText counts as empty text. matches() requires the whole text to match, so a
        // pattern of \d{5} rejects "123456".
        val textStr = text?.text ?: ""
        return when {
            canBeEmpty && TextUtils.isEmpty(textStr) -> true
            else -> pattern?.matcher(textStr)?.matches() ?: true
        }
    }

    /**
     * Older attach callback that sets the same interaction field. A null activity leaves
     * interaction null.
     */
    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Utils.castOrThrow(activity, Interaction::class.java)
        interaction = activity as Interaction?
    }

    /**
     * Contract the host must implement. It receives the registration request, supplies the
     * password pattern (null turns off the pattern check) and shows or hides progress.
     */
    interface Interaction {
        fun connectForResgistration(loginHelper: LoginHelper)
        fun getRegistrationPasswordPatternFromClient(): Pattern?
        fun showProgress(show: Boolean)
    }
}
