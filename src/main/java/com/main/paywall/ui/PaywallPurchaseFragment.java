/*
 * Shows a paywall that offers a purchase or a login. The header and message texts depend on the
 * BlockingViewType that instance() stores in the arguments; other types use the paywall's limit
 * text from the app config. Button clicks go to the host through a weakly held Interaction and do
 * nothing when the host does not implement it or has been collected. The login link shows text
 * from paywallManager or a fallback, and becomes a disabled "logged in" label when the host
 * reports a logged-in user.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.main.paywall.PaywallConfig;
import com.main.paywall.TextFormatter;
import com.main.paywall.util.Common;
import com.selrator.IMainApp;
import com.selrator.config.AppConfig;
import com.selrator.config.IConfigManager;
import com.selrator.maincontroller.R;

import java.lang.ref.WeakReference;

/**
 * This is the Paywall Fragment
 */

public class PaywallPurchaseFragment extends Fragment  {

    /**
     * Held weakly so the fragment does not keep its host alive; it stays null until an Interaction
     * host attaches and is never cleared, so each use checks both the reference and its referent.
     */
    public WeakReference<Interaction> interactionListener;

    /**
     * Stores the type under "view_type" in the arguments bundle, which the framework restores when
     * it re-creates the fragment.
     */
    public static PaywallPurchaseFragment instance(Common.BlockingViewType viewType) {
        Bundle args = new Bundle();
        args.putSerializable("view_type", viewType);
        PaywallPurchaseFragment fragment = new PaywallPurchaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface Interaction {
        /**
         * User is taken to login.
         */
        void gotoLogIn();

        /**
         * User is taken to subscription flow
         */
        void gotoPurchaseSubscription();

        /**
         * Whether the user is logged in
         */
        boolean isLoggedIn();
    }

    @Override @SuppressWarnings({"deprecation"})
    public void onAttach(Activity activity) {
        // The instanceof check leaves the listener null for hosts that do not implement
        // Interaction, instead of throwing.
        if(activity instanceof Interaction) {
            interactionListener = new WeakReference<Interaction>((Interaction)activity);
        }
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        if(context instanceof Interaction) {
            interactionListener = new WeakReference<Interaction>((Interaction)context);
        }
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {
        View fragmentView = inflater.inflate(R.layout.fragment_paywall_purchase, container, false);
        // A fragment created without arguments skips all text changes and keeps the layout's
        // default texts.
        Bundle viewType = getArguments(); // get the bundle
        if(viewType != null) {
            Object object = viewType.get("view_type");
            // SubscriberOnly and SpecialSection get fixed strings for both header and message; any
            // other type replaces only the message, and only when the app config supplies text.
            if(object instanceof Common.BlockingViewType) {
                Common.BlockingViewType blockingViewType = (Common.BlockingViewType)object;
                if(blockingViewType == Common.BlockingViewType.SubscriberOnly) {
                    TextView blockedPaywallHeader  = fragmentView.findViewById(R.id.hit_you_limit_label);
                    TextView blockedPaywallMessage = fragmentView.findViewById(R.id.purchase_or_login_label);
                    blockedPaywallHeader.setText(getString(R.string.subscriber_only_content)); // subscriber only
                    blockedPaywallMessage.setText(getString(R.string.can_purchase_monthly));
                } else if(blockingViewType == Common.BlockingViewType.SpecialSection) {
                    TextView blockedPaywallHeader  = fragmentView.findViewById(R.id.hit_you_limit_label);
                    TextView blockedPaywallMessage = fragmentView.findViewById(R.id.purchase_or_login_label);
                    blockedPaywallHeader.setText(getString(R.string.special_content_label));
                    blockedPaywallMessage.setText(getString(R.string.special_content_description_label));
                } else {
                    TextView messageView = fragmentView.findViewById(R.id.purchase_or_login_label);
                    updateViewFromConfig(messageView);
                }
            } else if(object == Common.BlockingViewType.SpecialSection) {
                TextView blockedPaywallHeader  = fragmentView.findViewById(R.id.hit_you_limit_label);
                TextView blockedPaywallMessage = fragmentView.findViewById(R.id.purchase_or_login_label);
                blockedPaywallHeader.setText(getString(R.string.special_content_label));
                blockedPaywallMessage.setText(getString(R.string.special_content_description_label));
            } else {
                TextView messageView = fragmentView.findViewById(R.id.purchase_or_login_label);
                updateViewFromConfig(messageView);
            }
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        Button purchaseView = view.findViewById(R.id.purchase_button);
        TextView purchaseLoginView = view.findViewById(R.id.log_in_textview);
        purchaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every click because the host may have been collected since the view
                // was created.
                if(interactionListener != null && interactionListener.get() != null) {
                    interactionListener.get().gotoPurchaseSubscription(); // Subscription flow
                }
            }
        });
        purchaseLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interactionListener != null && interactionListener.get() != null) {
                    interactionListener.get().gotoLogIn(); // log-in
                }
            }
        });
        TextFormatter.TextStyle underlineStyle = new TextFormatter.TextStyle(
                ContextCompat.getColor(getActivity(), R.color.underline),
                false,
                0f, true);

        // Uses paywallManager's text when it is non-empty; otherwise it falls back to have_account
        // in the underline style. The manager is queried twice, once to test and once to use.
        CharSequence logInText = TextUtils.isEmpty(((IMainApp)getActivity().getApplication() ).getMainAppController()
                .paywallManager.getLogInTextInPurchaseScreen(getActivity())) ?
                new TextFormatter()
                        .parts(getString(R.string.have_account))
                        .format(underlineStyle) : ((IMainApp)getActivity().getApplication() ).getMainAppController()
                .paywallManager.getLogInTextInPurchaseScreen(getActivity());
        purchaseLoginView.setText(logInText);
        // A logged-in user overrides the text chosen above with a greyed label, and disabling the
        // view stops the login click listener from firing.
        if (interactionListener != null && interactionListener.get() != null && interactionListener.get().isLoggedIn()) {
            purchaseLoginView.setText(getString(R.string.logged_in));
            purchaseLoginView.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_disabled));
            purchaseLoginView.setEnabled(false);
        }
    }

    /**
     * Sets the limit-reached text only on the purchase_or_login_label view; it returns quietly for
     * a null view, a missing or finishing activity, or a missing config manager or paywall
     * section, and it keeps the current text when the limit text is null.
     */
    public final void updateViewFromConfig(View textView) {
        if(textView == null) { return; }
        Activity activity = getActivity();
        if(activity == null || activity.isFinishing()) { return; }

        // The application context must implement IMainApp, or this cast throws.
        IMainApp mainApp = (IMainApp)getActivity().getApplicationContext();
        IConfigManager configManager = mainApp.getConfigManager();
        if(configManager != null) {
            // The cast assumes the config manager returns an AppConfig.
            AppConfig appConfig = (AppConfig)configManager.getAppConfig();
            PaywallConfig paywall = appConfig.getPaywall();
            if(paywall != null) {
                int id = textView.getId();
                if (id == R.id.purchase_or_login_label) {
                    String newMessage = paywall.getLimitReachedText();
                    if(newMessage != null && textView instanceof TextView) {
                        ((TextView)textView).setText(newMessage);
                    }
                }
            }
        }
    }
}
