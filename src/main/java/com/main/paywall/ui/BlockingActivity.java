/*
 * Full-screen paywall that shows a PaywallPurchaseFragment for the requested blocking view type
 * and reports back to its caller: RESULT_OK after a purchase, RESULT_CANCELED on back. It records
 * paywall-shown and paywall-dismissed events on start and stop, and swaps in the
 * subscription-buying fragment. It also sends users to native or web-view login, depending on the
 * manager's login view type.
 */
package com.main.paywall.ui;

import com.selrator.maincontroller.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.main.paywall.PaywallHelper;
import com.main.paywall.util.Common;
import com.selrator.IMainApp;
import com.evrerel.android.commons.util.ReachabilityUtil;

import java.io.Serializable;

public class BlockingActivity extends BillingBaseActivity implements PaywallPurchaseFragment.Interaction{

    /**
     * Read from the "paywall_max" extra; null when the caller does not pass it.
     */
    public String PAYWALL_FROM;

    public static Intent getLauncherIntent(Context context, Common.BlockingViewType blockingViewType) {
        Intent intent = new Intent(context, BlockingActivity.class);
        // A missing type falls back to LimitReached, so an intent from this factory always carries
        // a view type.
        if(blockingViewType == null) {
            blockingViewType = Common.BlockingViewType.LimitReached;
        }
        intent.putExtra("view_type",blockingViewType);
        return intent;
    }


    /*
     * ALL requests for fetching SKU list and purchase asynchronously happen in BillingDataSource.java
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initToolbar(null);
        Serializable test = getIntent().getSerializableExtra("view_type");
        PAYWALL_FROM = getIntent().getStringExtra("paywall_max");
        // An absent or wrong-typed extra, as when the activity is started without
        // getLauncherIntent, opens the purchase fragment through its default constructor.
        if(test instanceof Common.BlockingViewType)
            openFragment(PaywallPurchaseFragment.instance((Common.BlockingViewType) test), false);
        else
            openFragment(new PaywallPurchaseFragment(), false);
    }

    /*
     * Paywall impression upon view in focus
     */
    @Override
    public void onStart() {
        super.onStart();
        // Tracks the impression unless the caller passed "no_access" in any letter case; a null
        // PAYWALL_FROM is tracked.
        if(!"no_access".equalsIgnoreCase(PAYWALL_FROM)){
            ((IMainApp) this.getApplication()).getMainAppController().paywallManager.trackPaywallShown(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ((IMainApp) this.getApplication()).getMainAppController().paywallManager.trackPaywallDismissed();
    }

    @Override
    public void complain(String msg) {
        openConfirmationDialogFragment("Error",msg,"OK",null);
    }

    @Override
    public void updateUIPromptingLoginPostPurchase() {
        // The thank-you screen gets 2 when the buyer must still log in and 1 when already logged
        // in; in both cases this activity then finishes with RESULT_OK.
        Intent purchaseProcessCompletedIntent = ThankYouActivity.getLauncherIntent(this, 2, true);
        startActivity(purchaseProcessCompletedIntent);
        gotoStartReading();
    }

    @Override
    public void updateUIWithThankYou() {
        Intent purchaseProcessCompletedIntent = ThankYouActivity.getLauncherIntent(this, 1, true);
        startActivity(purchaseProcessCompletedIntent);
        gotoStartReading();
    }


    ////////////////////////////////////////////////////////////////////////////
    //                                                                        //
    // ACTIVITY INTERFACE IMPLEMENTATIONS                                     //
    //                                                                        //
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public int getFragmentContainerViewId() {
        return R.id.fragment_container;
    }



    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    public void gotoStartReading(){
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void gotoPurchaseSubscription() {
        BuySubscriptionFragment buySubFragment = buySubscriptionFragment();
        openFragment(buySubFragment, false);
    }

    @Override
    public void gotoLogIn() {
        //DO LOGIN
        int loginType = ((IMainApp) this.getApplication()).getMainAppController().paywallManager.getLogInViewType();
        // Type 0 opens the native login screen and type 1 the web-view flow; any other value does
        // nothing.
        if(loginType == 0) {
            //Start Login Activity
            Intent loginIntent = new Intent(this, LoginActivity.class);
            // FORWARD_RESULT makes LoginActivity deliver its result to this activity's caller,
            // which is why this activity can finish right away.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(loginIntent);
            ((IMainApp) this.getApplication()).getMainAppController().paywallManager.trackSignInSelected(null);
            //Finish self
            finish();
        }else if(loginType == 1){
            // When offline, the web flow is not started and the paywall stays open, with a toast
            // shown.
            if(ReachabilityUtil.isConnectedOrConnecting(getApplicationContext())) {
                ((IMainApp) this.getApplication()).getMainAppController().paywallManager.startWebviewLoginFlow(this, true);
                finish();
            } else {
                Toast.makeText(this, "An internet is required for this feature", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public boolean isLoggedIn() {
        return PaywallHelper.getInstance().isUserLoggedIn();
    }

    @Override
    public void setWaitScreen(boolean isWaiting) {
        // Used by the billing base class to show the spinner while SKU details load and to hide it
        // afterwards.
        openProgressDialogFragment(isWaiting);
    }
}
