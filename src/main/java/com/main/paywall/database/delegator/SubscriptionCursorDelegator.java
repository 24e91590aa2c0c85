/*
 * Maps a Subscription to and from database rows. getContentValues turns a Subscription into
 * ContentValues keyed by column name for writing, and getSingleObject rebuilds one from the first
 * row of the wrapped cursor using the base delegate's column readers. Booleans are stored as the
 * strings "true" and "false", and dates are written as decimal text and read back through the
 * decrypting long reader. Crypto and Base64 failures are rethrown as unchecked RuntimeExceptions,
 * so callers see no checked exceptions.
 */
package com.main.paywall.database.delegator;

import android.content.ContentValues;
import android.database.Cursor;

import com.main.paywall.database.model.Subscription;
import com.evrerel.android.commons.util.Base64DecoderException;

import java.security.GeneralSecurityException;

public class SubscriptionCursorDelegator extends CursorDelegate<Subscription> {

    public SubscriptionCursorDelegator(Cursor cursor) {
        super(cursor);
    }

    /**
     * Static, so it needs no cursor. Each key must match a column name that getSingleObject reads
     * back, so renaming one side alone breaks the round trip.
     */
    public static ContentValues getContentValues(Subscription subscription){

        try {
            ContentValues values = new ContentValues();

            values.put("subExpiry", Long.toString(subscription.getExpirationDate()));

            values.put("subReceiptInfo", subscription.getReceiptInfo());
            values.put("subReceiptNumber", subscription.getReceiptNumber());
            values.put("subSKU", subscription.getStoreSKU());
            values.put("subStoreId", subscription.getPurchaseToken());
            values.put("subTransactionDate", Long.toString(subscription.getTransactionDate()));
            // Stored as text; getSingleObject treats anything other than exactly "true", including
            // null, as false.
            values.put("subSynced", subscription.isSynced()?"true":"false");
            values.put("subVerified", subscription.isVerified()?"true":"false");
            values.put("subUUID", subscription.getSubUUID());
            values.put("subscriptionSignature", subscription.getSignature());
            values.put("subscriptionResponseCode",subscription.getResponseCode());

            return values;
        }catch (GeneralSecurityException ex) {

            // The checked GeneralSecurityException from the Subscription getters is wrapped so the
            // signature stays free of checked exceptions; the original cause is not attached.
            throw new RuntimeException("Encrypt error");
        }

    }
    public Subscription getSingleObject(){
        // moveToFirst returns false on an empty cursor, which gives null; when there are several
        // rows, only the first is read.
        if (cursor.moveToFirst()) {

            try {

                Subscription sub = new Subscription();

                sub.setExpirationDate(getLongDecrypt("subExpiry"));

                sub.setReceiptInfo(getString("subReceiptInfo"));
                sub.setReceiptNumber(getString("subReceiptNumber"));

                Long transactionDate = getLongDecrypt("subTransactionDate");

                // The transaction date is stored as both start date and transaction date.
                sub.setStartDate(transactionDate);
                sub.setTransactionDate(transactionDate);


                sub.setStoreSKU(getString("subSKU"));
                sub.setPurchaseToken(getString("subStoreId"));
                // Example: a stored "true" gives true, while "TRUE", "false" or a missing value
                // give false.
                sub.setSynced("true".equals(getString("subSynced")));
                sub.setVerified("true".equals(getString("subVerified")));
                sub.setSubUUID(getString("subUUID"));
                sub.setSignature(getString("subscriptionSignature"));
                sub.setResponseCode(getInteger("subscriptionResponseCode"));

                return sub;
            }catch (GeneralSecurityException ex) {

                // Both decrypt failure types end in the same unchecked exception, so callers
                // cannot tell them apart by type.
                throw new RuntimeException("Decrypt error");
            }catch (Base64DecoderException ex){

                throw new RuntimeException("Decrypt error");
            }
        }
        return null;
    }

}
