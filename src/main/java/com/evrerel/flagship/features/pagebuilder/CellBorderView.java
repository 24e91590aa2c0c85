package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrerel.flagship.features.sections.model.BorderStyle;
import com.lorvalor.android.sections.R;

/**
 * A View that sizes itself as a border line. A horizontal border takes the full width it is
 * offered and a thickness chosen by BorderStyle; a vertical border takes the full height offered
 * and a fixed width. The thicknesses are read once from styled attributes in the constructor. Each
 * defaults to zero, except the vertical width, which defaults to one pixel. setup changes
 * orientation and style and requests a new layout, so onMeasure applies them.
 */
public class CellBorderView extends View {
  public final int borderSizeNone;
  public final int borderSizeHairline;
  public final int borderSizeHairlineTopTable;
  public final int borderSizeHairlineThick;
  public final int borderSizeOpposite;

  public boolean horizontal;

  @Nullable
  public BorderStyle borderStyle;

  public CellBorderView(final Context context) {
    this(context, null);
  }

  public CellBorderView(final Context context, @SuppressWarnings("SameParameterValue") final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @SuppressWarnings("WeakerAccess")
  public CellBorderView(final Context context, final AttributeSet attrs, @SuppressWarnings("SameParameterValue") final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Attributes come only from the given attribute set, with no default style or resource;
    // recycle runs in finally, so the TypedArray is returned even if a read throws.
    final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CellBorderView, 0, 0);
    try {
      borderSizeNone = typedArray.getDimensionPixelSize(R.styleable.CellBorderView_bottom_border_size_none, 0);
      borderSizeHairline = typedArray.getDimensionPixelSize(R.styleable.CellBorderView_bottom_border_size_hairline, 0);
      borderSizeHairlineTopTable = typedArray.getDimensionPixelSize(R.styleable.CellBorderView_bottom_border_size_hairline_top_table, 0);
      borderSizeHairlineThick = typedArray.getDimensionPixelSize(R.styleable.CellBorderView_bottom_border_size_thick, 0);
      borderSizeOpposite = typedArray.getDimensionPixelSize(R.styleable.CellBorderView_vertical_size, 1);
    } finally {
      typedArray.recycle();
    }
  }

  @Override
  public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    int height;
    int width;
    // Horizontal: the width is the spec size whatever its mode, and the height is 0 when no style
    // is set.
    if (horizontal) {
      width = MeasureSpec.getSize(widthMeasureSpec);
      if (borderStyle != null) {
        // border styles by declaration order: none, thick, hairline top table, hairline
        switch (borderStyle.ordinal()) {
          // Matching by ordinal ties each size to the enum's declaration order, so reordering
          // BorderStyle changes which thickness each style gets.
          case 0:
            height = borderSizeNone;
            break;
          case 1:
            height = borderSizeHairlineThick;
            break;
          case 2:
            height = borderSizeHairlineTopTable;
            break;
          case 3:
            height = borderSizeHairline;
            break;
          default:
            height = 0;
        }
      } else {
        height = 0;
      }
    } else {
      // Vertical: the height fills the spec size and the width is the vertical size attribute, 1
      // px by default.
      height = MeasureSpec.getSize(heightMeasureSpec);
      width = borderSizeOpposite;
    }

    setMeasuredDimension(width, height);
  }

  /**
   * Both values feed onMeasure, so a layout pass is requested as well as a redraw.
   */
  public void setup(@Nullable final BorderStyle borderStyle, final boolean horizontal) {
    this.horizontal = horizontal;
    this.borderStyle = borderStyle;
    invalidate();
    requestLayout();
  }
}
