/*
 * Lets the user pick one app from several candidate share intents, which arrive as a Parcelable
 * array argument. findTargets queries the package manager with each intent and merges the same
 * activity across the queries. showDialog lists the targets by label. When one is picked, it
 * copies the first intent that target handles, points the copy at that activity and hands it to
 * the selection listener. Saved state waits in savedState until an instance-state listener exists;
 * whichever of onCreate and the setter comes last delivers it.
 */
package com.evrerel.view.share;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Headless fragment that shows the share chooser: every activity that handles one of the given
 * intents is listed once, with the indexes of the intents it handles.
 */
public class ShareFragment extends Fragment {
    public static final String SHARE_FRAGMENT_TAG = "ShareFragment";
    public static final String PARAM_INTENTS = "intents";
    public static final String PARAM_DIALOG_THEME = "dialogTheme";

    public interface OnActivitySelectedListener {
        void onActivitySelected(Intent intent, Set<Integer> types);
    }

    public interface InstanceStateChangeListener {
        void onRestoreInstanceState(Bundle savedState);

        void onSaveInstanceState(Bundle outState);
    }

    public OnActivitySelectedListener activitySelectedListener;
    public InstanceStateChangeListener instanceStateChangeListener;
    public Bundle savedState;

    public void setActivitySelectedListener(OnActivitySelectedListener listener) {
        activitySelectedListener = listener;
    }

    /** A state restored before the listener was set is handed to it now. */
    public void setInstanceStateChangeListener(InstanceStateChangeListener listener) {
        instanceStateChangeListener = listener;
        if (listener != null && savedState != null) {
            listener.onRestoreInstanceState(savedState);
            // The state is cleared so that it is delivered only once.
            savedState = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        // Calling the setter again with the current listener delivers the state at once if a
        // listener was attached before onCreate. Otherwise the state waits for a later setter
        // call.
        setInstanceStateChangeListener(instanceStateChangeListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without a listener, nothing beyond the fragment's own state is saved.
        if (instanceStateChangeListener != null) {
            instanceStateChangeListener.onSaveInstanceState(outState);
        }
    }

    /** The share targets in list order, each with the indexes of the intents it handles. */
    public Map<ResolveInfo, Set<Integer>> findTargets() {
        Map<String, ResolveInfo> byName = new LinkedHashMap<>();
        Map<ResolveInfo, Set<Integer>> targets = new LinkedHashMap<>();
        Parcelable[] intents = requireArguments().getParcelableArray(PARAM_INTENTS);
        PackageManager pm = requireContext().getPackageManager();
        for (int i = 0; intents != null && i < intents.length; i++) {
            // Entries that are not intents are skipped, but the loop index still advances, so the
            // recorded indexes keep matching the array positions.
            if (!(intents[i] instanceof Intent)) continue;
            for (ResolveInfo info : pm.queryIntentActivities((Intent) intents[i], 0)) {
                // Each query returns its own ResolveInfo objects, so targets are matched by
                // package and class name. For example, a mail app that answers intents 0 and 2
                // becomes one entry with {0, 2}.
                String name = info.activityInfo.packageName + "/" + info.activityInfo.name;
                ResolveInfo known = byName.get(name);
                if (known == null) {
                    byName.put(name, info);
                    // A TreeSet keeps the indexes ascending, so the dialog's iterator().next()
                    // yields the lowest one.
                    targets.put(info, new TreeSet<Integer>());
                    known = info;
                }
                targets.get(known).add(i);
            }
        }
        return targets;
    }

    public void showDialog() {
        // requireContext and requireArguments throw when the fragment is detached, so an
        // unattached fragment shows nothing.
        if (!isAdded()) return;
        final Map<ResolveInfo, Set<Integer>> targets = findTargets();
        // This list follows the map's insertion order, as the labels do, so the dialog's "which"
        // indexes both the labels and this list.
        final List<ResolveInfo> infos = new ArrayList<>(targets.keySet());
        final Parcelable[] intents = requireArguments().getParcelableArray(PARAM_INTENTS);
        PackageManager pm = requireContext().getPackageManager();
        CharSequence[] labels = new CharSequence[infos.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = infos.get(i).loadLabel(pm);
        }
        new AlertDialog.Builder(requireContext(), requireArguments().getInt(PARAM_DIALOG_THEME))
                .setItems(labels, (dialog, which) -> {
                    ResolveInfo info = infos.get(which);
                    Set<Integer> types = targets.get(info);
                    // For example, types {1, 3} copy intents[1]. The copy gets the component, so
                    // the argument array's intent stays unchanged.
                    Intent intent = new Intent((Intent) intents[types.iterator().next()]);
                    intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    if (activitySelectedListener != null) {
                        activitySelectedListener.onActivitySelected(intent, types);
                    }
                })
                .show();
    }
}
