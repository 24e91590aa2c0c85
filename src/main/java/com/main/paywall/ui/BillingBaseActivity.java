/*
 * Base activity for subscription purchases through Google Play Billing. onCreate attaches to one
 * shared BillingDataSource and relays its SKU details into skuDetailsListLiveData for the purchase
 * fragment, and its complaint messages into complain(). The fragment's callbacks query SKUs, show
 * the learn-more dialog or launch a purchase. Each emitted purchase goes through handlePurchase,
 * which updates local storage, asks for backend verification and chooses between the thank-you
 * screen and the log-in prompt that subclasses render.
 */
package com.main.paywall.ui;

import com.selrator.maincontroller.R;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.SkuDetails;
import com.main.paywall.BillingDataSource;
import com.main.paywall.PaywallHelper;
import com.main.paywall.util.Purchase;
import com.selrator.BaseFragmentActivity;
import com.selrator.IMainApp;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public abstract class BillingBaseActivity extends BaseFragmentActivity  implements BuySubscriptionFragment.FragmentInteraction {
    public static final String TAG = BillingBaseActivity.class.getSimpleName();
    public BillingDataSource billingDataSource;

    abstract public void complain(String message);


    // this is the base key or some key derived from it
    public String signatureBase64 = null;
    public final MutableLiveData<List<SkuDetails>> skuDetailsListLiveData = new MutableLiveData<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything that uses billingDataSource depends on this branch: if the paywall manager is
        // absent, the field stays null.
        if(((IMainApp) this.getApplication()).getMainAppController().paywallManager!=null){
            signatureBase64 = ((IMainApp) this.getApplication()).getMainAppController().paywallManager.getBaseEncryptionkey(this);
            Application application = getApplication();
            List<String> validPurchaseSkusList = getValidPurchaseSkusList();
            // the data source is shared, create it only once
            if (BillingDataSource.instance == null) {
                // Only the first activity's SKU list and key reach the data source; later
                // activities reuse the instance, and their lists are ignored.
                BillingDataSource.instance = new BillingDataSource(application, validPurchaseSkusList, signatureBase64);
            }
            billingDataSource = BillingDataSource.instance;
            // datasource gets an updated set of skuDetailsLists
            billingDataSource.complainMessageLiveData.observe(this, new Observer(){
                @Override
                public void onChanged(Object message) {
                    complain((String)message);
                    setWaitScreen(false);

                }
            });
            billingDataSource.skuDetailsListLiveData.observe(this, new Observer(){
                @Override
                public void onChanged(Object skuDetailsLists) {
                    // postValue hands the list on asynchronously to the fragments observing this
                    // activity's LiveData.
                    skuDetailsListLiveData.postValue((List<SkuDetails>) skuDetailsLists);
                    setWaitScreen(false);
                }
            });
        }

    }

    /**
     * Falls back to an empty list when the manager offers no SKUs; the manager must be non-null
     * when this is called.
     */
    public List<String> getValidPurchaseSkusList(){

        if(((IMainApp)this.getApplication()).getMainAppController().paywallManager.getAvailableSkusForPurchase()!=null) {
            return ((IMainApp) this.getApplication()).getMainAppController().paywallManager.getAvailableSkusForPurchase();
        }

        return new ArrayList<>();
    }

    public abstract void setWaitScreen(boolean test);


    /**
     * Local storage is updated first, then the spinner is hidden and backend verification is
     * requested. The login state at that moment picks the screen: for example, a signed-out buyer
     * gets updateUIPromptingLoginPostPurchase.
     */
    public void handlePurchase(Purchase purchase) {
        PaywallHelper.getInstance().updateLocalStrorage(purchase, false, false);


        boolean autoRenew = purchase.mIsAutoRenewing;
        String sku = purchase.mSku;

        //Remove the spinner
        setWaitScreen(false);

        //Validate subscription with backend
        PaywallHelper.getInstance().accessHelper.verifyDeviceSubscriptionIfRequired();
        if(!PaywallHelper.getInstance().isUserLoggedIn())
            updateUIPromptingLoginPostPurchase();
        else
            updateUIWithThankYou();
    }


    public abstract void updateUIWithThankYou();
    public abstract void updateUIPromptingLoginPostPurchase();

    ////////////////////////////////////////////////////////////////////////////
    //                                                                        //
    // BILLING CODE                                                           //
    //                                                                        //
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void subsOptionsGetDetails() {
        // The wait screen stays up until the data source reports SKU details or a complaint, and
        // both of those clear it.
        setWaitScreen(true);
        billingDataSource.querySkuDetailsAsync();

        billingDataSource.refreshPurchasesAsync();

    }

    @Override
    public void subsOptionsLearnMore() {
        // hard-wired to a plain confirmation dialog
        String confirmationMessage = getString(R.string.subscription_options_learn_more);
        openConfirmationDialogFragment(
                getString(R.string.subscription_options_action_learn_more), confirmationMessage,
                null, null
        );
    }

    @Override
    public void subsOptionsPurchase(SkuDetails skuDetails) {
        // Purchases from the data source are observed on the main thread, because handlePurchase
        // changes the UI.
        billingDataSource.launchBillingFlow(this, skuDetails);
        Observable<Purchase> purchaseFlow = billingDataSource.newPurchaseObservable;
        purchaseFlow.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Purchase>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Purchase purchase) {
                        handlePurchase(purchase);
                    }
                });

    }

    /**
     * Returns a new fragment on each call; when attached, the fragment takes this activity as its
     * FragmentInteraction.
     */
    public BuySubscriptionFragment buySubscriptionFragment() {
        BuySubscriptionFragment fragment = new BuySubscriptionFragment();
        return fragment;
    }

}
