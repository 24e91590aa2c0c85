/*
 * Screen listing the monthly and annual subscription offers. On view creation it hides both offer
 * buttons, asks the host for SKU details and observes the host's skuDetailsListLiveData. Each list
 * it receives fills in and reveals the button whose SKU matches, and sets the terms text. Clicks
 * go to the host through FragmentInteraction, which onAttach takes from the context and onDetach
 * clears.
 */
package com.main.paywall.ui;

import com.selrator.maincontroller.R;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.SkuDetails;
import com.main.paywall.TextFormatter;
import com.selrator.BaseFragmentActivity;

import java.util.List;

/**
 * Fragment view for the purchase subscription view
 */

public class BuySubscriptionFragment extends Fragment implements View.OnClickListener, BaseFragmentActivity.FragmentInfoProvider {

    /**
     * Set only when the host implements FragmentInteraction; onViewCreated calls it without a null
     * check, so the host must implement it.
     */
    public FragmentInteraction listener;
    public TextView actionMonthly;
    public TextView actionYearly;
    public TextView termsMessage;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_subscription, container, false);
        return view;
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionMonthly = view.findViewById(R.id.action_monthly);
        actionYearly = view.findViewById(R.id.action_yearly);
        termsMessage = view.findViewById(R.id.terms_message);
        TextView actionLearnMore = view.findViewById(R.id.action_learn_more);

        //Hide UI until SKU is received
        actionMonthly.setVisibility(View.GONE);
        actionYearly.setVisibility(View.GONE);

        int primaryColor = ContextCompat.getColor(getActivity(), R.color.primary);
        TextFormatter.TextStyle primaryTextStyle = new TextFormatter.TextStyle(primaryColor, false, 0);
        actionLearnMore.setText(new TextFormatter()
                .parts(getString(R.string.subscription_options_action_learn_more))
                .format(primaryTextStyle));

        actionMonthly.setOnClickListener(this);
        actionYearly.setOnClickListener(this);
        actionLearnMore.setOnClickListener(this);
        // Starts the SKU query; the results arrive later through the host's LiveData observed
        // below.
        listener.subsOptionsGetDetails();

        // Observed with the fragment as owner, so updates stop once it is destroyed; hosts other
        // than BillingBaseActivity never deliver SKU details here.
        if(getActivity() instanceof BillingBaseActivity){
            ((BillingBaseActivity)getActivity()).skuDetailsListLiveData.observe(this, new Observer() {
                @Override
                public void onChanged(final Object skuDetailsList) {
                    onSkuDetailsUpdate((List<SkuDetails>) skuDetailsList);
                }
            });
        }


    }
    /**
     * These stay null until the matching SKU arrives; their buttons stay hidden until then, so
     * clicks always pass a filled-in SkuDetails.
     */
    public SkuDetails skuDetailsMonthly = null;
    public SkuDetails skuDetailsAnnual = null;
    public void onSkuDetailsUpdate(List<SkuDetails> skuDetailsList) {
        // Skips updates that arrive after the fragment has left its activity, because getString
        // and Toast need it.
        if (getActivity() == null) {
            return;
        }

        if (skuDetailsList == null) {
            return;
        }
        if (skuDetailsList.size() > 0) {
            for (int i = 0; i < skuDetailsList.size(); i++) {
                // A title "Monthly" with price "$4.99" gives the line "Monthly: $4.99*", followed
                // by the description after a blank line.
                String plan = skuDetailsList.get(i).getTitle() + ": " + skuDetailsList.get(i).getPrice()+"*";
                String salesPitch = "\n\n" + skuDetailsList.get(i).getDescription();

                TextView actionButton = null;

                // Only "access_monthly" and "access_annual" map to buttons; other SKUs leave
                // actionButton null and are skipped.
                if(skuDetailsList.get(i).getSku().equals("access_monthly")) {
                    actionButton = actionMonthly;
                    skuDetailsMonthly = skuDetailsList.get(i);
                }else if(skuDetailsList.get(i).getSku().equals("access_annual")) {
                    actionButton = actionYearly;
                    skuDetailsAnnual = skuDetailsList.get(i);
                }

                if (actionButton != null) {
                    actionButton.setVisibility(View.VISIBLE);
                    String[] messageParts = new String[]{plan, salesPitch};
                    TextFormatter.TextStyle planStyle = new TextFormatter.TextStyle(0, true, 0);
                    TextFormatter.TextStyle salesPitchStyle = new TextFormatter.TextStyle(0, false, .875f);
                    TextFormatter parts = new TextFormatter()
                            .parts(messageParts);
                    actionButton.setText(parts.format(planStyle, salesPitchStyle));
                }

            }
            //For now defaulting currency code to first sku
            String quoteCurrency = skuDetailsList.get(0).getPriceCurrencyCode();
            // The terms string takes the currency code as its format argument.
            termsMessage.setText(getString(R.string.subscription_options_terms_msg, quoteCurrency));
        } else {
            // An empty list only shows a toast; the buttons keep their current visibility.
            Toast.makeText(getActivity(), "No subscriptions available", Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id; the SkuDetails passed for a purchase come from the last update
        // that matched that SKU.
        int i = v.getId();
        if (i == R.id.action_learn_more) {
            listener.subsOptionsLearnMore();
        } else if (i == R.id.action_monthly) {
            listener.subsOptionsPurchase(skuDetailsMonthly);
        } else if (i == R.id.action_yearly) {
            listener.subsOptionsPurchase(skuDetailsAnnual);
        }
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // A host that does not implement FragmentInteraction is accepted silently, and listener is
        // left null.
        if(context instanceof FragmentInteraction){
            listener = (FragmentInteraction) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the detached fragment from calling into its old host.
        listener = null;
    }
    @Override
    public String getFragmentTag() {
        // Fixed tag reported to BaseFragmentActivity through FragmentInfoProvider.
        return "buy-subscription-fragment";
    }
    public interface FragmentInteraction {
        // get sku info from play
        void subsOptionsGetDetails();
        // update ux to show that learn more was touched
        void subsOptionsLearnMore();
        /// update ux to show that some subscription option was touched
        void subsOptionsPurchase(SkuDetails skuDetails);
    }
}
