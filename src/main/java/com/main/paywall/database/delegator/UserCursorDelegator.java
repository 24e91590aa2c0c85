/*
 * Rebuilds a User from the first row of the wrapped cursor, copying eleven text columns into the
 * matching setters through the base delegate's getString. An empty cursor yields null, and a
 * GeneralSecurityException or Base64DecoderException raised while reading a column is rethrown as
 * a RuntimeException.
 */
package com.main.paywall.database.delegator;

import android.database.Cursor;

import com.main.paywall.database.model.User;
import com.evrerel.android.commons.util.Base64DecoderException;

import java.security.GeneralSecurityException;

public class UserCursorDelegator extends CursorDelegate<User> {

    public UserCursorDelegator(Cursor cursor) {
        super(cursor);
    }

    public User getSingleObject() {

        // Only the first row is used; no rows means null rather than an exception.
        if (cursor.moveToFirst()) {

            try {

                User user = new User();

                user.setDisplayName(getString("userDisplayName"));
                user.setUserId(getString("userId"));
                user.setUuid(getString("userUUID"));
                user.setUuid2(getString("userUUIDSecond"));
                user.setAccessLevel(getString("userAccessLevel"));
                user.setAccessExpiry(getString("userAccessExpiry"));
                user.setAccessPurchaseLocation(getString("userPurchaseLocation"));
                user.setSingedInThrough(getString("userSignInProvider"));
                user.setSubscriptionProvider(getString("subscriptionProvider"));
                user.setExtra1(getString("extraValue1"));
                user.setExtra2(getString("extraValue2"));

                return user;

            } catch (GeneralSecurityException e) {
                // Either failure aborts the whole read, so a partially filled User is never
                // returned.
                throw new RuntimeException("Decoding error");
            } catch (Base64DecoderException e) {
                throw new RuntimeException("Decoding error");
            }
        }
        return null;

    }

}
