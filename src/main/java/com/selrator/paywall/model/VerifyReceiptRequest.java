/*
 * Receipt verification request body holding the receipt data, an id and a market provider.
 */
package com.selrator.paywall.model;

public class VerifyReceiptRequest {

    public String data;
    public String id;
    public String provider;

    /**
     * The two-argument form sets provider to GOOGLE; the three-argument form runs it first, then
     * overwrites provider.
     */
    public VerifyReceiptRequest(String data, String id) {
        this.provider = new String("GOOGLE");
        this.data = data;
        this.id = id;
    }

    public VerifyReceiptRequest(String data, String id, String provider) {
        this(data, id);
        this.provider = provider;
    }
}
