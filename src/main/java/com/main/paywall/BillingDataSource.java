package com.main.paywall;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.main.paywall.util.Inventory;
import com.main.paywall.util.Purchase;
import com.selrator.IMainApp;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subjects.PublishSubject;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to it
 * through BillingClient and caches temporary states/data if needed
 */
public class BillingDataSource implements LifecycleObserver, PurchasesUpdatedListener,
        SkuDetailsResponseListener {
    public static BillingDataSource instance;
    public final Application application;
    public final BillingClient billingClient;
    /**
     * Static and replaced by every constructor call, so creating a second BillingDataSource drops
     * the SKU details and purchases held by the first.
     */
    public static Inventory inventory;

    // known SKUs (used to query sku data and validate responses)
    public final List<String> knownSubscriptionSKUs;

    // this is the key used to verify purchase signatures
    public final String signatureBase64Key;

    // Observables that are used to communicate state.
    public final PublishSubject<Boolean> billingSetupCompleteObservable;
    public final PublishSubject<Purchase> newPurchaseObservable;
    public final PublishSubject<Purchase> playStoreAcknowledgedPurchases;

    // LiveData that is used to publish skuDetails to clients
    public final MutableLiveData<List<SkuDetails>> skuDetailsListLiveData =
            new MutableLiveData<>();

    //Livedata to send an optional error message to Clients
    public final MutableLiveData<String> complainMessageLiveData = new MutableLiveData<>();

    /**
     * Creates the billing client and starts the connection to the Play Store.
     *
     * @param application        The application context used to create the billing client.
     * @param knownSubSKUs       is a list of all known subscription SKUs
     * @param signatureBase64Key this is the key used to verify purchase signatures
     */
    public BillingDataSource(Application application, List<String> knownSubSKUs, String signatureBase64Key) {

        this.application = application;
        // A null SKU list becomes an empty list so later contains() calls cannot throw. With an
        // empty list every SKU is logged as unknown and querySkuDetailsAsync sends no request.
        knownSubscriptionSKUs = knownSubSKUs == null ? new ArrayList<String>() : knownSubSKUs;
        this.signatureBase64Key = signatureBase64Key;
        inventory = new Inventory();

        // Initialize the observables early so that clients can listen even if the billing flow has
        // not started yet.
        billingSetupCompleteObservable = PublishSubject.create();
        newPurchaseObservable = PublishSubject.create();
        playStoreAcknowledgedPurchases = PublishSubject.create();

        // Every field above is already set when this throws. That includes the static inventory,
        // which has already been replaced.
        if (application == null)
            throw new IllegalArgumentException("Please provide a valid Context.");

        // Create the billing client.
        billingClient = BillingClient.newBuilder(application)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // Start the setup of billing flow. When finished, existing purchases are refreshed and
        // billingSetupCompleteObservable is notified.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("BillingDataSource", "onBillingSetupFinished() Billing client setup successfully");
                // Refresh the users existing purchase
                refreshPurchasesAsync();
                // Emitted right after the refresh is requested, not after it completes. Purchase
                // results arrive later through the purchase observables.
                billingSetupCompleteObservable.onNext(true);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Disconnects are not handled.
            }
        });
    }

    // Function used to launch billing process via Play Store
    public void launchBillingFlow(Activity activity, SkuDetails sku) {
        // The single SKU is wrapped in a list so the checks below take the multi-SKU form. With
        // one element only the null check can throw: the list is never empty and never longer than
        // one.
        ArrayList<SkuDetails> skuDetailsArrayList = new ArrayList<>();
        skuDetailsArrayList.add(sku);

        if (skuDetailsArrayList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        for (int i = 0, size = skuDetailsArrayList.size(); i < size; i++) {
            SkuDetails skuDetails = skuDetailsArrayList.get(i);
            if (skuDetails == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        if (skuDetailsArrayList.size() > 1) {
            // All SKUs must share the type of the first one, unless play pass subscriptions are involved
            String s1 = skuDetailsArrayList.get(0).getType();
            for (int i = 0, sizex = skuDetailsArrayList.size(); i < sizex; i++) {
                SkuDetails skuDetails = skuDetailsArrayList.get(i);
                // A pair is exempt when either side has type "play_pass_subs". For example, "subs"
                // with "play_pass_subs" passes, but "subs" with "inapp" throws.
                if (
                        !s1.equals("play_pass_subs")
                                && !skuDetails.getType().equals("play_pass_subs")
                                && !s1.equals(skuDetails.getType())) {
                    throw new IllegalArgumentException(
                            "SKUs should have the same type.");
                }
            }
        }

        BillingFlowParams billingFlowParamsObject = BillingFlowParams.newBuilder().setSkuDetails(sku).build();

        // The returned result is not checked. The outcome of the flow arrives in
        // onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, billingFlowParamsObject);

    }//end launch billing flow

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {

        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                // An OK result with a null list is only logged, and no message is posted to
                // clients.
                if (purchases != null) {
                    processPurchaseList(purchases, billingResult);
                } else {
                    Log.d("BillingDataSource", "Null Purchase List Returned from OK response!");
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i("BillingDataSource", "onPurchasesUpdated: User canceled the purchase");
                // A cancellation is reported like any other failure
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            default:
                // postValue is used because this callback can run off the main thread. Every
                // non-OK code, including a cancellation, gets this same text.
                complainMessageLiveData.postValue("Something went wrong with the purchase. Please try again!");
                Log.d("BillingDataSource", "BillingResult [" + billingResult.getResponseCode() + "]: " + billingResult.getDebugMessage());

        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        int response = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        // Only an OK result with a non-empty list updates the inventory or the list. A store that
        // can't be reached publishes an empty list, which ends the clients' wait and says so.
        switch (response) {
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                Log.e("BillingDataSource", "onSkuDetailsResponse: " + response + " " + debugMessage);
                skuDetailsListLiveData.postValue(new ArrayList<SkuDetails>());
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i("BillingDataSource", "onSkuDetailsResponse: " + response + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.OK:
                Log.i("BillingDataSource", "onSkuDetailsResponse: " + response + " " + debugMessage);
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    Log.e("BillingDataSource",
                            "onSkuDetailsResponse: "
                                    + "Found null or empty SkuDetails. "
                                    + "Check to see if the SKUs you requested are correctly published "
                                    + "in the Google Play Console.");
                } else {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        if (knownSubscriptionSKUs.contains(sku)) {
                            inventory.addSkuDetails(skuDetails);
                        } else {
                            Log.e("BillingDataSource", "Unknown sku: " + sku);
                        }
                    }
                    // The full list is posted, including SKUs that were rejected as unknown above
                    // and never added to the inventory.
                    skuDetailsListLiveData.postValue(skuDetailsList);
                }
                break;
            default:
                // These response codes are not expected.
                Log.wtf("BillingDataSource", "onSkuDetailsResponse: " + response + " " + debugMessage);
        }
    }//end sku response

    /**
     * Verifies the purchases, acknowledges the unacknowledged ones and publishes the
     * acknowledged ones through the observables.
     */
    public final void processPurchaseList
    (List<com.android.billingclient.api.Purchase> purchases,
     BillingResult billingResult) {
        HashSet<String> skus = new HashSet<>();
        // Subscribers of playStoreAcknowledgedPurchases must treat a null emission as "no
        // purchases".
        if (purchases == null || purchases.isEmpty()) {
            Log.d("BillingDataSource", "Empty purchase list.");
            playStoreAcknowledgedPurchases.onNext(null);
            return;
        }


        // Step 1: Walk through the retrieved Purchases list and add the purchased sku to the local list
        for (com.android.billingclient.api.Purchase p : purchases) {
            for (String sku : p.getSkus()) {
                if (knownSubscriptionSKUs.contains(sku)) {
                    skus.add(sku);
                } else {
                    Log.e(
                            "BillingDataSource",
                            "Unknown SKU "
                                    + sku
                                    + ". Check to make sure SKU matches SKUS in the Play"
                                    + " developer console.");
                }
            }

            // Pending purchases (purchaseState 4) are skipped
            if (p.getPurchaseState() != com.android.billingclient.api.Purchase.PurchaseState.PENDING) {
                // Step 2: Verify the purchase signature on the device
                if (!verifyValidSignature(p.getOriginalJson(), p.getSignature())) {
                    // A purchase with a bad signature is skipped entirely. It is not acknowledged,
                    // not published and not added to the inventory.
                    Log.e("BillingDataSource", "Invalid signature on purchase. Check to make sure "
                            + "your public key is correct.");
                    continue;
                }
                //Step 3: Acknowledge the purchase if Play Store has not done so yet
                if (!p.isAcknowledged())
                    acknowledgePurchase(p);
                else {
                    // Purchases that are already acknowledged are published here at once.
                    // Unacknowledged ones are published on newPurchaseObservable only if the
                    // acknowledge call succeeds, yet both kinds are added to the inventory
                    // immediately.
                    playStoreAcknowledgedPurchases.onNext(convertPurchaseToLocalPurchase(billingResult.getResponseCode(), p));
                }

                //Add purchase to the Purchase Inventory list
                inventory.addPurchase(p);
            }
        }
    }

    /**
     * The type is always "subs". Returns null when the purchase JSON cannot be parsed, so
     * observers may receive null.
     */
    public final Purchase convertPurchaseToLocalPurchase(int responsecode, com.android.billingclient.api.Purchase p) {
        Purchase pur = null;
        try {
            pur = new Purchase("subs", p.getOriginalJson(), p.getSignature(), responsecode);
        } catch (JSONException e) {
            e.getMessage();
            e.printStackTrace();
        }
        return pur;
    }

    // Checks the purchase data against its signature using the app's public key
    private boolean verifyValidSignature(String signedData, String signature) {
        // Empty data, an empty key or an empty signature is rejected before any decoding happens.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signatureBase64Key)
                || TextUtils.isEmpty(signature)) {
            Log.e("IABUtil/Security", "Purchase verification failed: missing data.");
            return false;
        }
        PublicKey key;
        try {
            byte[] decodedKey = Base64.decode(signatureBase64Key, Base64.DEFAULT);
            // The key is decoded again on every call. A key that cannot be parsed throws instead
            // of returning false, so the exception leaves processPurchaseList and the rest of the
            // list is not processed.
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e("IABUtil/Security", "Invalid key specification.");
            throw new IllegalArgumentException(e);
        }
        byte[] signatureBytes;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and that case
            // counts as an invalid signature.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e("IABUtil/Security", "Base64 decoding failed.");
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            verifier.update(signedData.getBytes());
            if (!verifier.verify(signatureBytes)) {
                Log.e("IABUtil/Security", "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            Log.e("IABUtil/Security", "NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
            Log.e("IABUtil/Security", "Invalid key specification.");
        } catch (SignatureException e) {
            Log.e("IABUtil/Security", "Signature exception.");
        }
        return false;
    }

    /**
     * Acknowledge a purchase.
     *
     * @param purchase the purchase to acknowledge
     */
    private void acknowledgePurchase(final com.android.billingclient.api.Purchase purchase) {
        // The token is read from "token" first, then from "purchaseToken", and is an empty string,
        // not null, when both keys are absent.
        String purchaseToken = purchase.getPurchaseToken();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        final AcknowledgePurchaseParams params =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        billingClient.acknowledgePurchase(
                params,
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // The purchase is published and success is tracked only on OK. The
                        // application must implement IMainApp, or the casts below throw
                        // ClassCastException.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Purchase pur = convertPurchaseToLocalPurchase(billingResult.getResponseCode(), purchase);
                            ((IMainApp) application).trackSubscriptionPurchased(inventory, pur);
                            newPurchaseObservable.onNext(pur);
                            ((IMainApp) application).trackIapSuccess();
                        } else {
                            ((IMainApp)application).trackIapError(billingResult.getResponseCode(),billingResult.getDebugMessage());
                        }
                    }
                });
    }//end acknowledgeSubscription


    /**
     * Query Google Play Billing for existing subscription purchases and process them.
     */
    public void refreshPurchasesAsync() {
        billingClient.queryPurchasesAsync(
                BillingClient.SkuType.SUBS,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(
                            BillingResult billingResult,
                            List<com.android.billingclient.api.Purchase> purchases) {

                        // A failed query emits nothing on playStoreAcknowledgedPurchases, whereas
                        // an OK result with no purchases emits null.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            Log.e("BillingDataSource", "Problem getting subscriptions: " + billingResult.getDebugMessage());
                        } else {
                            processPurchaseList(purchases, billingResult);
                        }
                    }
                });
        // Logged right after the query is queued, so it comes before the response.
        Log.d("BillingDataSource", "Refreshing purchases started.");
    }

    /**
     * Queries the SKU details of the known subscription SKUs, if there are any.
     */
    public void querySkuDetailsAsync() {
        // When there are no known SKUs no query is made, and skuDetailsListLiveData keeps its
        // current value.
        if (knownSubscriptionSKUs != null && !knownSubscriptionSKUs.isEmpty()) {
            billingClient.querySkuDetailsAsync(
                    SkuDetailsParams.newBuilder()
                            .setType(BillingClient.SkuType.SUBS)
                            .setSkusList(new ArrayList<>(knownSubscriptionSKUs))
                            .build(), this);
        }
    }

}
