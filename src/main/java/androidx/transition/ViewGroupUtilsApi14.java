package androidx.transition;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.evrerel.flagship.content.notifications.NotificationData;
import com.evrerel.flagship.features.pagebuilder.ChainIterator;
import com.google.gson.Gson;
import com.evrerel.flagship.features.pagebuilder.ColumnItemIterator;
import com.evrerel.flagship.features.pagebuilder.ColumnSingleItemIterator;
import com.evrerel.flagship.features.pagebuilder.GridCellFactory;
import com.evrerel.flagship.features.pagebuilder.GridIterator;
import com.evrerel.flagship.features.pagebuilder.ModelHelper;
import com.evrerel.flagship.features.pagebuilder.ParallelBorderedGridIterator;
import com.evrerel.flagship.features.pagebuilder.ParallelGridIterator;
import com.evrerel.flagship.features.pagebuilder.SequenceGridIterator;
import com.evrerel.flagship.features.sections.model.Chain;
import com.evrerel.flagship.features.sections.model.Column;
import com.evrerel.flagship.features.sections.model.Container;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.LinkType;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's own static helpers, which the shrinker had merged into this library class name: the
 * page-builder grid and a text-with-icon helper.
 */
public final class ViewGroupUtilsApi14 {

    private ViewGroupUtilsApi14() {
    }

    /**
     * Lays a container's items out on a grid of totalUnits: each item takes its width in units
     * (a Chain its own grid, a Column its own column, any other item a column of its own), side
     * by side until a row is
     * full; an item that no longer fits starts the next row. A container with vertical rules
     * separates its columns with borders. ignoreLastBorder leaves out the bottom border of each
     * column's last item.
     */
    public static GridIterator makeGrid(int totalUnits, Container container, ScreenSize screenSize,
            GridCellFactory cellFactory, boolean ignoreLastBorder) {
        List<GridIterator> rows = new ArrayList<>();
        List<GridIterator> row = new ArrayList<>();
        List<Float> weights = new ArrayList<>();
        int free = totalUnits;
        for (Item item : container.getItems()) {
            int units = ModelHelper.getItemWidthInUnits(item, screenSize);
            if (units <= 0) {
                continue;
            }
            if (units > free) {
                addRow(rows, row, weights, container, screenSize, cellFactory);
                free = totalUnits;
            }
            if (item instanceof Chain) {
                row.add(new ChainIterator(screenSize, cellFactory, (Chain) item));
            } else {
                ColumnItemIterator column = item instanceof Column
                        ? new ColumnItemIterator(screenSize, cellFactory, (Column) item)
                        : new ColumnSingleItemIterator(screenSize, cellFactory, item);
                column.ignoreLastBorder = ignoreLastBorder;
                row.add(column);
            }
            weights.add(units / (float) totalUnits);
            free -= units;
        }
        addRow(rows, row, weights, container, screenSize, cellFactory);
        return rows.size() == 1 ? rows.get(0) : new SequenceGridIterator(screenSize, rows);
    }

    private static void addRow(List<GridIterator> rows, List<GridIterator> row, List<Float> weights,
            Container container, ScreenSize screenSize, GridCellFactory cellFactory) {
        if (row.isEmpty()) {
            return;
        }
        float[] w = new float[weights.size()];
        for (int i = 0; i < w.length; i++) {
            w[i] = weights.get(i);
        }
        if (row.size() == 1 && w[0] >= 1f) {
            rows.add(row.get(0));
        } else if (container.getIncludeVerticalRule()) {
            rows.add(new ParallelBorderedGridIterator(screenSize, cellFactory, new ArrayList<>(row), w,
                    cellFactory.getVerticalBorderWidth(), container));
        } else {
            rows.add(new ParallelGridIterator(screenSize, new ArrayList<>(row), w));
        }
        row.clear();
        weights.clear();
    }

    /**
     * The text followed by the drawable, drawn widthDp by heightDp.
     */
    public static CharSequence appendDrawable(CharSequence text, Context context, int drawableRes,
            int widthDp, int heightDp) {
        SpannableStringBuilder result = new SpannableStringBuilder(text).append("  ");
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            float density = context.getResources().getDisplayMetrics().density;
            drawable.setBounds(0, 0, Math.round(widthDp * density), Math.round(heightDp * density));
            result.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), result.length() - 1,
                    result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /** Opens a web link (terms, privacy policy, a link in an article) in the browser. */
    public static void openWeb(Context context, String url) {
        if (context == null || url == null) return;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Closes a reader or stream, ignoring null and any failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** Adds the image url of every feature item in the items (containers included) to images. */
    public static void extractImages(List<String> images, List<? extends Item> items) {
        for (FeatureItem item : featureItems(items, new ArrayList<>())) {
            if (item.getMedia() != null && item.getMedia().getUrl() != null) images.add(item.getMedia().getUrl());
        }
    }

    /** Adds the url of every article, blog and video link in the items (containers included) to articles. */
    public static void extractFeatures(List<? extends Item> items, List<String> articles) {
        for (FeatureItem item : featureItems(items, new ArrayList<>())) {
            if (item.getLink() != null && item.getLink().getUrl() != null && (item.getLink().getType() == LinkType.ARTICLE
                    || item.getLink().getType() == LinkType.BLOG || item.getLink().getType() == LinkType.VIDEO)) {
                articles.add(item.getLink().getUrl());
            }
        }
    }

    private static List<FeatureItem> featureItems(List<? extends Item> items, List<FeatureItem> results) {
        if (items == null) return results;
        for (Item item : items) {
            if (item instanceof Feature && ((Feature) item).getItems() != null) {
                for (BaseFeatureItem inner : ((Feature) item).getItems()) {
                    if (inner instanceof FeatureItem) results.add((FeatureItem) inner);
                }
            } else if (item instanceof Container) {
                featureItems(((Container) item).getItems(), results);
            }
        }
        return results;
    }

    /** A push's properties (keyed by the payload's names) as the alert they make. */
    public static NotificationData fromMap(Map<String, String> properties) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(properties), NotificationData.class);
    }
}
