/*
 * Gives static read and write access to the paywall's SQLite tables, always through the database
 * taken from PaywallHelper's singleton. User rows are built from a server user and either inserted
 * or updated by user id, and article rows are looked up by id. The subscription table is kept to
 * at most one row: each write deletes everything, inserts, then reloads the row into the billing
 * helper's cache. Every query closes its cursor in a finally block.
 */
package com.main.paywall.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.main.paywall.PaywallHelper;
import com.main.paywall.database.delegator.ArticleCursorDelegator;
import com.main.paywall.database.delegator.SubscriptionCursorDelegator;
import com.main.paywall.database.delegator.UserCursorDelegator;
import com.main.paywall.database.model.Subscription;
import com.main.paywall.database.model.User;
import com.main.paywall.model.ArticleMeta;
import com.main.paywall.network.model.CommonUser;
import com.main.paywall.util.Purchase;

public class DataHelper {

	public static User getLoggedInUser() {
		SQLiteDatabase db = PaywallHelper.getInstance().getDB();
		String selectQuery = "SELECT * from userTable";
		Cursor rawCursor = db.rawQuery(selectQuery, null);
		// The mapped User may be null, which setPaywallUser treats as no stored user.
		UserCursorDelegator cursor = new UserCursorDelegator(rawCursor);
		try {
			return cursor.getSingleObject();
		} finally {
			// Closed in finally so the cursor is released even if mapping throws.
			cursor.cursor.close();
		}
	}

	public static void setPaywallUser(CommonUser endPointUser, String loginThrough) {
		SQLiteDatabase db = PaywallHelper.getInstance().getDB();
		User newUser = new User();
		newUser.setDisplayName(endPointUser.getDisplayName());
		// The email becomes the stored userId, which later decides between insert and update.
		newUser.setUserId(endPointUser.getEmail());
		newUser.setUuid(endPointUser.getGuid());
		newUser.setUuid2(endPointUser.getGuid2());
		newUser.setExtra1(endPointUser.getExtra1());
		newUser.setExtra2(endPointUser.getExtra2());
		// Collapses the subscriber flag into one of two access strings.
		newUser.setAccessLevel(endPointUser.isSubscriber() ? "all_access" : "no_access");
		newUser.setAccessExpiry(endPointUser.getSubscriptionExpireTime());
		newUser.setAccessPurchaseLocation(endPointUser.getSource());
		// A null or empty sign-in source defaults to EMAIL.
		newUser.setSingedInThrough(TextUtils.isEmpty(loginThrough) ? "EMAIL" : loginThrough);
		newUser.setSubscriptionProvider(endPointUser.getSubscriptionProvider());

		ContentValues values = new ContentValues();
		values.put("userDisplayName", newUser.getDisplayName());
		values.put("userId", newUser.getUserId());
		values.put("userUUID", newUser.getUuid());
		values.put("userUUIDSecond", newUser.getUuid2());
		values.put("userAccessLevel", newUser.getAccessLevel());
		values.put("userAccessExpiry", newUser.getAccessExpiry());
		values.put("userPurchaseLocation", newUser.getAccessPurchaseLocation());
		values.put("userSignInProvider", newUser.getSingedInThrough());
		values.put("subscriptionProvider", newUser.getSubscriptionProvider());
		values.put("extraValue1", newUser.getExtra1());
		values.put("extraValue2", newUser.getExtra2());
		User loggedInUser = getLoggedInUser();
		// Inserts when nothing is stored, or when the new id is non-null and differs. For example,
		// a stored id A with a new id B adds a second row instead of replacing the first.
		if (loggedInUser == null || (newUser.getUserId() != null &&
		    !newUser.getUserId().equals(loggedInUser.getUserId()))) {
			db.insert("userTable", null, values);
		}
		else {
			// A stored null id needs IS NULL, because neither = nor LIKE ever matches NULL in SQL.
			// A new null id also reaches this branch and overwrites the stored row's userId with
			// null.
			if (loggedInUser.getUserId() == null) {
				db.update("userTable", values, "userId IS NULL", null);
			} else {
				// LIKE compares ASCII letters case-insensitively, so a stored id differing only in
				// case is still the row that gets updated.
				db.update("userTable", values, "userId LIKE ?", new String[]{
						loggedInUser.getUserId()
				});
			}
		}

	}

	public static ArticleMeta getArticleByUrl(final String articleId, String articleTableName) {
		SQLiteDatabase db = PaywallHelper.getInstance().getDB();
		// The table name is concatenated into the SQL, while articleId is bound as an argument.
		String selectQuery = "SELECT * from " + articleTableName + " where articleId = ?";
		String[] selection = { articleId };
		Cursor rawCursor = db.rawQuery(selectQuery, selection);
		ArticleCursorDelegator cursor = new ArticleCursorDelegator(rawCursor);
		try {
			// Only the first matching row is used; no match falls through to null.
			if (cursor.cursor.moveToFirst()) {
				return new ArticleMeta(cursor.getString("articleId"),
                                       cursor.getString("articleAccessLevel"));
			}
		} catch (java.security.GeneralSecurityException | com.evrerel.android.commons.util.Base64DecoderException e) {
			// Decoding or crypto failures while reading a column give the same null as a missing
			// row.
			return null;
		} finally {
			cursor.cursor.close();
		}
		return null;
	}

	public static void readSubscriptionFromDB() {
		SQLiteDatabase db = PaywallHelper.getInstance().getDB();
		String selectQuery = "SELECT * from subscriptionTable";

		Cursor rawCursor = db.rawQuery(selectQuery, null);
		SubscriptionCursorDelegator cursor = new SubscriptionCursorDelegator(rawCursor);

		try {
			Subscription subscription = cursor.getSingleObject();
			// Whatever the delegator yields from the table, possibly null, replaces the billing
			// helper's cache.
			PaywallHelper.getInstance().billingHelper.setCachedSubscription(subscription);
		} finally {
			cursor.cursor.close();
		}
	}

	public static void saveSubscriptionDetails(Purchase purchase, boolean isSynced, boolean isVerified) {
		// Deleting first keeps the table at a single subscription row.
		cleanupSubscriptionInDB();

		Subscription subscription = new Subscription();
		subscription.setReceiptInfo(purchase.mOriginalJson);
		subscription.setReceiptNumber(purchase.mOrderId);
		subscription.setStoreSKU(purchase.mSku);
		subscription.setPurchaseToken(purchase.mToken);
		subscription.setTransactionDate(purchase.mPurchaseTime);
		subscription.setSynced(isSynced);
		subscription.setVerified(isVerified);
		subscription.setSignature(purchase.mSignature);
		subscription.setResponseCode(purchase.responseCode);

		SQLiteDatabase db = PaywallHelper.getInstance().getDB();
		ContentValues values = SubscriptionCursorDelegator.getContentValues(subscription);
		db.insert("subscriptionTable", null, values);
		// Reloads so the in-memory cache matches the row just written.
		readSubscriptionFromDB();
	}

	public static void cleanupSubscriptionInDB() {
		SQLiteDatabase db = PaywallHelper.getInstance().getDB();
		// A null where clause deletes every row.
		db.delete("subscriptionTable", null, null);
	}

	/**
	 * Same replace-then-reload sequence as saveSubscriptionDetails, but for an already built
	 * Subscription.
	 */
	public static void updatesSubscriptionDetails(Subscription subscription) {
		cleanupSubscriptionInDB();
		SQLiteDatabase db = PaywallHelper.getInstance().getDB();
		ContentValues values = SubscriptionCursorDelegator.getContentValues(subscription);
		db.insert("subscriptionTable", null, values);
		readSubscriptionFromDB();
	}
}
