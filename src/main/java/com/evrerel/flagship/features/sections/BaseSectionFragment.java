package com.evrerel.flagship.features.sections;

import androidx.fragment.app.Fragment;

import com.evrerel.android.commons.util.ReachabilityUtil;
import com.evrerel.flagship.features.sections.model.Tracking;

import rx.Observable;

/**
 * A page of the sections pager: a section front, a web section or the podcasts.
 */
public abstract class BaseSectionFragment extends Fragment {
    public abstract String getSectionName();

    public abstract String getAdKey();

    public abstract Tracking getTracking();

    public abstract void scrollToTop();

    /**
     * The host's page manager, or null when the fragment is detached or the host has none.
     */
    public Observable<? extends PageManager> getPageManagerObs() {
        return getActivity() instanceof SectionActivity
                ? ((SectionActivity) getActivity()).getPageManager() : null;
    }

    public boolean isConnectedOrConnecting() {
        return getContext() != null && ReachabilityUtil.isConnectedOrConnecting(getContext());
    }
}
