/*
 * Builds the login screen and hands navigation and login requests to the host activity through
 * Interaction. Typing in a field clears that field's pending validation message, and a change of
 * focus re-validates it. A login click validates both fields and pushes the results into the
 * BehaviorSubjects. combineLatest joins the two texts, both messages and the progress flag into a
 * ViewState, and the subscriber uses it to enable the button, show field errors and forward the
 * progress flag. The combined subscription runs from onViewCreated until onDestroyView or
 * onDetach, and updateUI feeds new progress values into the same stream.
 */
package com.main.paywall.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.main.paywall.TextFormatter;
import com.main.paywall.login.LoginHelper;
import com.main.paywall.util.Common;
import com.selrator.IMainApp;
import com.selrator.maincontroller.R;
import com.selrator.utils.RxBindings;
import com.selrator.utils.Utils;

import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func5;
import rx.subjects.BehaviorSubject;

/**
 * Handles Login
 */
public class LoginFragment extends Fragment {

    /**
     * Snapshot of everything the subscriber needs to redraw the form; the combiner builds a new
     * one for each emission of the combined stream.
     */
    public static class ViewState {
        public CharSequence loginText;
        public CharSequence passwordText;
        public String loginValidationMessage;
        public String passwordValidationMessage;
        public boolean showProgress;
    }

    /**
     * Contract the host activity must implement; onAttach casts the host to it, so a host that
     * does not implement it fails with a ClassCastException.
     */
    public interface Interaction {
        /**
         * User is prompted to select the restore password flow.
         */
        void gotoRestorePassword();

        /**
         * User is taken to the signup flow because they dont have an account.
         */
        void gotoSignUp();

        /**
         * We start the log-in process.
         *
         * @param loginHelper  the user's email address and password
         */
        void connectForLogin(LoginHelper loginHelper);

        /**
         * To show Progress
         *
         * @param show   boolean to show/hide the progress
         */
        void showProgress(boolean show);

        /**
         * To get the clients Password Pattern
         */
        Pattern getPasswordPatternFromClient();
    }

    /**
     * Set in onAttach and cleared in onDetach; the click handlers and validators dereference it
     * without a null check, so they rely on running only while the fragment is attached.
     */
    public Interaction interaction;
    public Button loginButton;
    public TextInputLayout email;
    public TextInputLayout password;
    /**
     * Handle to the combined stream; both onDestroyView and onDetach unsubscribe it and null it,
     * so whichever runs second finds null and does nothing.
     */
    public Subscription subscription = null;

    /**
     * Seeded with null (meaning "no error") so this source already holds a value for
     * combineLatest; it receives null on every email edit and a message or null on each login
     * click.
     */
    public BehaviorSubject<String> mLoginValidation = BehaviorSubject.create((String) null);
    public BehaviorSubject<String> mPasswordValidation = BehaviorSubject.create((String) null);
    /**
     * Starts false so progress does not disable the button at first; a valid login click sets it
     * true, and updateUI sets any value.
     */
    public BehaviorSubject<Boolean> progressChanges = BehaviorSubject.create(false);

    @Override @SuppressWarnings({"deprecation"})
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both attach overloads store the host, so whichever one the platform calls, interaction
        // is set; if both run, the same object is assigned twice.
        this.interaction = (Interaction) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.interaction = (Interaction) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle state) {
        ((IMainApp)getActivity().getApplication() ).getMainAppController().paywallManager.trackAuthenticationView();
        return inflator.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps a detached fragment from holding its former activity.
        this.interaction = null;
        if(subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        email = view.findViewById(R.id.email_input_layout);
        password = view.findViewById(R.id.pass_input_layout);

        TextView forgotPassword = view.findViewById(R.id.action_forgot_password);
        TextView signUp = view.findViewById(R.id.action_sign_up);

        loginButton = view.findViewById(R.id.action_login);

        // Each edit emits the current text and clears the login message, so an error disappears as
        // soon as the user types.
        Observable<CharSequence> emailChanges = RxBindings.textChanges(email.getEditText()).doOnNext(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mLoginValidation.onNext(null);
            }
        });

        Observable<CharSequence> passwordChanges = RxBindings.textChanges(password.getEditText()).doOnNext(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mPasswordValidation.onNext(null);
            }
        });

        // Focus gain maps to null; focus loss checks for blank (after trimming) and then for the
        // email pattern. For example, leaving the field with "   " gives the blank message, and
        // leaving it with "abc" gives invalid_email_address if the pattern rejects it. Merging
        // with the subject lets edits and clicks override the focus result, because the latest
        // message wins.
        Observable<String> loginValidations = RxBindings.focusChanges(email.getEditText()).map(new Func1<Boolean, String>() {
            @Override
            public String call(Boolean hasFocus) {
                if(!hasFocus) {
                    if(TextUtils.isEmpty(email.getEditText().getText().toString().trim())) {
                        return getString(R.string.login_field_cannot_be_blank);
                    }
                    // The blank case has already returned, so with onlyIfHasInput set to true this
                    // always reaches the pattern match.
                    if(!validateField(email.getEditText(), Common.emailPattern , true)) {
                        // Field is invalid
                        return getString(R.string.invalid_email_address);
                    }

                }
                return null;
            }
        }) // only on losing focus
        .mergeWith(mLoginValidation);

        // Same rules as the email field, but the pattern comes from the host on each focus loss; a
        // null pattern makes validateField accept any non-blank password.
        Observable<String> passValidations = RxBindings.focusChanges(password.getEditText()).map(new Func1<Boolean, String>() {
            @Override
            public String call(Boolean hasFocus) {
                if(!hasFocus) {
                    if(TextUtils.isEmpty(password.getEditText().getText().toString().trim())) {
                        return getString(R.string.login_field_cannot_be_blank);
                    }
                    if (!validateField(password.getEditText(), interaction.getPasswordPatternFromClient(), true)) {
                        // Field is invalid
                        return getString(R.string.invalid_password);
                    }
                }
                return null;
            }
        }).mergeWith(mPasswordValidation); // only on losing focus

        // combineLatest emits a new ViewState whenever any of the five sources emits, but only
        // after each of them has emitted at least once.
        subscription = Observable.combineLatest(
                emailChanges,
                passwordChanges,
                loginValidations,
                passValidations,
                progressChanges,
                new Func5<CharSequence, CharSequence, String, String, Boolean, ViewState>() {
                    @Override
                    public ViewState call(CharSequence login, CharSequence password, String loginValidation, String passwordValidation, Boolean showProgress) {
                        ViewState viewState = new ViewState();
                        viewState.loginText = login;
                        viewState.passwordText = password;
                        viewState.loginValidationMessage = loginValidation;
                        viewState.passwordValidationMessage = passwordValidation;
                        viewState.showProgress = showProgress;
                        return viewState;
                    }
                })
                .subscribe(new Action1<ViewState>() {
                    @Override
                    public void call(ViewState viewState) {
                        // The button is enabled only when both fields are non-empty, neither has a
                        // message and no login is in progress. For example, with a valid email and
                        // password but progress set to true, the button stays disabled, which
                        // blocks a second submit.
                        loginButton.setEnabled(
                                !TextUtils.isEmpty(viewState.loginText) &&
                                !TextUtils.isEmpty(viewState.passwordText) &&
                                viewState.loginValidationMessage == null &&
                                viewState.passwordValidationMessage == null &&
                                        !viewState.showProgress
                        );
                        // A null message removes the error from the TextInputLayout, so clearing a
                        // subject also clears the visible error.
                        email.setError(viewState.loginValidationMessage);
                        password.setError(viewState.passwordValidationMessage);
                        // Forwarded on every emission, even when the flag has not changed.
                        interaction.showProgress(viewState.showProgress);
                    }
                });

        // Forgot Password copy and links

        TextFormatter.TextStyle normalStyle = new TextFormatter.TextStyle(0, false, 0f);
        TextFormatter.TextStyle linkStyle = new TextFormatter.TextStyle(
                ContextCompat.getColor(getActivity(), R.color.link),
                false,
                0f, true);
        // Three parts with three styles in the same order, so only the middle part takes the link
        // colour.
        forgotPassword.setText(new TextFormatter()
                .parts(getString(R.string.login_forgot_your_password_part1),
                        getString(R.string.login_forgot_your_password_part2),
                        getString(R.string.login_forgot_your_password_part3))
                .format(normalStyle, linkStyle, normalStyle)
        );
        // The listener covers the whole TextView, not only the link-styled part.
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interaction.gotoRestorePassword();
            }
        });

        // Sign Up copy and links

        TextFormatter.TextStyle signupStyle = new TextFormatter.TextStyle(0, false, 0f);
        TextFormatter.TextStyle signupLinkStyle = new TextFormatter.TextStyle(
                ContextCompat.getColor(getActivity(), R.color.link),
                false,
                0f, true);
        signUp.setText(new TextFormatter()
                .parts(getString(R.string.login_create_account_part1),
                        getString(R.string.login_create_account_part2))
                .format(signupStyle, signupLinkStyle)
        );
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interaction.gotoSignUp();
                ((IMainApp)getActivity().getApplication() ).getMainAppController().paywallManager.trackRegistrationAttempt();
            }
        });

        // Login button behaviour

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false here means an empty field is still matched against the pattern
                // instead of being accepted, and a failure reports invalid_email_address rather
                // than the blank message.
                boolean emailPass = validateField(email.getEditText(), Common.emailPattern, false);
                // Results go into the subjects rather than straight to the views, so the
                // subscriber shows the errors and keeps the button state consistent.
                mLoginValidation.onNext(emailPass ? null : getString(R.string.invalid_email_address));
                // A null pattern from the host makes this check pass.
                boolean passValidation = validateField(password.getEditText(), interaction.getPasswordPatternFromClient(), false);
                mPasswordValidation.onNext(passValidation ? null : getString(R.string.invalid_password));
                if(emailPass && passValidation) {
                    ((IMainApp)getActivity().getApplication() ).getMainAppController().paywallManager.trackSignInSelected(null);
                    Utils.hideKeyboard(getActivity());
                    // Pushing true disables the button and, through the subscriber, asks the host
                    // to show progress before the request starts.
                    progressChanges.onNext(true); // animate UI
                    // The raw text is passed untrimmed, unlike the blank checks, which trim.
                    interaction.connectForLogin(new LoginHelper(email.getEditText().getText().toString(), password.getEditText().getText().toString()));
                }
            }
        });
    }

    /**
     * Pushes a progress value through the combined stream and relabels the button. loginButton is
     * assigned in onViewCreated, so this needs the view to exist. A null or empty name keeps the
     * current label.
     */
    public void updateUI(boolean showProgress, String logInButtonName) {
        progressChanges.onNext(showProgress); // animate UI
        if (!TextUtils.isEmpty(logInButtonName)) {
            loginButton.setText(logInButtonName);
        }
    }

    /**
     * Returns true without matching when onlyIfHasInput is set and the field is empty, and true
     * for any input when the pattern is null; otherwise it returns whether the whole text matches.
     * A null EditText counts as "". Examples: an empty field with true gives true; an empty field
     * with false gives the result of the pattern on ""; "x" with a null pattern gives true.
     */
    public final boolean validateField(EditText editText, Pattern pattern, boolean onlyIfHasInput) {

        boolean retval = false;
        if (onlyIfHasInput && TextUtils.isEmpty(editText == null ? "" : editText.getText())) {
            retval = true;
        } else {
            if (pattern != null) {
                retval = pattern.matcher(editText == null ? "" : editText.getText()).matches();
            } else {
                retval = true;
            }
        }
        return retval;
    }
}
