/*
 * Base holder for article list rows: bind only records the item for getItem, and unbind does
 * nothing, leaving both for subclasses to extend.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ArticleContentHolder extends RecyclerView.ViewHolder {
    public Object item;

    public ArticleContentHolder(View itemView) {
        super(itemView);

    }

    public void bind(Object item, int position, AdapterHelper adapter) {

        this.item = item;
    }

    public void unbind() {

    }

    public Object getItem() {
        return item;
    }
}
