/*
 * Draws the page indicator as one repeated character per page, with the current page's character
 * coloured white.
 */
package com.evrerel.flagship.features.photos;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.mivavik.logger.Logger;
import com.mivavik.logger.Payload;

/**
 * Responsible for displaying collection of photos and their captions
 */
public class GalleryFragment extends GalleryBaseFragment {

  @Override
  public void updateIndicator(int position) {

    Spanned sp = Html.fromHtml("&#9679");
    String s = sp.toString();
    String dotStr = "";
    for (int i = 0; i < photoPager.getAdapter().getCount(); i++)
      dotStr = dotStr.concat(s);
    // Spans from position to position plus one, e.g. position 2 of 5 colours the third character;
    // this assumes each repetition is one character, and an out-of-range span throws and is only
    // logged.
    int end = position + 1;
    SpannableString ss = new SpannableString(dotStr);
    try {
      ss.setSpan(new ForegroundColorSpan(Color.WHITE), position, end, 0);
      dots.setText(ss);
    } catch (Exception e) {
      Logger.e(Log.getStackTraceString(e), Payload.extra(TAG));
    }
  }

}
