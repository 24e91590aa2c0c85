package com.selrator.articles;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.evrerel.text.GlobalFontAdjustmentSpan;

/**
 * Keeps a global font size adjustment in a static span field and persists it in private
 * preferences under keys prefixed by the class name.
 */
public class FontSizeManager {

    public static final String FONT_PREFERENCES = FontSizeManager.class.getName() + ".fontPrefs";
    public static final String FONT_SIZE = FontSizeManager.class.getName() + ".fontSize";

    public final Context context;

    public FontSizeManager(Context context) {
        this.context = context;
    }

    public void init() {
        // initialize the global font size adjustment
        SharedPreferences fontPrefs = context.getSharedPreferences(FONT_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored. Run this before text is laid out so the saved size
        // applies.
        GlobalFontAdjustmentSpan.fontSizeAdjustment = fontPrefs.getInt(FONT_SIZE, 0);
    }

    public void onFontSizeChanged(int newSize, View rootView) {
        // set the global font size adjustment
        GlobalFontAdjustmentSpan.fontSizeAdjustment = newSize;

        // persist the global font size adjustment
        SharedPreferences prefs = context.getSharedPreferences(FONT_PREFERENCES, Context.MODE_PRIVATE);
        prefs.edit().putInt(FONT_SIZE, newSize).apply();

        // update the fonts in the view hierarchy
        GlobalFontAdjustmentSpan.onTextSizeChanged(GlobalFontAdjustmentSpan.fontSizeAdjustment, rootView);
    }
}
