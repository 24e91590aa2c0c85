/*
 * Defines the paywall SQLite schema of three tables and brings older databases up to it.
 * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored version is lower
 * than DATABASE_VERSION. Each upgrade branch adds only the columns that the given older version
 * lacks.
 */
package com.main.paywall.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "whitelabel.paywall";
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on existing databases, and each new
     * old-version case needs its own branch there.
     */
    private static final int DATABASE_VERSION = 4;

    // Creating Tables
    // userTable
    private static final String CREATE_USER_TABLE = "CREATE TABLE userTable (" +
            "userId TEXT, " +
            "userDisplayName TEXT, " +
            "userUUID TEXT, " +
            "userUUIDSecond TEXT, " +
            "extraValue1 TEXT, " +
            "extraValue2 TEXT, " +
            "userAccessLevel TEXT, " +
            "userAccessExpiry TEXT, " +
            "userSignInProvider TEXT, " +
            "userPurchaseLocation TEXT, " +
            "subscriptionProvider TEXT)";

    // subscriptionTable
    private static final String CREATE_SUBSCRIPTION_TABLE = "CREATE TABLE subscriptionTable (" +
            "subStoreId TEXT, " +
            "subSKU TEXT, " +
            "subReceiptInfo TEXT, " +
            "subReceiptNumber TEXT, " +
            "subTransactionDate TEXT, " +
            "subExpiry TEXT, " +
            "subSynced  TEXT, " +
            "subVerified TEXT, " +
            "subUUID TEXT, " +
            "subscriptionSignature TEXT, " +
            "subscriptionResponseCode INTEGER)";

    // articleTable
    private static final String CREATE_ARTICLE_TABLE = "CREATE TABLE articleTable (" +
            "articleId TEXT NOT NULL, " +
            "articleAccessLevel TEXT NOT NULL)";


    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper creates or upgrades the file only on the first getReadableDatabase or
        // getWritableDatabase call, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // New databases get every current column directly, so onUpgrade never runs for them.
        db.execSQL(CREATE_ARTICLE_TABLE);
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_SUBSCRIPTION_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Branches are picked by the exact old version and are not chained. Version 1 therefore
        // adds every later column: going from 1 to 4 adds userUUIDSecond, both extra values, the
        // signature and the response code.
        if (oldVersion == 1 && newVersion > oldVersion) {
            db.execSQL("ALTER TABLE userTable ADD COLUMN userUUIDSecond TEXT;");
            db.execSQL("ALTER TABLE userTable ADD COLUMN extraValue1 TEXT;");
            db.execSQL("ALTER TABLE userTable ADD COLUMN extraValue2 TEXT;");
            db.execSQL("ALTER TABLE subscriptionTable ADD COLUMN subscriptionSignature TEXT;");
            db.execSQL("ALTER TABLE subscriptionTable ADD COLUMN subscriptionResponseCode INTEGER;");
        } else if (oldVersion == 2 && newVersion > oldVersion) {
            db.execSQL("ALTER TABLE userTable ADD COLUMN extraValue1 TEXT;");
            db.execSQL("ALTER TABLE userTable ADD COLUMN extraValue2 TEXT;");
            db.execSQL("ALTER TABLE subscriptionTable ADD COLUMN subscriptionSignature TEXT;");
            db.execSQL("ALTER TABLE subscriptionTable ADD COLUMN subscriptionResponseCode INTEGER;");
        } else if (oldVersion == 3 && newVersion > oldVersion) {
            db.execSQL("ALTER TABLE subscriptionTable ADD COLUMN subscriptionSignature TEXT;");
            db.execSQL("ALTER TABLE subscriptionTable ADD COLUMN subscriptionResponseCode INTEGER;");
        }
    }
}
