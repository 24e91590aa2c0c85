/*
 * Builds a share chooser for an activity: it attaches a ShareFragment, found by tag or newly
 * added, that offers an e-mail intent and a plain-text intent, and routes the user's pick back
 * here to fill in subject and text from a per-type map. shareText replaces that map and opens the
 * dialog. The map is carried across recreation through the fragment's saved state, keyed by each
 * ShareType's name.
 */
package com.evrerel.view.share;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evrerel.view.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

 public class ShareService {

    public final AppCompatActivity context;
    public HashMap<ShareType, ShareModel> /* must implement Serializable interface */ shareMap;

    public ShareFragment shareFragment;
    /**
     * Index 0 is the e-mail intent, which the selection listener tests for. Index 1 sends plain
     * text.
     */
    public Intent[] shareIntents = new Intent[3];

    public ShareService(AppCompatActivity context) {
        this.context = context;
        shareIntents[0] = new Intent(Intent.ACTION_SEND);
        shareIntents[0].setType("message/rfc822");
        shareIntents[1] = new Intent(Intent.ACTION_SEND);
        shareIntents[1].setType("text/plain");
        FragmentManager fragmentManager = context
                .getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment that already exists under the tag is reused and only gets fresh listeners.
        // Arguments are set only on a newly created fragment.
        shareFragment = (ShareFragment) fragmentManager.findFragmentByTag(ShareFragment.SHARE_FRAGMENT_TAG);
        if (shareFragment == null) {
            Bundle args = new Bundle();
            args.putParcelableArray(ShareFragment.PARAM_INTENTS, shareIntents);
            args.putInt(ShareFragment.PARAM_DIALOG_THEME, R.style.ShareDialog);
            shareFragment = new ShareFragment();
            shareFragment.setArguments(args);
            transaction.add(shareFragment, ShareFragment.SHARE_FRAGMENT_TAG);
        }
        shareFragment.setActivitySelectedListener(new ShareFragment.OnActivitySelectedListener() {
            @Override
            public void onActivitySelected(Intent intent, Set<Integer> types) {
                // Example: a pick coming from intent index 0 gives Email. A target whose package
                // name contains "facebook" gives Facebook. Anything else stays Generic.
                ShareType shareType = ShareType.Generic;
                // index 0 is the e-mail intent
                if (types.contains(0)) {
                    shareType = ShareType.Email;
                } else {
                    ComponentName componentName = intent.getComponent();
                    String packageName = componentName == null ? null : componentName.getPackageName();
                    if (packageName != null && packageName.contains("facebook")) {
                        shareType = ShareType.Facebook;
                    }
                }
                // shareText stores only an Other entry, so Email, Facebook and Generic lookups
                // fall back to Other. That fallback also forces the intent type to text/plain.
                ShareModel shareModel = shareMap.get(shareType);
                if (shareModel == null) {
                    shareModel = shareMap.get(ShareType.Other);
                    intent.setType("text/plain");
                }
                intent.putExtra(Intent.EXTRA_TEXT, shareModel.message);
                intent.putExtra(Intent.EXTRA_SUBJECT, shareModel.subject);
                context.startActivity(intent);
            }
        });
        shareFragment.setInstanceStateChangeListener(new ShareFragment.InstanceStateChangeListener() {
            @Override
            public void onRestoreInstanceState(Bundle savedState) {
                if (savedState != null) {
                    // Only values that are ShareModel instances are restored. The map is created
                    // lazily, so a state with no matching keys leaves shareMap unchanged.
                    for (ShareType shareType : ShareType.values()) {
                        if (savedState.containsKey(shareType.name())) {
                            Serializable saved = savedState.getSerializable(shareType.name());
                            if (saved instanceof ShareModel) {
                                if (shareMap == null) {
                                    shareMap = new HashMap<>();
                                }
                                shareMap.put(shareType, (ShareModel) saved);
                            }
                        }
                    }
                }
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                // Nothing is written when the map is null or empty, so a later restore finds no
                // keys and adds nothing.
                if (outState != null && shareMap != null && !shareMap.isEmpty()) {
                    for (Map.Entry<ShareType, ShareModel> entry : shareMap.entrySet()) {
                        outState.putSerializable(entry.getKey().name(), entry.getValue());
                    }
                }
            }
        });
        // Committed even when nothing was added, because the listeners are set directly on the
        // fragment either way.
        transaction.commit();
    }

    public void shareText(String subject, String message) {
        // A fresh map replaces the old one, dropping every earlier entry rather than merging.
        HashMap<ShareType, ShareModel> map = new HashMap<>();
        map.put(ShareType.Other, new ShareModel(subject, message));
        shareMap = map;
        if (shareFragment != null) {
            shareFragment.showDialog();
        }
    }

    /**
     * Serializable so entries can be stored in the Bundle with putSerializable during state
     * saving.
     */
    public static class ShareModel implements Serializable {

        public final String subject;
        public final String message;

        public ShareModel(String subject, String message) {
            this.subject = subject;
            this.message = message;
        }

    }

}
