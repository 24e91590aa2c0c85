/*
 * Meters how many articles are read each month, using PaywallHelper's shared preferences and its
 * articleTable database table. init stores the config's on flag and monthly allowance, and clears
 * the month's records when the calendar month changes. isAtLimit then records each new article
 * until the allowance is used up, and decides whether an article is blocked. Both need
 * PaywallHelper to already have a context and a database helper, which PaywallHelper.init sets
 * before it calls init.
 */
package com.main.paywall;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.main.paywall.database.DataHelper;
import com.main.paywall.model.ArticleMeta;

import java.util.Calendar;

public class MeteringHelper implements IMeteringHelper {

    @Override
    public void init(PaywallConfig config) {

        SharedPreferences prefs = PaywallHelper.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        //Local settings for metering
        //Whether the paywall is turned on
        editor.putBoolean("paywall_on", config.isTurnedOn());
        //Max number of articles Allowed per month
        editor.putInt("paywall_max", config.getArticlesAllowedPerMonth());
        editor.commit();

        Calendar now = Calendar.getInstance();
        Log.d("MeteringHelper", "DAY OF THE MONTH" + now.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, from 0 for January to 11 for December, and only the month
        // number is compared, not the year.
        int month = now.get(Calendar.MONTH);
        Log.d("MeteringHelper", "MONTH" + month);

        //Reset the metering data when the month has changed
        if (prefs.getInt("paywall_month", -1) != month) {
            // The default of -1 matches no month, so the first run with empty preferences also
            // takes this branch and stores the current month.
            Log.d("MeteringHelper", "MONTH CHANGED");
            SQLiteDatabase db = PaywallHelper.getInstance().getDB();
            // Deleting every row empties the record of articles read, so URLs read earlier count
            // against the new month's allowance again.
            db.delete("articleTable", null, null);
            editor.putBoolean("paywall_show", false);
            editor.putInt("paywall_current", 0);
            editor.putInt("paywall_month", month);
            editor.commit();
        }
    }

    @Override
    public boolean isAtLimit(ArticleMeta article) {

        try {

            // A premium user, or a paywall switched off, returns false before the article is
            // looked at; paywall_on defaults to false, so without init nothing is blocked.
            if (isPaywallTurnedOffOrIsValidUser()) return false;

            if (article == null) return false;

            if (article.url == null) return false;


            // freeForAll articles are always allowed, paidOnly articles are always blocked,
            // everything else is metered.
            if ("freeForAll".equalsIgnoreCase(article.access))
                return false;
                //Very strict firewall
            else if ("paidOnly".equalsIgnoreCase(article.access))
                return true;

            boolean paywall_show;
            int current_article_count;

            SharedPreferences prefs = PaywallHelper.getInstance().getSharedPreferences();
            SharedPreferences.Editor editor = prefs.edit();

            paywall_show = prefs.getBoolean("paywall_show", false);

            //Articles already read this month are always allowed
            if (DataHelper.getArticleByUrl(article.url, "articleTable") != null) return false;

            // paywall_max falls back to 5 when init has not stored an allowance.
            int paywall_max = PaywallHelper.getInstance().getSharedPreferences().getInt("paywall_max", 5);
            current_article_count = PaywallHelper.getInstance().getSharedPreferences().getInt("paywall_current", 0);
            // Once the limit is recorded, only meteredThenPaid articles are blocked; any other
            // access value returns false here without being recorded. Example: max 5, current 5,
            // show true, a new meteredThenPaid URL returns true.
            if ((paywall_show) && (current_article_count >= paywall_max))
                return "meteredThenPaid".equalsIgnoreCase(article.access);

            // Below the limit, the URL is inserted into articleTable and counted, so a later call
            // for the same URL returns false at the lookup above.
            if (current_article_count < paywall_max) {

                SQLiteDatabase db = PaywallHelper.getInstance().getDB();
                ContentValues values = new ContentValues();
                values.put("articleId", article.url);
                values.put("articleAccessLevel", article.access);
                long res = db.insert("articleTable", null, values);
                String msg = "Paywall: res:" + res;
                //NOTE increase the current_article_count + 1
                current_article_count++;
                // Example: max 5 and current 4 before this call; the insert makes it 5, equal to
                // max, so paywall_show is set and saved below, and the next new meteredThenPaid
                // article is blocked.
                if (current_article_count == paywall_max) {
                    paywall_show = true;
                    Log.d("MeteringHelper", "Paywall: PaywallService paywall Hit");
                }
            } else {
                // Reached when the count is already at or past the maximum but paywall_show was
                // not stored, such as after a later init stores a lower paywall_max; the flag is
                // set without counting this article.
                paywall_show = true;
                String paywallCurrentArticleCount = "Paywall: PaywallService paywallCurrentArticleCount " + current_article_count;
            }

            if (paywall_show) {
                if (current_article_count >= paywall_max) {
                    editor.putBoolean("paywall_show", true); //First time block it
                    editor.putInt("paywall_current", current_article_count);
                    editor.commit();
                }

            }

            //Update the current locally read article count.
            editor.putInt("paywall_current", current_article_count);
            // The count is written on every path that gets here, even when it did not change.
            editor.commit();

        } catch (Exception e) {
            // Any exception ends in the false return below, so a failure never blocks an article.
            String errorMsg = "Paywall: isAtLimit failed! " + e.getMessage();
        }

        // Each path that reaches here returns false, including the article that just used up the
        // allowance.
        return false;

    }//end isAtLimit


    public boolean isPaywallTurnedOffOrIsValidUser() {
        //If the Paywall setting is turned-off from server or it's a valid subscribed user then dont paywall this content.
        boolean isPaywallSettingOn = PaywallHelper.getInstance().getSharedPreferences().getBoolean("paywall_on", false);
        // accessHelper is set by PaywallHelper.init; if it is null, the exception is caught by
        // isAtLimit's handler.
        boolean isValidUser = PaywallHelper.getInstance().accessHelper.isPreminumUser();
        return ((!isPaywallSettingOn) || (isValidUser));
    }


}
