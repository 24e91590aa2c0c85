package com.evrerel.flagship.features.sections;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A host whose section fronts share one pool of recycled cell views.
 */
public interface ViewPoolActivity {
    RecyclerView.RecycledViewPool getViewPool();
}
