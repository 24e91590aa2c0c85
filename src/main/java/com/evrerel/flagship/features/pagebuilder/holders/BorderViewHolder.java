/*
 * Shows or hides a cell divider drawn by a CellBorderView, choosing its style and margins from the
 * bound item and the holder's cellInfo. Horizontal dividers take the item's bottom border style.
 * Vertical dividers get no style and are inset by a dimension resource at the top, the bottom, or
 * both, when the cell lines up with its parent's edge.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import android.view.View;
import android.view.ViewGroup;

import com.evrerel.flagship.features.pagebuilder.CellBorderView;
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView;
import com.evrerel.flagship.features.sections.model.Item;
import com.lorvalor.android.sections.R;

public class BorderViewHolder extends SectionLayoutView.VH implements StyleHolder {

  public final CellBorderView borderView;
  public final boolean horizontal;
  public final int dividerMargin;

  public BorderViewHolder(View view, boolean horizontal) {
    super(view);
    this.horizontal = horizontal;
    this.borderView = (CellBorderView) itemView.findViewById(R.id.border_view);
    // Pixel size of the inset added to a vertical divider's top or bottom edge.
    this.dividerMargin = itemView.getContext().getResources()
        .getDimensionPixelSize(R.dimen.cell_border_padding);
  }

  @Override
  public void bind(Item item, int position) {
    // Horizontal borders need a bottom border style; vertical ones are always drawn
    if (item != null && (!horizontal || item.getBorderBottomStyle() != null)) {
      // Vertical borders always pass a null style to setup.
      borderView.setup(horizontal ? item.getBorderBottomStyle() : null, horizontal);
      if (!horizontal) {
        ViewGroup.LayoutParams params = borderView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
          boolean top = false; boolean bottom = false;
          // Without cellInfo both flags stay false, so the divider gets zero margins. Example:
          // alignWithParentTop true and bottom false give margins (0, dividerMargin, 0, 0).
          if (cellInfo != null) {
            top = cellInfo.alignWithParentTop;
            bottom = cellInfo.alignWithParentBottom;
          }
          ((ViewGroup.MarginLayoutParams) params).setMargins(0, top ? dividerMargin : 0,
              0, bottom ? dividerMargin : 0);
        }
        // Reassigning the params makes the view pick up the changed margins on its next layout.
        borderView.setLayoutParams(params);
      }
      borderView.setVisibility(View.VISIBLE);
    } else {
      // Reached for a null item, or for a horizontal border whose item has no bottom style.
      borderView.setVisibility(View.GONE);
    }
  }
}
