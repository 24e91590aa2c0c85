/*
 * Iterates over at most one cell: an item's bottom border. That border exists only when the item's
 * bottom style is neither null nor BORDER_BOTTOM_STYLE_NONE, and this is decided once in the
 * constructor. After init, next asks the cell factory for the border cell at the stored position
 * and grows bottom by the cell's height. bottom therefore ends at top plus the border height, or
 * stays at top when there is no border. hasNext turns false after the first next, and remove does
 * nothing.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.BorderStyle;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.NoSuchElementException;

import lombok.Getter;

public class BottomBorderIterator extends BaseGridIterator {

  public final Item item;
  public final GridCellFactory cellFactory;
  @Getter
  public int bottom;
  /**
   * These fields hide the base class fields with the same names; init sets both copies to the same
   * values.
   */
  public int width;
  public int top;
  public int left;
  public boolean hasBottomBorder;

  public BottomBorderIterator(final ScreenSize screenSize, final Item item, final GridCellFactory cellFactory) {
    super(screenSize);
    this.item = item;
    this.cellFactory = cellFactory;
    final BorderStyle borderBottomStyle = item.getBorderBottomStyle();
    hasBottomBorder = borderBottomStyle != null && borderBottomStyle != BorderStyle.BORDER_BOTTOM_STYLE_NONE;
  }

  @Override
  public void init(final int left, final int top, final int width, String parentId) {
    super.init(left, top, width, parentId);
    this.left = left;
    this.top = top;
    this.width = width;
    bottom = top;
  }

  @Override
  public boolean hasNext() {
    return hasBottomBorder;
  }

  @Override
  public SectionLayoutView.CellInfo next() {
    if (!hasBottomBorder) {
      throw new NoSuchElementException("Item has no border or the border already has been iterated");
    }
    checkInitialized();
    hasBottomBorder = false;
    final SectionLayoutView.CellInfo cell = cellFactory.createBottomBorder(item, left, top, width, id);
    bottom += cell.getHeight();
    return cell;
  }

  @Override
  public void remove() {
    // ignored.
  }
}
