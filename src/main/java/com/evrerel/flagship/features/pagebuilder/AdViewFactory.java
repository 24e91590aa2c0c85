package com.evrerel.flagship.features.pagebuilder;

import android.view.ViewGroup;

/**
 * Makes the ad views of a section front's ad cells.
 */
public interface AdViewFactory {
  AdView getAdBigBoxVew(ViewGroup parent);

  AdView getAdStoryListView(ViewGroup parent);
}
