/*
 * Builds one styled CharSequence from text parts, each paired by index with an optional style.
 * parts stores the pieces and returns the formatter for chaining. format then appends each part,
 * wrapping it in click, colour, bold, size and underline spans as its style asks, and joins the
 * parts with single spaces. No space is added before a part that is exactly one of . ? or !, so
 * sentence endings stay attached.
 */
package com.main.paywall;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.util.regex.Pattern;

@SuppressWarnings("ALL")
public class TextFormatter {
  /**
   * Set by parts; format returns empty text while this is null.
   */
  public String[] parts;

  public TextFormatter() {
  }

  public TextFormatter parts(String... parts) {
    this.parts = parts;
    return this;
  }

  public CharSequence format(TextStyle... styles) {
    SpannableStringBuilder result = new SpannableStringBuilder();
    // A null styles array also yields empty text even when parts are set. Calling format with no
    // arguments passes an empty array instead, which leaves every part plain.
    if (styles == null || parts == null) {
      return result;
    }
    for (int i = 0; i < this.parts.length; i++) {
      String finalPart = this.parts[i];
      // Parts beyond the end of styles, or with a null style, are appended unstyled. For example,
      // three parts with one style style only the first part.
      if (i >= styles.length || styles[i] == null) {
        result.append(finalPart);
      } else {
        Spannable spannable = new SpannableString(finalPart);
        if (styles[i].clickableCallback != null) {
          final ClickableSpanCallback callback = styles[i].clickableCallback;
          // The span covers the whole part. The callback is copied to a final local so the
          // anonymous span can capture it.
          spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
              callback.onClick(view);
            }
          }, 0, finalPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Zero means no colour, so the all-zero colour value itself can never be applied as a
        // span.
        if (styles[i].linkifyColor != 0) {
          spannable.setSpan(new ForegroundColorSpan(styles[i].linkifyColor), 0, finalPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (styles[i].bold) {
          spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, finalPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Relative size multiplier. For example, 1.5 draws the part at one and a half times the
        // surrounding size, while zero or a negative value skips the span.
        if (styles[i].fontPoints > 0)
          spannable.setSpan(new RelativeSizeSpan(styles[i].fontPoints), 0, finalPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (styles[i].underline) {
          spannable.setSpan(new UnderlineSpan(), 0, finalPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        result.append(spannable);
      }
      if (i != this.parts.length - 1) {
        // Pattern.matches requires the whole next part to be a single punctuation character, so a
        // next part such as "..." still gets a leading space.
        if (!Pattern.matches("[.?!]", this.parts[i + 1])) {
          result.append(' ');
        }
      }
    }
    return result;
  }

  /**
   * The shorter constructors leave underline false and clickableCallback null.
   */
  public static final class TextStyle {
    public int linkifyColor;
    public boolean bold;
    public float fontPoints;
    public boolean underline;
    public ClickableSpanCallback clickableCallback;

    public TextStyle(int linkifyColor, boolean bold, float fontPoints, boolean underline, ClickableSpanCallback clickableCallback) {
      this.linkifyColor = linkifyColor;
      this.bold = bold;
      this.fontPoints = fontPoints;
      this.underline = underline;
      this.clickableCallback = clickableCallback;
    }

    public TextStyle(int linkifyColor, boolean bold, float fontPoints) {
      this.linkifyColor = linkifyColor;
      this.bold = bold;
      this.fontPoints = fontPoints;
    }

    public TextStyle(int linkifyColor, boolean bold, float fontPoints, boolean underline) {
      this.linkifyColor = linkifyColor;
      this.bold = bold;
      this.fontPoints = fontPoints;
      this.underline = underline;
    }
  }

  public interface ClickableSpanCallback {
    /**
     * Receives the view whose span was tapped.
     */
    void onClick(View view);
  }
}
