/*
 * Builds one of several thank-you screens from an integer screen type stored in the fragment
 * arguments, showing or hiding the login container, purchase, done and skip controls to match. The
 * fragment is itself the click listener for every control it wires, and onClick forwards each
 * press to the host through the nested Interaction, which ThankYouActivity implements. The paywall
 * manager can replace the text on the generic and subscribed screens and decides whether skip
 * appears. The host reference is captured on attach only when the host implements Interaction, and
 * it is cleared on detach.
 */
package com.main.paywall.ui;

import com.selrator.maincontroller.R;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.main.paywall.TextFormatter;
import com.selrator.IMainApp;

/**
 * Fragment Purpose: Display thank you messaging post purchase and sign in, with prompt to subscribe
 * combined with login, or not
 */
public class ThankYouFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key for the screen type; newInstance writes it and onViewCreated reads it, so both
     * must use this constant.
     */
    private static final String PARAM_SCREEN_TYPE = "param_screenType";

    private TextView title;
    private TextView description;
    private Button login;
    private Button purchase;
    private Button register;
    private Button done;
    private TextView skip;
    private TextView skipBelowRegister;
    private LinearLayout loginContainer;
    private ProgressBar progressBar;

    /**
     * Stays 0 when the fragment has no arguments, which selects the logged-in-not-subscribed case;
     * with arguments but no key it becomes 3.
     */
    private int screenType;

    private Interaction listener;

    public static ThankYouFragment newInstance(int screenType) {
        ThankYouFragment fragment = new ThankYouFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_SCREEN_TYPE, screenType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads assign the listener only when the host implements Interaction,
        // so any host may attach but only an implementing one receives the button callbacks.
        if (activity instanceof Interaction) {
            listener = (Interaction)activity;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; done and both skip texts all end in close, so the host cannot
        // tell which of them was tapped.
        int id = v.getId();
        if (id == R.id.purchase_link) {
            listener.onPurchaseFlowInitiated();
        } else if (id == R.id.register_link) {
            listener.onRegistrationFlowInitiated();
        } else if (id == R.id.login_link) {
            listener.onLoginFlowInitiated();
        } else if (id == R.id.done_link) {
            listener.close();
        } else if (id == R.id.skip_text || id == R.id.skip_text_below_register) {
            listener.close();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_thankyou, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = (TextView) view.findViewById(R.id.generic_title);
        description = (TextView) view.findViewById(R.id.description_text);
        login = (Button) view.findViewById(R.id.login_link);
        register = (Button) view.findViewById(R.id.register_link);
        purchase = (Button) view.findViewById(R.id.purchase_link);
        done = (Button) view.findViewById(R.id.done_link);
        skip = (TextView) view.findViewById(R.id.skip_text);
        skipBelowRegister = (TextView) view.findViewById(R.id.skip_text_below_register);
        loginContainer = (LinearLayout) view.findViewById(R.id.login_container);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);


        final Bundle args = getArguments();
        if (args != null) {
            screenType = args.getInt(PARAM_SCREEN_TYPE, 3);
        }

        // The progress bar is hidden for every screen type, including unknown ones.
        progressBar.setVisibility(View.GONE);

        // These start empty, so an unknown screen type leaves the title and description blank even
        // though both are made visible below.
        String titleText = "";
        String descriptionText = "";

        // Cases follow the numbers ThankYouActivity passes: 1 after updateUIWithThankYou, 2 after
        // updateUIPromptingLoginPostPurchase, and 3 as the intent and argument default.
        switch (screenType) {
            case 3:
                titleText = getString(R.string.thankyou_title_generic);
                descriptionText = getString(R.string.thankyou_text_generic);
                IMainApp mainApp =
                        (IMainApp) getActivity().getApplication();

                // The manager receives the same screen type, 3 here and 1 in the subscribed case;
                // a null or empty override keeps the resource text, since TextUtils.isEmpty treats
                // both alike.
                String descriptionTextOverride =
                  mainApp.getMainAppController().paywallManager.
                      getAppSpecificLoginDescriptionPostLoginForExistingSubs(this.getActivity(),
                          3);

                if (!TextUtils.isEmpty(descriptionTextOverride))
                  descriptionText = descriptionTextOverride;

                // Make sure that the login container is hidden
                loginContainer.setVisibility(View.GONE);
                // Setup the done button
                done.setVisibility(View.VISIBLE);
                done.setOnClickListener(this);
                // Hide the purchase button.
                purchase.setVisibility(View.GONE);
                break;
            // Logged in without a subscription: only the purchase button and, if allowed, the top
            // skip text are offered.
            case 0:
                titleText = getString(R.string.thankyou_title_logged_in_not_subscribed);
                descriptionText = getString(R.string.thankyou_text_logged_in_not_subscribed);
                loginContainer.setVisibility(View.GONE);
                done.setVisibility(View.GONE);
                purchase.setVisibility(View.VISIBLE);
                purchase.setOnClickListener(this);
                setUpSkip(skip);
                break;
            case 1:
                titleText = getString(R.string.thankyou_title_logged_in_subscribed);
                descriptionText = getString(R.string.thankyou_text_logged_in_subscribed);

                IMainApp mainAppLoggedInSubscribed =
                    (IMainApp) getActivity().getApplication();

                String descriptionTextOverrideLoggedInSubscribed =
                    mainAppLoggedInSubscribed.getMainAppController().paywallManager.
                                  getAppSpecificLoginDescriptionPostLoginForExistingSubs(this.getActivity(),
                                    1);

                if (!TextUtils.isEmpty(descriptionTextOverrideLoggedInSubscribed))
                  descriptionText = descriptionTextOverrideLoggedInSubscribed;

                // Make sure that the login container is hidden
                loginContainer.setVisibility(View.GONE);
                // Setup the done button
                done.setVisibility(View.VISIBLE);
                done.setOnClickListener(this);
                // Hide the purchase button.
                purchase.setVisibility(View.GONE);
                break;
            // Subscribed but not logged in: the login and register buttons in the container are
            // wired, and skip uses the text below register instead of the top one.
            case 2:
                titleText = getString(R.string.thankyou_title_subscribed_not_logged_in);
                descriptionText = getString(R.string.thankyou_text_subscribed_not_logged_in);
                loginContainer.setVisibility(View.VISIBLE);
                purchase.setVisibility(View.GONE);
                done.setVisibility(View.GONE);
                login.setOnClickListener(this);
                register.setOnClickListener(this);
                setUpSkip(skipBelowRegister);
                break;
            // The controls are identical to case 2; only the title and description use the
            // reminder strings.
            case 4:
                titleText = getString(R.string.thankyou_reminder_title_subscribed_not_logged_in);
                descriptionText = getString(R.string.thankyou_reminder_text_subscribed_not_logged_in);
                loginContainer.setVisibility(View.VISIBLE);
                purchase.setVisibility(View.GONE);
                done.setVisibility(View.GONE);
                login.setOnClickListener(this);
                register.setOnClickListener(this);
                setUpSkip(skipBelowRegister);
                break;
            default:
                break;
        }

        // Set visible after the switch so every type, the default included, shows both views.
        title.setVisibility(View.VISIBLE);
        description.setVisibility(View.VISIBLE);

        title.setText(titleText);
        description.setText(descriptionText);
    }

    /**
     * Styles the skip text as a single formatted part in the underline color and makes it
     * clickable, or hides it when the paywall manager says no; a hidden skip gets no click
     * listener.
     */
    private void setUpSkip(TextView view) {
        if (((IMainApp)getActivity().getApplication()).getMainAppController().paywallManager.shouldShowSkipInThankyouScreen()) {
            TextFormatter.TextStyle skipStyle = new TextFormatter.TextStyle(
                ContextCompat.getColor(getActivity(), R.color.underline), false, 0.0f, true);
            view.setText(new TextFormatter().parts(getString(R.string.skip))
                    .format(skipStyle));
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Interaction) {
            listener = (Interaction)context;
        }
    }

    /**
     * Implemented by the host: each method matches one button group in onClick, and close is
     * shared by done and both skip texts.
     */
    public interface Interaction {
        void onPurchaseFlowInitiated();
        void onRegistrationFlowInitiated();
        void onLoginFlowInitiated();
        void close();
    }
}
