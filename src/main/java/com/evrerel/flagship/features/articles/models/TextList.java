/*
 * List block whose entries are strings. Each entry is turned on request into styled text carrying
 * a list marker span.
 */
package com.evrerel.flagship.features.articles.models;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import com.evrerel.text.ListSpan;

public class TextList extends ArticleModelItem {
  public String mime;
  public String subType;
  public String[] content;

  private String getPrefix(final int index, final String type) {
    // Ordered lists get a number followed by a period; for example, 3 gives "3.". Any other
    // subType, including null, gets a bullet.
    return "ordered".equals(type) ? index + "." : "\u2022";
  }

  public String[] getContent() {
    return content;
  }

  public CharSequence getFormattedItem(int index) {
    // Only the exact mime "text/plain" is used raw; anything else, including null, is parsed as
    // HTML. The index must lie within content.
    CharSequence item = "text/plain".equals(mime) ?
            content[index] : Html.fromHtml(content[index]);
    SpannableString result = new SpannableString(item);
    // The span covers the whole entry. The prefix uses index + 1, so entry 0 of an ordered list is
    // marked "1.".
    result.setSpan(new ListSpan(getPrefix(index + 1, subType)) ,
        0, result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return result;
  }

  public String getMime() {
    return mime;
  }

  public String getSubType() {
    return subType;
  }

  public void setContent(String[] content) {
    this.content = content;
  }

  public void setMime(String mime) {
    this.mime = mime;
  }

  public void setSubType(String subType) {
    this.subType = subType;
  }
}
