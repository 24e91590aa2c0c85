/*
 * Keeps the current subscription cached in memory and wires it to the shared billing data source.
 * init first has DataHelper load the stored subscription, then subscribes to two streams. A
 * completed billing setup triggers a purchase refresh. An acknowledged purchase is saved as a new
 * subscription row when nothing is cached, and a null emission wipes both the stored and the
 * cached subscription. The query methods all read the cached field, so they reflect whatever was
 * last set into it.
 */
package com.main.paywall;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.main.paywall.database.DataHelper;
import com.main.paywall.database.model.Subscription;
import com.main.paywall.util.Purchase;

import java.util.Collections;
import java.util.List;

import rx.Observer;

public class StoreBillingHelper {
  private static final String TAG = "com.main.paywall.StoreBillingHelper";

  public BillingDataSource billingDataSource;

  /**
   * Null means no subscription, which makes isSubscriptionActive false and hasNotSynced false.
   */
  public Subscription currentSubscription;

  StoreBillingHelper() {
    currentSubscription = null;
  }

  public void init(Context context, PaywallConfig config, String accountId) {
    // Wrapped so the list handed to the data source cannot be modified through it.
    List<String> skus = Collections.unmodifiableList(config.getValidSkusForPurchase());

    // Runs before the subscriptions below, so an incoming purchase is checked against the stored
    // subscription rather than an empty cache.
    DataHelper.readSubscriptionFromDB();
    // The cast throws ClassCastException unless the context passed is an Application.
    Application application = (Application) context;
    // Shared data source, created on first use
    if (BillingDataSource.instance == null) {
      // Later init calls reuse this first instance, so the skus and accountId they pass are not
      // applied to it.
      BillingDataSource.instance = new BillingDataSource(application, skus, accountId);
    }
    billingDataSource = BillingDataSource.instance;
    billingDataSource.billingSetupCompleteObservable.subscribe(new Observer<Boolean>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onNext(Boolean complete) {
        Log.d(TAG, "billingSetupComplete: " + complete);
        // Purchases are refreshed only when setup reports true; a false emission is just logged.
        if (complete) {
          billingDataSource.refreshPurchasesAsync();
        }
      }
    });
    billingDataSource.playStoreAcknowledgedPurchases
            .subscribe(new Observer<Purchase>() {
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
              }

              @Override
              public void onNext(Purchase acknowledgedPurchase) {
                if (acknowledgedPurchase != null) {
                  // An already cached subscription is left alone, so repeated acknowledgements do
                  // not rewrite the row. A new one is saved as unsynced and unverified, and the
                  // cache is reloaded.
                  if (currentSubscription == null) {
                    DataHelper.saveSubscriptionDetails(acknowledgedPurchase, false, false);
                  }
                } else {
                  // A null purchase counts as no subscription, so the table row and the cache are
                  // both cleared.
                  DataHelper.cleanupSubscriptionInDB();
                  setCachedSubscription(null);
                }
              }
            });
  }

  public void setCachedSubscription(Subscription subscription) {
    currentSubscription = subscription;
  }

  public boolean isSubscriptionActive() {
    return currentSubscription != null;
  }

  public Subscription getCachedSubscription() {
    return currentSubscription;
  }

  public boolean hasNotSynced() {
    // True only for a cached subscription not yet marked synced; having no subscription counts as
    // nothing to sync.
    return currentSubscription != null && !currentSubscription.isSynced();
  }
}
