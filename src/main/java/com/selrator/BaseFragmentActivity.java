package com.selrator;

import android.app.ProgressDialog;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * The base of the app's plain screens (web pages, login, billing): one fragment at a time (of the
 * platform or of androidx) in the container the screen names, a title in the action bar, a progress dialog and a confirmation
 * dialog. A fragment may name the tag it is kept under.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    /** The id of the view the screen's fragments go into. */
    public abstract int getFragmentContainerViewId();

    public void initToolbar(String title) {
        if (getSupportActionBar() == null) return;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (title != null) getSupportActionBar().setTitle(title);
    }

    /** Shows the fragment in the container, on the back stack when asked. */
    public void openFragment(android.app.Fragment fragment, boolean addToBackStack) {
        String tag = fragment instanceof FragmentInfoProvider ? ((FragmentInfoProvider) fragment).getFragmentTag() : null;
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(getFragmentContainerViewId(), fragment, tag);
        if (addToBackStack) transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    public void openFragment(Fragment fragment, boolean addToBackStack) {
        String tag = fragment instanceof FragmentInfoProvider ? ((FragmentInfoProvider) fragment).getFragmentTag() : null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContainerViewId(), fragment, tag);
        if (addToBackStack) transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    public android.app.Fragment getCurrentAppFragment() {
        return getFragmentManager().findFragmentById(getFragmentContainerViewId());
    }

    public Fragment getCurrentSupportFragment() {
        return getSupportFragmentManager().findFragmentById(getFragmentContainerViewId());
    }

    /** Takes the fragment in the container away. */
    public void removeFragment() {
        android.app.Fragment fragment = getCurrentAppFragment();
        if (fragment != null) getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        Fragment supportFragment = getCurrentSupportFragment();
        if (supportFragment != null) getSupportFragmentManager().beginTransaction().remove(supportFragment).commitAllowingStateLoss();
    }

    public void openProgressDialogFragment(boolean show) {
        if (show && progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, null, true, false);
        } else if (!show && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** A message with up to two buttons that close it; a missing button text leaves that button out. */
    public void openConfirmationDialogFragment(String title, String message, String positive, String negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message);
        if (!TextUtils.isEmpty(positive)) builder.setPositiveButton(positive, null);
        if (!TextUtils.isEmpty(negative)) builder.setNegativeButton(negative, null);
        builder.show();
    }

    /** A fragment that names the tag it is added under. */
    public interface FragmentInfoProvider {
        String getFragmentTag();
    }
}
