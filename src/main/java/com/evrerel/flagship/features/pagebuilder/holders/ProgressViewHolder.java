/*
 * Binds a progress cell by painting its root view white; the item and position are not used.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.graphics.Color;
import android.view.View;

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.Item;

public class ProgressViewHolder extends SectionLayoutView.VH implements StyleHolder {

    public ProgressViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Item item, int position) {
        itemView.setBackgroundColor(Color.WHITE);
    }
}
