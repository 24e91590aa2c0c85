/*
 * Holds an error row in which the error view and the retry view share a single retry click
 * listener.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;

import com.lorvalor.android.articles.R;

public class ErrorViewHolder extends ScalableViewHolder {

    public final View errorView;
    public final View retryView;

    public ErrorViewHolder(View itemView) {
        super(itemView);
        errorView = itemView.findViewById(R.id.article_native_error);
        retryView = itemView.findViewById(R.id.retry);
    }

    /**
     * Both views get the same listener, so a tap on either one triggers the retry; passing null
     * removes it from both.
     */
    public void setOnRetryClickListener(View.OnClickListener listener) {
        errorView.setOnClickListener(listener);
        retryView.setOnClickListener(listener);
    }
}
