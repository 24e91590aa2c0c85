package com.evrerel.text;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Lets the reader pick the article text size: the steps from smallest to largest, the current one
 * checked. A pick goes to the listener as the size step and closes the dialog.
 */
public class FontSizeDialog {
    private static final String[] SIZES = {"Small", "Normal", "Large", "Larger", "Largest"};

    private final AlertDialog dialog;

    public FontSizeDialog(Context context, int themeResId, boolean cancelable,
                          OnFontSizeChangedListener listener, int currentSize) {
        int checked = Math.max(0, Math.min(SIZES.length - 1, currentSize));
        dialog = new AlertDialog.Builder(context, themeResId)
                .setTitle("Text size")
                .setCancelable(cancelable)
                .setSingleChoiceItems(SIZES, checked, (d, which) -> {
                    listener.onFontSizeChanged(which);
                    d.dismiss();
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public interface OnFontSizeChangedListener {
        void onFontSizeChanged(int newFontSize);
    }
}
