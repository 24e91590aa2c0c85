/*
 * Shows a list of article-status rows, each built as a text or photo module from the item's own
 * type, followed by one footer row once the list is non-empty. A swipe does not delete a row at
 * once: pendingRemoval puts the item into a second list and rebinds it, and binding hides every
 * item in that list, so restoreAllPending can later bring it back. The items list and the pending
 * list are state the fragment also reads, to build its URL list and to commit removals. Row clicks
 * reach the registered ClickListener with the row's current adapter position.
 */
package com.evrerel.flagship.features.articles.mypost;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrerel.flagship.features.articles.models.UserArticleStatus;
import com.evrerel.view.ImageStreamModule;
import com.evrerel.view.StreamModuleView;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for {@link UserArticleStatusRecyclerFragment}
 */
public class UserArticleStatusAdapter extends AbstractAdapter<UserArticleStatusAdapter.BaseViewHolder> {
    /**
     * getItemViewType returns an item's getType() unchanged; onCreateViewHolder builds a text row
     * for TYPE_NO_PHOTO, a footer for TYPE_FOOTER and a photo row for any other value.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_NO_PHOTO = 1;
    public static final int TYPE_FOOTER = 3;

    public final AnimatedImageLoader imageLoader;
    /**
     * Replaced by setItems; the fragment keeps a URL list that matches it index for index.
     */
    public List<UserArticleStatus> items;
    public boolean nightMode;
    public ClickListener clickListener;
    /**
     * Items swiped away but not yet committed; they stay in items so positions do not shift, and
     * onBindViewHolder hides them. Membership is tested with contains, so it depends on
     * UserArticleStatus equality.
     */
    public List<UserArticleStatus> itemsPendingRemoval;

    public UserArticleStatusAdapter(@NonNull AnimatedImageLoader imageLoader) {
        items = new ArrayList<>();
        this.imageLoader = imageLoader;
        itemsPendingRemoval = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        // One extra row for the footer, only when there are items: 3 items give 4 rows with the
        // footer at position 3, while 0 items give 0 rows and no footer.
        return count > 0 ? count +1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The position just past the last item is the footer; every smaller position indexes
        // items.
        if (items.size() > 0 && position == items.size()) {
            type = TYPE_FOOTER;
        } else {
            UserArticleStatus article = items.get(position);
            type = article.getType();
        }
        return type;
    }

    public List<UserArticleStatus> getItems() {
        return items;
    }

    public int getNumPendingRemoval() {
        return itemsPendingRemoval.size();
    }

    public List<UserArticleStatus> getRemovedItems() {
        return itemsPendingRemoval;
    }

    /**
     * Position must be an item position, not the footer, or items.get throws; the fragment's swipe
     * handler checks this. Rebinding the row hides it, and swiping an item that is already pending
     * changes nothing.
     */
    public void pendingRemoval(int position) {
        final UserArticleStatus article = items.get(position);
        if (!itemsPendingRemoval.contains(article)) {
            itemsPendingRemoval.add(article);
            notifyItemChanged(position);
        }
    }

    /**
     * Clears the item from the pending list too, so a restore afterwards does not look for it;
     * later rows move up by one.
     */
    public void remove(int position) {
        final UserArticleStatus article = items.get(position);
        if (itemsPendingRemoval.contains(article)) {
            itemsPendingRemoval.remove(article);
        }
        if (items.contains(article)) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeAllPending() {
        itemsPendingRemoval.clear();
    }

    /**
     * Each pending item is found again by indexOf in items and rebound, which makes
     * onBindViewHolder show it again; the list is emptied only after the loop.
     */
    public void restoreAllPending() {
        for (UserArticleStatus article : itemsPendingRemoval) {
            int pos = items.indexOf(article);
            notifyItemChanged(pos);
        }
        itemsPendingRemoval.clear();
    }

    @Override public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Clears pending removals first so no hidden rows carry over to the new list. It does not
     * notify the view, so the caller must refresh it, as the fragment's data load does.
     */
    public void setItems(List<UserArticleStatus> items) {
        removeAllPending();
        this.items = items;
    }

    /**
     * Rebinds every row so each picks up the new mode.
     */
    public void setNightMode(boolean enabled) {
        nightMode = enabled;
        notifyDataSetChanged();
    }

    @Override public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // Only article rows are bound; the footer holder has nothing to fill.
        if (viewHolder instanceof ArticleActivityHolder) {
            final ArticleActivityHolder holder = (ArticleActivityHolder) viewHolder;
            final UserArticleStatus finalItem = items.get(position);

            if (itemsPendingRemoval.contains(finalItem)) {
                // A recycled holder keeps this GONE state, which is why the other branch sets
                // VISIBLE again.
                holder.panel.setVisibility(View.GONE);
            } else {
                holder.panel.setTag(position);
                holder.panel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // The position is read when the click happens, not taken from bind
                            // time, so it stays right after earlier rows are removed.
                            clickListener.onClick(holder.getAdapterPosition());
                        }
                    }
                });

                holder.panel.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                holder.bindHolder(finalItem, nightMode);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(
                    inflater.inflate(R.layout.footer_item, parent, false));
        } else if (viewType == TYPE_NO_PHOTO) {
            View panel = inflater.inflate(R.layout.sf_module_stream_text, parent, false);
            return new ArticleActivityHolder(panel);
        } else {
            View panel = inflater.inflate(R.layout.sf_module_stream_photo, parent, false);
            return new MenuSavedPhotoItemHolder(panel);
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ArticleActivityHolder extends BaseViewHolder {
        public StreamModuleView panel;

        public ArticleActivityHolder(View itemView) {
            super(itemView);

            initViews(itemView);
        }

        /**
         * Sets the mode before the text fields so each field is drawn in the current mode.
         */
        public void bindHolder(@NonNull UserArticleStatus article, boolean nightMode) {
            // Binding views with data
            panel.setNightMode(nightMode);
            panel.setHeadline(article.getHeadline());
            panel.setTime(article.getTimeStamp());
            panel.setLabelAndByline("", article.getByLine());
            panel.setBlurb(article.getSummary());
        }

        /**
         * Runs from the constructor, so a subclass override runs instead and must assign panel
         * itself. Caps the time-and-blurb text at the max_lines integer resource and ends it with
         * an ellipsis.
         */
        public void initViews(View itemView) {
            panel =
                    (StreamModuleView) itemView.findViewById(R.id.sf_module_text_panel);
            TextView tv = panel.getTimeAndBlurbView();
            tv.setMaxLines(itemView.getResources().getInteger(R.integer.max_lines));
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Not static so bindHolder can reach the adapter's imageLoader.
     */
    public class MenuSavedPhotoItemHolder extends ArticleActivityHolder {

        public MenuSavedPhotoItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindHolder(@NonNull UserArticleStatus item, boolean nightMode) {
            // Fills the text fields as a text row does, then sets a 1.0 aspect ratio and loads the
            // image through the shared loader; the casts hold because initViews stored an
            // ImageStreamModule in panel.
            super.bindHolder(item, nightMode);
            // Binding views with data
            ((ImageStreamModule) panel).setAspectRatio(1.0f);
            ((ImageStreamModule)panel).setImageUrl(item.getImageUrl(), imageLoader, false);
        }

        /**
         * Replaces the parent's lookup because photo layouts hold the panel under a different id
         * and of a subtype, ImageStreamModule.
         */
        @Override
        public void initViews(View itemView) {
            panel =
                    (ImageStreamModule) itemView.findViewById(R.id.sf_module_phone_panel);
            TextView tv = panel.getTimeAndBlurbView();
            tv.setMaxLines(itemView.getResources().getInteger(R.integer.max_lines));
            tv.setEllipsize(TextUtils.TruncateAt.END);

        }
    }
}
