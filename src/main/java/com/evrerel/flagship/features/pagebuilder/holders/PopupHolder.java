/*
 * Base holder for popup cells that wires a close control: the layout must contain a view with id
 * close, and binding sends a click on it to the environment.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.view.View;

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.Item;
import com.lorvalor.android.sections.R;

public abstract class PopupHolder extends SectionLayoutView.VH {

    public final View closeView;

    public PopupHolder(View itemView) {
        super(itemView);
        closeView = itemView.findViewById(R.id.close);
    }

    @Override
    public void bind(final Item item, int position) {
        addRippleEffectToViews(closeView);
        // The listener captures the item passed to this bind, so each rebind replaces it; a click
        // with no environment set is ignored.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (environment != null) {
                    environment.onPopupCloseClicked(item);
                }
            }
        });
    }

}
