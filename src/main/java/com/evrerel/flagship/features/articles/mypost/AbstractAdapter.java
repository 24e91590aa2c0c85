package com.evrerel.flagship.features.articles.mypost;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter whose rows report taps by position.
 */
public abstract class AbstractAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface ClickListener {
        void onClick(int position);
    }

    public abstract void setClickListener(ClickListener clickListener);
}
