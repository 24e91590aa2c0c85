/*
 * Provides a swipe-to-remove list of articles for one status type chosen by each subclass. On
 * every resume it waits for the first non-null ArticleManager, loads the items of that type, and
 * fills the adapter and a URL list with one entry per item, so a row's position is also the index
 * used when the tapped article is opened. A swipe only marks a row as pending and shows an undo
 * snackbar with a five-second timer; undo restores the rows, while the timer ending without undo
 * asks ArticleManager to clear that status for all pending items. Two flags tell the timer's
 * unsubscribe action whether to dismiss the snackbar and whether to commit.
 */
package com.evrerel.flagship.features.articles.mypost;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.evrerel.flagship.features.articles.ArticleManager;
import com.evrerel.flagship.features.articles.ArticleManagerProvider;
import com.evrerel.flagship.features.articles.BaseArticleFragment;
import com.evrerel.flagship.features.articles.Utils;
import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.flagship.features.nightmode.NightModeProvider;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * UserArticleStatusRecyclerFragment serves as a base for those {@link BaseArticleFragment} that want
 * to use as content a list of articles of a given
 * {@link UserArticleStatus.Type}
 */
public abstract class UserArticleStatusRecyclerFragment extends BaseArticleFragment {
    public static final String TAG = UserArticleStatusRecyclerFragment.class.getName();
    public UserArticleStatusAdapter adapter;
    public RecyclerView rv;
    public View emptyListView;
    public TextView emptyListTitle;
    public TextView emptyListDescription;
    public Snackbar snackbar;
    /**
     * Holds the URLs in adapter order; a click's position indexes into it.
     */
    public ArrayList<String> urls;
    public Subscription dataSub;
    public Subscription snackbarSub;
    public Subscription nightModeSub;
    /**
     * When true, the timer's unsubscribe action skips committing pending removals; it is raised
     * while the timer is being replaced and on undo.
     */
    public boolean shouldBlockRemoval;
    /**
     * When true, the unsubscribe action leaves the snackbar on screen, so one timer can replace
     * another without hiding it.
     */
    public boolean shouldBlockDismiss;
    public View root;

    /**
     * Keeps item order, so each URL's index equals its item's adapter position.
     */
    public static List<String> getArticleUrls(List<UserArticleStatus> items) {
        List<String> urls = new ArrayList<>();
        for (UserArticleStatus item : items) {
            urls.add(item.getArticleUrl());
        }
        return urls;
    }

    /**
     * Returns null when the activity is gone or finishing, and onCreateView then sets no adapter.
     * The cast relies on the check in onAttach.
     */
    private UserArticleStatusAdapter initAdapter() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        AnimatedImageLoader imageLoader = ((ImageLoaderProvider) activity).getImageLoader();
        adapter = new UserArticleStatusAdapter(imageLoader);
        adapter.setClickListener(new AbstractAdapter.ClickListener() {
            @Override public void onClick(int position) {
                // Pending rows keep their place in the adapter, so the clicked position still
                // matches the URL list.
                if (!urls.isEmpty()) {
                    articleManagerProvider
                            .openArticles(UserArticleStatusRecyclerFragment.this.getSectionName(),
                                    urls, position);
                } else {
                    Log.d(TAG, "No urls are present.");
                }
            }
        });
        return adapter;
    }

    private void initData() {
        // Takes only the first non-null ArticleManager, then loads the articles of the subclass's
        // status type. An error is logged and becomes an empty list, so the empty-state view shows
        // instead of the load failing.
        dataSub = getArticleManager()
                .filter(new Func1<ArticleManager, Boolean>() {
                    @Override
                    public Boolean call(ArticleManager articleManager) {
                        return articleManager != null;
                    }
                })
                .take(1)
                .flatMap(new Func1<ArticleManager, Observable<List<UserArticleStatus>>>() {
                    @Override
                    public Observable<List<UserArticleStatus>> call(ArticleManager articleManager) {
                        return articleManager
                                .getUserArticlesByStatusType(getUserArticleStatusType());
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<UserArticleStatus>>>() {
                    @Override public Observable<? extends List<UserArticleStatus>> call(Throwable throwable) {
                        Log.e(TAG, "Data initialization error", throwable);
                        return Observable.just(Collections.<UserArticleStatus>emptyList());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<UserArticleStatus>>() {
                    @Override
                    public void call(List<UserArticleStatus> savedArticles) {
                        // Check if fragment is attached to Activity
                        if (getActivity() == null) {
                            return;
                        }

                        // Refilled before setItems so the URL list and the adapter hold the same
                        // items in the same order.
                        urls.clear();
                        // One URL per item, in order, so indices match adapter positions.
                        urls.addAll(getArticleUrls(savedArticles));
                        // setItems drops any pending removals and does not notify, hence the full
                        // refresh that follows.
                        adapter.setItems(savedArticles);
                        adapter.notifyDataSetChanged();

                        toggleEmptyListView();
                    }
                });
    }

    private void initOnTouchHelper() {
        // Drag directions are 0 and onMove returns false, so rows can only be swiped, left or
        // right.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                    RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int pos = viewHolder.getAdapterPosition();
                // The footer has no article behind it
                if (pos == RecyclerView.NO_POSITION || pos >= adapter.getItems().size()) {
                    return;
                }

                // The row stays in the adapter and is hidden on rebind; the removal is committed
                // only when the undo timer runs out. Example: swiping two rows within five seconds
                // shows "1 Removed", then "2 Removed", and one commit covers both.
                adapter.pendingRemoval(pos);
                if(adapter.getNumPendingRemoval() > 0) {
                    notifyUserPendingRemoval();
                    toggleEmptyListView();
                }
            }
        }).attachToRecyclerView(rv);
    }

    private void initSnackbar() {
        // Reuses a snackbar that is still on screen; onDismissed below clears the field so a later
        // swipe builds a new one.
        if (snackbar != null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        View parent = null;
        if (getView() != null && getView().getParent() instanceof View) {
            parent = (View) getView().getParent();
        }

        if (parent == null) {
            Log.wtf(TAG, "View parent is null");
            return;
        }

        // Indefinite length, so it goes away only through the timer's unsubscribe action or
        // through dismissal elsewhere.
        Snackbar snackbar = Snackbar.make(parent, "", Snackbar.LENGTH_INDEFINITE);

        String actionText = getString(R.string.undo);
        View.OnClickListener listener = new View.OnClickListener() {
            // The flags are set before the timer is ended so its unsubscribe action dismisses the
            // snackbar but skips the commit; restoring before toggleEmptyListView lets the pending
            // count drop to 0 so the list shows again.
            @Override public void onClick(View v) {
                shouldBlockRemoval = true;
                shouldBlockDismiss = false;
                Utils.unsubscribe(snackbarSub);
                adapter.restoreAllPending();
                toggleEmptyListView();
            }
        };
        snackbar.setAction(actionText, listener);

        Snackbar.Callback snackbarCallback = new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                UserArticleStatusRecyclerFragment.this.snackbar = null;
            }
        };
        snackbar.addCallback(snackbarCallback);
        // Stored in the field before the styling below, since the timer callbacks reach it only
        // through the field.
        this.snackbar = snackbar;

        // customize Snackbar
        Snackbar snack = this.snackbar;
        View rootView = snack.getView();
        // The cast requires that the snackbar's view sits in a CoordinatorLayout.
        CoordinatorLayout.LayoutParams paramsSnack =
                (CoordinatorLayout.LayoutParams) rootView.getLayoutParams();
        paramsSnack.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
        paramsSnack.gravity = Gravity.BOTTOM | Gravity.CENTER;
        rootView.setLayoutParams(paramsSnack);
        rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dialog_blue_bg));

        // customize action color
        int actionTextColor = ContextCompat.getColor(getContext(), R.color.white);
        snack.setActionTextColor(actionTextColor);
    }

    /**
     * Both flags are raised before the running timer is ended, so its unsubscribe action neither
     * dismisses the snackbar nor commits; the pending items carry over to the new timer, which
     * restarts the five-second wait.
     */
    private void notifyUserPendingRemoval() {
        initSnackbar();

        shouldBlockRemoval = true;
        shouldBlockDismiss = true;
        Utils.unsubscribe(snackbarSub);
        // doOnSubscribe runs as soon as subscribe is called: it writes the current pending count,
        // shows the snackbar if hidden, and lowers both flags so the end of this timer will
        // dismiss and commit.
        snackbarSub = Observable.timer(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Ending the subscription on completion is what triggers the
                        // doOnUnsubscribe action below.
                        Utils.unsubscribe(snackbarSub);
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                        // Set the message
                        String messageText =
                                String.format(Locale.US, "%d Removed", adapter.getNumPendingRemoval());
                        snackbar.setText(messageText);

                        // show Snackbar
                        if (!snackbar.isShown()) {
                            snackbar.show();
                        }

                        // Set flags
                        shouldBlockRemoval = false;
                        shouldBlockDismiss = false;
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // With both flags false, as after a timer that ran its full course, the
                        // snackbar is dismissed.
                        if (!shouldBlockDismiss && snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                        }

                        // Sends the whole pending list to ArticleManager with status false for
                        // this fragment's type; after undo, shouldBlockRemoval is true, so nothing
                        // is sent.
                        if (!shouldBlockRemoval && adapter.getNumPendingRemoval() > 0) {
                            getArticleManager()
                                    .filter(new Func1<ArticleManager, Boolean>() {
                                        @Override public Boolean call(ArticleManager articleManager) {
                                            return articleManager != null;
                                        }
                                    })
                                    .take(1)
                                    .flatMap(new Func1<ArticleManager, Observable<Void>>() {
                                        @Override public Observable<Void> call(ArticleManager articleManager) {
                                            return articleManager
                                                    .setUserArticleStatus(false,
                                                            null, adapter.getRemovedItems(),
                                                            null, getUserArticleStatusType());
                                        }
                                    })
                                    .take(1)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<Void>() {
                                        @Override public void onCompleted() {
                                            Log.d(TAG, "onCompleted() called");
                                        }

                                        // Failures are only logged; the pending rows stay hidden
                                        // and nothing retries.
                                        @Override public void onError(Throwable error) {
                                            Log.d(TAG, "onError() called");
                                        }

                                        @Override public void onNext(Void aVoid) {
                                            Log.d(TAG, "onNext() called");
                                        }
                                    });
                        }
                    }
                }).subscribe();
    }

    public abstract String getEmptyListDescription();

    public abstract String getEmptyListTitle();

    public abstract UserArticleStatus.Type getUserArticleStatusType();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initAdapter casts the activity to ImageLoaderProvider, so a host without it fails here,
        // at attach time.
        if (!(activity instanceof ImageLoaderProvider)) {
            throw new IllegalStateException(
                    String.format(Locale.US, "Activity %s must implement %s interface to host this "
                                    + "fragment", activity.getClass(),
                            ImageLoaderProvider.class));
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_abstract_recycler, container, false);
        rv = (RecyclerView) root.findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(initAdapter());

        emptyListView = root.findViewById(R.id.empty_list_container);
        emptyListTitle = (TextView) root.findViewById(R.id.empty_list_title);
        emptyListTitle.setText(getEmptyListTitle());
        emptyListDescription = (TextView) root.findViewById(R.id.empty_list_text);
        emptyListDescription.setText(getEmptyListDescription());

        // Created here, before onResume's first load and before any click can read it.
        urls = new ArrayList<>();
        initOnTouchHelper();

        return root;
    }

    @Override public void onPause() {
        // If the undo timer is running its flags are already false, so ending snackbarSub here
        // dismisses the snackbar and commits the pending removals at once.
        Utils.unsubscribe(nightModeSub, dataSub, snackbarSub);
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        // Reloads on every resume, replacing the items and clearing any pending removals.
        initData();

        // The cast throws if the activity is not a NightModeProvider; that is caught and logged,
        // and the default colors stay.
        try {
            nightModeSub = ((NightModeProvider) getActivity()).getNightModeManager()
                    .getNightModeStatus()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override public void call(Boolean isNightModeOn) {
                            // Applies the mode to the rows, the background and the empty-state
                            // text together on the main thread.
                            adapter.setNightMode(isNightModeOn);
                            int res =
                                    isNightModeOn ? R.color.background_black : R.color.section_front_background;
                            root.setBackgroundColor(ContextCompat.getColor(getContext(), res));

                            res = isNightModeOn ? R.color.saved_articles_label_color_night :
                                    R.color.black;
                            emptyListTitle.setTextColor(ContextCompat.getColor(getContext(), res));
                            emptyListDescription.setTextColor(ContextCompat.getColor(getContext(), res));
                        }
                    }, new Action1<Throwable>() {
                        @Override public void call(Throwable throwable) {
                            Log.e(TAG, "Night mode error", throwable);
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "Night mode provider error", e);
        }
    }

    public abstract String getSectionName();

    private void toggleEmptyListView() {
        // The count of article items excludes the footer row; the rows hidden as pending are
        // subtracted from it.
        final boolean listEmpty = adapter.getItems().size() - adapter.getNumPendingRemoval() == 0;
        // Example: 3 items with all 3 pending gives 0, so the empty view replaces the list; undo
        // brings the count back to 3.
        emptyListView.setVisibility(listEmpty ? View.VISIBLE : View.GONE);
        rv.setVisibility(listEmpty ? View.GONE : View.VISIBLE);

        // When the list turns empty the toolbars are shown, only if the host is an
        // ArticleManagerProvider that is not finishing.
        if (listEmpty && getActivity() instanceof ArticleManagerProvider
                && !getActivity().isFinishing()) {
            ((ArticleManagerProvider) getActivity()).showToolbars();
        }
    }
}
