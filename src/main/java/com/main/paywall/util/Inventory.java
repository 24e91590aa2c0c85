/*
 * Holds in-memory billing data keyed by SKU string: purchases from the billing library, and
 * product details looked up again by SKU.
 */
package com.main.paywall.util;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    public Map<String, com.android.billingclient.api.Purchase> purchaseMap;
    public Map<String, SkuDetails> skuDetailsMap;
    private Map<String, Boolean> autorenewMap;
    private Map<String, Integer> freeTrialDaysMap;

    public Inventory(){
        autorenewMap = new HashMap<>();
        skuDetailsMap=new HashMap<>();
        purchaseMap = new HashMap<>();
        freeTrialDaysMap = new HashMap<>();
    }

    public void addPurchase(com.android.billingclient.api.Purchase purchase){
        // Keyed only by the first SKU, so a purchase covering several SKUs is stored once, and a
        // later purchase of the same SKU replaces it.
        purchaseMap.put(purchase.getSkus().get(0), purchase);
    }

    public void addSkuDetails(SkuDetails skuDetails){
        skuDetailsMap.put(skuDetails.getSku(),skuDetails);
    }

    /**
     * Returns null for a SKU whose details were never added.
     */
    public SkuDetails getSkuDetailsForSku(String sku) {
        return skuDetailsMap.get(sku);
    }
}
