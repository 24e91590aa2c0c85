package com.evrerel.flagship.features.articles.recycler;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Animates the rows of an article list as an embedded gallery opens and closes. While rows are
 * being removed, they are drawn first, so that the rows sliding into their place cover them.
 */
public class ArticleItemAnimator extends DefaultItemAnimator {
    public final RecyclerView recyclerView;
    public final ArticleContentRecyclerAdapter adapter;
    public final int highlightedPosition;
    public final GalleryHelper galleryHelper;

    public ArticleItemAnimator(RecyclerView recyclerView, ArticleContentRecyclerAdapter adapter, int highlightedPosition,
                               GalleryHelper galleryHelper) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.highlightedPosition = highlightedPosition;
        this.galleryHelper = galleryHelper;
    }

    public RecyclerView.ChildDrawingOrderCallback getChildDrawingOrderCallback() {
        return new RecyclerView.ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                // Children being removed (no adapter position) come first, the rest keep their order.
                int removed = 0;
                for (int c = 0; c < childCount; c++) {
                    if (isRemoved(c)) {
                        if (removed == i) {
                            return c;
                        }
                        removed++;
                    }
                }
                int kept = removed;
                for (int c = 0; c < childCount; c++) {
                    if (!isRemoved(c)) {
                        if (kept == i) {
                            return c;
                        }
                        kept++;
                    }
                }
                return i;
            }

            private boolean isRemoved(int child) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(child));
                return holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION;
            }
        };
    }
}
