/*
 * Lays out a half-width item as a media block floated beside flowing text. The item view must be
 * an ArticleFlowableView. bind reads the nested object, sets the float side from it, binds it with
 * the supplied side holder and binds the text with an internal TextHolder on the same view. Items
 * of the wrong type are logged and skipped.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.util.Log;
import android.view.View;

import com.evrerel.flagship.features.articles.models.HalfWidthContentItem;
import com.evrerel.flagship.features.articles.models.MediaItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.view.ArticleFlowableView;

public class SideHolder extends ArticleContentHolder {
    public static final String TAG = SideHolder.class.getSimpleName();
    public final ArticleContentHolder sideHolder;
    public final TextHolder textHolder;
    public final ArticleFlowableView flowableView;

    public SideHolder(View itemView, ArticleContentHolder sideHolder) {
        super(itemView);
        // The cast requires the item view to be an ArticleFlowableView; any other view throws
        // ClassCastException at construction.
        flowableView = (ArticleFlowableView) itemView;
        // The TextHolder uses the same flowable view as its root.
        textHolder = new TextHolder(flowableView);
        this.sideHolder = sideHolder;
    }

    @Override
    public void bind(Object innerObj, int position, AdapterHelper helper) {
        super.bind(innerObj, position, helper);
        if (!(innerObj instanceof HalfWidthContentItem)) {
            Log.d(TAG, "Item is not a half width content item");
            return;
        }
        HalfWidthContentItem contentItem = (HalfWidthContentItem) innerObj;
        Object item = contentItem.getObj();
        if (item instanceof MediaItem) {
            // The float position is set before the nested media and the text are bound.
            flowableView.setFloatPosition(((MediaItem) item).getFloatPosition());
            sideHolder.bind(item, position, helper);
            textHolder.bind(contentItem.getText(), position, helper);
            // The same text goes to both the TextHolder and the flowable view.
            flowableView.setText(contentItem.getText());
        } else {
            Log.d(TAG, "Nested item is not a media item");
        }
    }
}
