package com.evrerel.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

/**
 * Applies a text appearance style (size, color, typeface) to a run of article text.
 */
public class WpTextAppearanceSpan extends TextAppearanceSpan {

    public WpTextAppearanceSpan(Context context, int appearance) {
        super(context, appearance);
    }

    /** When set, the text takes this colour instead of the style's. */
    public ColorStateList textColor;

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        if (textColor != null) {
            paint.setColor(textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()));
        }
    }
}
