/*
 * Remembers which popup IDs have been shown on each page, as a string set of IDs per page in a
 * private SharedPreferences file. Lookup and recording derive the same key from the page, so a
 * page with a new checksum or last-modified value starts with an empty set.
 */
package com.evrerel.flagship.features.pagebuilder.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SharedPrefPopupTracker implements PopupTracker {

  public final SharedPreferences preferences;

  public SharedPrefPopupTracker(Context context) {
    this.preferences = context.getSharedPreferences("SharedPrefPopupTracker", Context.MODE_PRIVATE);
  }

  @Override
  public boolean isPopupShown(PageBuilderAPIResponse page, String popupID) {
    // An absent key yields the empty default, so on an unseen page no popup counts as shown.
    final Set<String> key = preferences.getStringSet(makeKey(page), new HashSet<>());
    return key.contains(popupID);
  }

  /**
   * Uses the checksum when present; otherwise, e.g. name home and last-modified 42 give
   * page#homelmt#42.
   */
  public final String makeKey(PageBuilderAPIResponse page) {
    if (TextUtils.isEmpty(page.getChecksum())) {
      return "page#" + page.getName() + "lmt#" + page.getLastModified();
    } else {
      return page.getChecksum();
    }
  }

  @Override
  public void setPopupShown(PageBuilderAPIResponse page, String popupID) {
    final String key = makeKey(page);
    // Copy: the set returned by getStringSet must not be modified in place
    Set<String> value = new HashSet<>(preferences.getStringSet(key, new HashSet<>()));
    value.add(popupID);

    // Drop every stored entry of this page before saving the new one
    final List<String> keysToRemove = new ArrayList<>();
    final Set<String> keySet = preferences.getAll().keySet();

    // Matches this page's name-based keys for any time, including the current key, which the put
    // below writes back.
    final String substringToRemove = "page#" + page.getName() + "lmt#";

    for (String candidateKey : keySet) {
      if (candidateKey.startsWith(substringToRemove)) {
        keysToRemove.add(candidateKey);
      }
    }

    final SharedPreferences.Editor editor = preferences.edit();
    for (String s : keysToRemove) {
      editor.remove(s);
    }
    editor.apply();

    // Applied after the removals, so the new set survives even when its key was removed above.
    preferences.edit().putStringSet(key, value).apply();
  }
}
