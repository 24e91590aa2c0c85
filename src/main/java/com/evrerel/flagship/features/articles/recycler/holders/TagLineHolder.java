/*
 * Wraps a view that is itself a TaglineView and passes the helper's night-mode flag to it on each
 * bind; the bound item goes only to the base class.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;

import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.flagship.features.articles.recycler.TaglineView;

public class TagLineHolder extends ArticleContentHolder {


    public final TaglineView tagLineView;

    public TagLineHolder(View itemView) {
        super(itemView);
        // The root item view is cast directly, so the layout's root must be a TaglineView.
        tagLineView = (TaglineView) itemView;
    }


    @Override
    public void bind(Object innerObj, int position, AdapterHelper helper) {

        super.bind(innerObj, position, helper);
        // Set again on every bind so a recycled view follows the current mode.
        tagLineView.setNightMode(helper.isNightMode());
    }


}
