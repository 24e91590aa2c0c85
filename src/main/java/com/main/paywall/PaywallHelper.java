package com.main.paywall;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.main.paywall.database.DataHelper;
import com.main.paywall.database.DatabaseHelper;
import com.main.paywall.database.model.User;
import com.main.paywall.model.ArticleMeta;
import com.main.paywall.network.IAPIManager;
import com.main.paywall.util.Purchase;

/**
 * To Handle all the Helper Functionality of the Paywall.So Application will need to consume only this class.
 */
public class PaywallHelper {


    //Facade design Pattern..implemenation to consume complex subsystems of Paywall
    public Context context;

    public IAPIManager apiManager;

    //For SqlLite Storage of local storage of paywall Parsed Articles
    public DatabaseHelper dbHelper;

    // Helper classes
    public IAccessHelper accessHelper;
    public IMeteringHelper meteringHelper;
    public StoreBillingHelper billingHelper;

    public static PaywallHelper instance;

    /**
     * Get a singleton instance of Paywall Helper.
     * @return A PaywallHelper object.
     */
    public static synchronized PaywallHelper getInstance() {
        // getInstance is synchronized, so concurrent first calls still get a single instance.
        if (instance == null) {
            instance = new PaywallHelper();
        }

        return instance;
    }

    /**
     * Repeat calls keep the existing helpers and only rerun the metering init and the access
     * checks. billingHelper.init runs only once, so a later config or purchase key never reaches
     * billing.
     */
    public synchronized void init(Context context, PaywallConfig config, String purchaseKey, IAPIManager apiManager) {
        if (context == null) {
            throw new IllegalArgumentException("Paywall: PaywallHelper creation error! Given context is null!");
        }

        if (config == null) {
            throw new IllegalArgumentException("Paywall: PaywallHelper initialization error! Given config is null!");
        }

        //Make sure you are setting the application context.
        this.context = context.getApplicationContext();

        //Initialize all the helpers if they are null
        if(accessHelper == null ) {
            this.accessHelper = new AccessHelper();
        }
        if(dbHelper == null) {
            this.dbHelper = new DatabaseHelper((this.context));
        }
        if(meteringHelper == null) {
            this.meteringHelper = new MeteringHelper();
        }
        if(billingHelper == null) {
            this.billingHelper = new StoreBillingHelper();
            // This passes the context as given, not the application context stored above.
            this.billingHelper.init(context, config, purchaseKey);
        }

        // apiManager is replaced on every call, even with null.
        this.apiManager = apiManager;

        meteringHelper.init(config);
        //If the user is a registered user initiate and fetch further details if paid.
        accessHelper.verifyUserSubscriptionIfNeeded();

        //Check if the device has a subscription in the Play Store.
        accessHelper.verifyDeviceSubscriptionIfRequired();

        //verify this purchase against the now subscribed and logged in user.
        accessHelper.linkDeviceSubscriptionIfNeeded();
    }

    /**
     * A function that determines if a particular article has hit the AtLimit or not.
     *
     * @param article A model usually taken from the API that tells if a content has "freeforall",
     *                "metered", "meteredthenpaid", or "paidonly" access
     * @return true if metered, meteredthenpaid passed its limit, or if article is paidonly
     */
    public boolean isAtLimit(ArticleMeta article) {
        // Returns false until init has created the metering helper.
        return (meteringHelper!= null && meteringHelper.isAtLimit(article));
    }

    /**
     * Check whether the use is a premium user or not.
     * @return Returns true if the user is logged in and is a premium user.
     */
    public boolean isPremiumUser(){
        return (accessHelper!= null && accessHelper.isPreminumUser());
    }

    public User getLoggedInUser() {
        if (accessHelper != null) {
            return accessHelper.getLoggedInUser();
        }

        return null;
    }

    public boolean isUserLoggedIn(){
        return (accessHelper!= null && accessHelper.isUserLoggedIn());
    }


    public boolean isFacebookLogin(){
        return (accessHelper!= null && accessHelper.isLoggedInViaFacebook());
    }

    public boolean isFacebookLoginViaNative(){
        return (accessHelper!= null && accessHelper.isLoggedInViaFacebookNative());
    }

    public boolean isFacebookLoginViaWebview(){
        return (accessHelper!= null && accessHelper.isLoggedInViaFacebookWebview());
    }

    public boolean isTwitterLogin(){
        return (accessHelper!= null && accessHelper.isLoggedInViaTwitter());
    }

    public void cleanUsers() {
        //Clear all users from the database 'user' table
        PaywallHelper.getInstance().getDB().delete("userTable", null, null);
    }



    public final SQLiteDatabase getDB() {
        // dbHelper and context are set only by init. This method and getSharedPreferences throw
        // NullPointerException if called earlier.
        return dbHelper.getWritableDatabase();
    }
    public SharedPreferences getSharedPreferences() {
        return this.context.getSharedPreferences("prefs_paywall", Context.MODE_PRIVATE);
    }

    public void updateLocalStrorage(Purchase playstoreSub, boolean isUpdate, boolean isRequireVerifyResult) {
        DataHelper.saveSubscriptionDetails(playstoreSub,isUpdate, isRequireVerifyResult);
    }

    public boolean hasActiveUnlinkedDeviceSubscription() {
        boolean result = false;
        // billingHelper is set only by init, so this method and shouldShowLoginReminder throw
        // NullPointerException if called earlier.
        if(billingHelper.isSubscriptionActive() && billingHelper.hasNotSynced()) return true;

        return result;
    }

    //True if there is an active, not yet synced device subscription and no user is logged in.
    public boolean shouldShowLoginReminder() {

        return ( this.billingHelper.isSubscriptionActive() && this.billingHelper.hasNotSynced() && !accessHelper.isUserLoggedIn());
    }
}//end PaywallHelper
