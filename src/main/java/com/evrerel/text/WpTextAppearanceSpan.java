package com.evrerel.text;

import android.content.Context;
import android.text.style.TextAppearanceSpan;

/**
 * Applies a text appearance style (size, color, typeface) to a run of article text.
 */
public class WpTextAppearanceSpan extends TextAppearanceSpan {

    public WpTextAppearanceSpan(Context context, int appearance) {
        super(context, appearance);
    }
}
