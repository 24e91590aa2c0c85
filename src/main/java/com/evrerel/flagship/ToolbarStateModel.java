package com.evrerel.flagship;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

/**
 * Controls the state of the Toolbar widget.
 */
@SuppressWarnings({"WeakerAccess", "unused", "SameParameterValue"})
public class ToolbarStateModel {

    /**
     * Reference to activity hosting the Toolbar.
     */
    public final AppCompatActivity activity;

    /**
     * Reference to the toolbar instance.
     */
    public final Toolbar toolbar;

    /**
     * Representing the logo, with 0 or less meaning none.
     */
    public int logoRes = 0;

    /**
     * Representing the Title, null meaning none.
     */
    public String title = null;

    /**
     * true if we should show the Home Up button in the action bar view.
     */
    public boolean showHomeUp = false;

    /**
     * true if we should show the search in the action bar view.
     */
    public boolean showSearchView = false;

    /**
     * Reference to a searchView which is integrated into the toolbar, or null if not present.
     */
    public SearchView searchView;

    /**
     * Constructor.
     * @param activity the activity with this toolbar.
     * @param toolbarResId The id of the toolbar to retrieve from within the activity.
     * @param logoRes The id of the logo of the toolbar.
     */
    public ToolbarStateModel(final AppCompatActivity activity,
                      @IdRes final int toolbarResId,
                      @DrawableRes final int logoRes) {
        this.activity = activity;
        // findViewById must return a Toolbar here, because the calls below use it without a null
        // check.
        toolbar = activity.findViewById(toolbarResId);
        this.logoRes = logoRes;
        this.showHomeUp = false;
        this.showSearchView = false;
        this.title = null;

        // attach to owning activity
        activity.setSupportActionBar(toolbar);

        // Set logo to drawable
        if (logoRes > 0) {
            toolbar.setLogo(logoRes);
        } else {
            toolbar.setLogo(null);
        }

        // Navigation click acts as back press
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                activity.onBackPressed();
            }
        });
        // The fields above are reset before this call, so the first apply shows the logo with no
        // title and hides Up.
        applyToolbarStateModel(true);
    }

    /**
     * Apply the current state to the toolbar and widgets.
     * @param applySearchView true if we should also apply the search view attributes.
     */
    public final void applyToolbarStateModel(final boolean applySearchView) {
        // Apply title and logo
        if (!TextUtils.isEmpty(title)) {
            // A non-empty title replaces the logo, so after an apply the title and logo are never
            // shown together.
            toolbar.setTitle(title);
            toolbar.setLogo(null);
        } else {
            // A null or empty title falls back to the logo, which is shown only when logoRes is
            // positive.
            toolbar.setTitle("");
            if (logoRes > 0) {
                toolbar.setLogo(logoRes);
            } else {
                toolbar.setLogo(null);
            }
        }

        // Apply isIconified when it is present.
        if (searchView != null && applySearchView) {
            // Remove any previous query text.
            if (!TextUtils.isEmpty(searchView.getQuery())) {
                // Passing false clears the text without submitting it as a query.
                searchView.setQuery("", false);
            }
            // Apply the boolean state.
            searchView.setIconified(!showSearchView);
        }

        // Search mode overrides the title and logo chosen above and forces the Up button on,
        // whatever showHomeUp says.
        if (showSearchView) {
            // Hide logo on search.
            toolbar.setLogo(null);
            toolbar.setTitle("");

            // Enable Up button on search, to hide search box.
            final ActionBar ab = activity.getSupportActionBar();
            // getSupportActionBar can return null; the Up state is then left untouched.
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
            }
        } else {
            boolean show = showHomeUp;

            // Otherwise show the Up button only when requested.
            final ActionBar ab = activity.getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(show);
            }
        }
    }

    /**
     * Return a reference to the current toolbar.
     * @return the toolbar being managed.
     */
    public Toolbar getToolbar() {
        return this.toolbar;
    }

    /**
     * Hide the search bar immediately when something else is selected.
     */
    public void hideSearchView() {
        if (searchView == null) return;
        // Hide only when previously visible (not iconified).
        if (!searchView.isIconified()) {
            // Only an expanded search view resets the state. Focus and keyboard are cleared in
            // either case.
            showSearchView = false;
            applyToolbarStateModel(true);
        }
        searchView.clearFocus();
        // Asks the window to keep the soft keyboard hidden whenever it gains focus, not just this
        // once.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Set whether or not to display the Home Up button.
     * @param showHomeUp true to show Home Up.
     */
    public void setShowHomeUp(final boolean showHomeUp) {
        this.showHomeUp = showHomeUp;
        // Applying with true also clears any query text and re-syncs the search view's iconified
        // state.
        applyToolbarStateModel(true);
    }
}
