/*
 * Shows the password-restore form: it checks the email against the shared pattern, hands a valid
 * address to the host, and swaps the form for a success panel when
 * submittedEmailForPassportRestore is called. Edits clear the validation subject, and losing focus
 * validates the field and sets the field's error directly. combineLatest of text and message
 * drives only the submit button's enabled state. The login, sign-up and cancel links delegate to
 * Interaction. The subscription is created in onViewCreated and ended in onDestroyView or
 * onDetach.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.main.paywall.TextFormatter;
import com.main.paywall.util.Common;
import com.selrator.IMainApp;
import com.selrator.design.widget.AutoResetTextInputLayout;
import com.selrator.maincontroller.R;
import com.selrator.utils.RxBindings;
import com.selrator.utils.Utils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

/**
 * Handles Password Restore
 */
public class PasswordRestoreFragment extends Fragment {

    /**
     * The framework re-creates fragments through a public no-argument constructor.
     */
    public PasswordRestoreFragment() {
    }

    /**
     * Non-static, so each instance also holds a reference to the fragment; it carries only what
     * the submit-button rule reads.
     */
    public class ViewState {
        public CharSequence emailText;
        public String emailValidationMessage;
    }

    public interface Interaction {
        /**
         * Submits the email address for password restore.
         */
        void submitEmailForPasswordRestore(String email);

        /**
         * User is taken back to login.
         */
        void gotoLogin();

        /**
         * User is taken to the signup flow because they dont have an account
         */
        void gotoSignUp();

        /**
         * Dismisses the registration flow
         */
        void cancelRegistration();

        /**
         * Sets the title.
         */
        void setTitle(String title);
    }

    public Interaction interaction;
    public AutoResetTextInputLayout emailView;

    public View submitView;

    public Subscription subscription;

    /**
     * Seeded with null, meaning valid, so combineLatest already has a message value; edits push
     * null and submit clicks push the result.
     */
    public BehaviorSubject<String> mEmailValidations = BehaviorSubject.create((String) null);
    public View submitContainer;
    public View successContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Utils.castOrThrow(context, Interaction.class);
        this.interaction = (Interaction) context;
    }

    @Override @SuppressWarnings({"deprecation"})
    public void  onAttach(Activity activity) {
        super.onAttach(activity);
        Utils.castOrThrow(activity, Interaction.class);
        this.interaction = (Interaction) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {
        ((IMainApp)getActivity().getApplication() ).getMainAppController().paywallManager.trackForgotPasswordView();
        return inflater.inflate(R.layout.fragment_password_restore, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Must run before interaction is nulled on the next line, or the title could not be reset.
        interaction.setTitle(null);
        interaction = null;
        if(subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the combined stream bound to this view; onViewCreated starts a new one.
        if(subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        emailView = view.findViewById(R.id.email_input_layout);
        submitContainer = view.findViewById(R.id.submit_container);
        successContainer = view.findViewById(R.id.success_container);
        submitView = view.findViewById(R.id.action_submit);

        // Reset on every view creation, so a recreated view starts on the form even after a
        // success was shown.
        submitContainer.setVisibility(View.VISIBLE);
        successContainer.setVisibility(View.GONE);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordRestoreFragment fragment = PasswordRestoreFragment.this;
                // A missing EditText is treated as empty and so fails the check below.
                CharSequence email = fragment.emailView.getEditText() == null ? "" : fragment.emailView.getEditText().getText();
                boolean hasValidEmail = !TextUtils.isEmpty(email) && Common.emailPattern.matcher(email).matches();
                if(!hasValidEmail) {
                    // The error is set on the layout here because the subscriber only toggles the
                    // submit button and never shows errors.
                    fragment.emailView.setError(fragment.getString(R.string.invalid_email_address));
                }
                if(hasValidEmail) {
                    mEmailValidations.onNext(null);
                    Utils.hideKeyboard(getActivity());
                    // Reaching here means the email was non-empty, which rules out the
                    // null-EditText case, so getEditText() is not null.
                    fragment.interaction.submitEmailForPasswordRestore(fragment.emailView.getEditText().getText().toString()); // send password request
                } else {
                    // A non-null message makes the combined stream disable the submit button.
                    fragment.mEmailValidations.onNext(fragment.getString(R.string.invalid_email_address));
                }
            }
        });

        View cancelView = view.findViewById(R.id.action_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordRestoreFragment.this.interaction.cancelRegistration();
            }
        });

        // Only a TextView gets the underlined text; any other view keeps its layout content but is
        // still clickable.
        if (cancelView instanceof TextView) {
            TextFormatter.TextStyle underlineStyle = new TextFormatter.TextStyle(
                    ContextCompat.getColor(getActivity(), R.color.underline),
                    false,
                    0f, true);
            ((TextView)cancelView).setText(new TextFormatter()
                    .parts(getString(R.string.login_restore_cancel))
                    .format(underlineStyle));
        }

        view.findViewById(R.id.action_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interaction.gotoLogin();
            }
        });

        TextView signUp = view.findViewById(R.id.action_sign_up);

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
            }
        });

        // Each edit pushes null, which re-enables submit for non-empty text; it does not call
        // setError, so a shown field error remains until a later validation changes it.
        Observable<CharSequence> emailChanges = RxBindings.textChanges(emailView.getEditText())
                .doOnNext(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        mEmailValidations.onNext(null);
                    }
                });

        // The filter drops focus gains, so unlike the login screen, gaining focus emits nothing
        // and only focus loss re-validates.
        Observable<String> emailValidations =
            RxBindings.focusChanges(emailView.getEditText())
            .filter(new Func1<Boolean, Boolean>() {
                @Override
                public Boolean call(Boolean focused) {
                    return !focused;
                }
            })
            .map(new Func1<Boolean, String>() {
                @Override
                public String call(Boolean focused) {
                    PasswordRestoreFragment fragment = PasswordRestoreFragment.this;
                    CharSequence email = fragment.emailView.getEditText() == null ? "" : fragment.emailView.getEditText().getText();
                    boolean hasValidEmail = !TextUtils.isEmpty(email) && Common.emailPattern.matcher(email).matches();
                    if(!hasValidEmail) {
                        fragment.emailView.setError(fragment.getString(R.string.invalid_email_address));
                    }
                    // For example, leaving the field empty gives invalid_email_address, which also
                    // disables submit.
                    return hasValidEmail ? null : getString(R.string.invalid_email_address);
                }
        }).mergeWith(mEmailValidations);

        // The combiner runs on every text or message emission once both sources have emitted.
        subscription = Observable.combineLatest(
                emailChanges,
                emailValidations,
                new Func2<CharSequence, String, ViewState>() {
                    @Override
                    public ViewState call(CharSequence email, String emailValidation) {
                        PasswordRestoreFragment.ViewState viewState = new PasswordRestoreFragment.ViewState();
                        viewState.emailText = email;
                        viewState.emailValidationMessage = emailValidation;
                        return viewState;
                    }
                })
                .subscribe(new Action1<PasswordRestoreFragment.ViewState>() {
                    @Override
                    public void call(PasswordRestoreFragment.ViewState viewState) {
                        // Enabled only for non-empty text with no outstanding message.
                        submitView.setEnabled(
                                        !TextUtils.isEmpty(viewState.emailText) &&
                                        viewState.emailValidationMessage == null
                        );
                    }
                });
    }

    /**
     * Depends on the containers assigned in onViewCreated, so the view must exist when this is
     * called.
     */
    public void submittedEmailForPassportRestore() {
        submitContainer.setVisibility(View.GONE);
        successContainer.setVisibility(View.VISIBLE);
    }
}
