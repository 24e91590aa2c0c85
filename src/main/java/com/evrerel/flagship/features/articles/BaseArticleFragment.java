/*
 * Base fragment that requires its host to be an ArticleManagerProvider. It captures the host on
 * attach and clears it on detach, so subclasses can get the article manager stream while attached.
 */
package com.evrerel.flagship.features.articles;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import rx.Observable;

/**
 * Fragment base class in order to make the consumer provide us articles to show
 */
public abstract class BaseArticleFragment extends Fragment {

    public ArticleManagerProvider articleManagerProvider;

    /**
     * Throws NullPointerException if called before onAttach or after onDetach, because the
     * provider is null then.
     */
    public Observable<? extends ArticleManager> getArticleManager() {
        return articleManagerProvider.getArticleManager();
    }

    @CallSuper
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ArticleManagerProvider) {
            articleManagerProvider = (ArticleManagerProvider) activity;
        } else {
            // Failing at attach makes a host without the interface crash at once, not at first use
            // of the manager.
            throw new IllegalArgumentException(String.format("Context must implement %s interface to use this fragment", ArticleManagerProvider.class.getName()));
        }
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        articleManagerProvider = null;
    }

}
