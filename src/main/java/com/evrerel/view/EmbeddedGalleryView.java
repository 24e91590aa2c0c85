package com.evrerel.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The button under the first photos of an embedded gallery that opens the rest; it tells how many
 * photos are hidden.
 */
public class EmbeddedGalleryView extends FrameLayout {
    public final Button openButton;
    public int childrenCount;

    public EmbeddedGalleryView(Context context) {
        super(context);
        openButton = new Button(context);
        addView(openButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setEmbeddedGalleryChildrenCount(0);
    }

    public void setEmbeddedGalleryChildrenCount(int count) {
        childrenCount = count;
        openButton.setText(count > 0 ? "View all (+" + count + ")" : "View all");
    }

    public void setOpenClickListener(OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }
}
