/*
 * Lays out a vertical page of cells whose rectangles come from the adapter's CellInfo list,
 * scrolled by a single vertical offset. Each fill() first works out where the page should be (a
 * pending scrollToPosition, a restored SavedState, the first visible child or the top) and adjusts
 * the offset so a remembered cell id keeps its screen position. It then clamps the offset to the
 * content and binds only the cells that intersect the viewport. When a bound view measures to a
 * different height, fill() rewrites that cell and shifts every later cell, so later layouts use
 * measured heights. scrollVerticallyBy moves the children, updates offset and refills, and
 * SavedState carries position, top, offset and cell id across state saving.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrerel.flagship.features.pagebuilder.holders.StyleHolder;

import java.util.List;

/**
 * Lays out the cells at the positions given by the adapter's cell infos.
 */
public class SectionLayoutManager extends RecyclerView.LayoutManager {

  /**
   * Kept so child view holders can be looked up by view and the adapter can be read in
   * scrollToPosition.
   */
  public final RecyclerView recyclerView;
  /**
   * Read once from the RecyclerView at construction, so the adapter must be set before this
   * manager is created.
   */
  public final SectionLayoutView.Adapter adapter;
  /**
   * Vertical shift added to every cell's top to get its screen top, so it is zero or negative once
   * scrolled down; for example, a cell at top 800 with offset -500 is drawn at 300.
   */
  public int offset;
  /**
   * Position and top of the anchor view chosen in fill(); created lazily there.
   */
  public ViewInfo viewInfo = null;
  /**
   * State handed in by onRestoreInstanceState; the next fill() takes its values and clears it.
   */
  public SavedState savedState = null;
  /**
   * Extra space allowed below the lowest cell, used both when clamping in fill() and when limiting
   * downward scrolls.
   */
  public int bottomItemHeithOffset;
  /**
   * Set by scrollToPosition together with mPendingCellInfo; fill() uses the pair only when both
   * are set and then resets them.
   */
  public int mPendingPosition;
  public SectionLayoutView.CellInfo mPendingCellInfo;
  public SectionLayoutManager(RecyclerView recyclerView, int bottomItemHeithOffset) {
    this.recyclerView = recyclerView;
    adapter = (SectionLayoutView.Adapter) recyclerView.getAdapter();
    this.bottomItemHeithOffset = bottomItemHeithOffset;
  }

  /**
   * Scrolling is allowed whenever the adapter has any item, even if the content fits on screen;
   * fill() and scrollVerticallyBy then limit how far it can go.
   */
  @Override
  public boolean canScrollVertically() {
    return getItemCount() > 0;
  }

  @Override
  public boolean canScrollHorizontally() {
    return false;
  }

  /**
   * Returning true tells RecyclerView the focus request is handled, so a focused child doesn't
   * make the list scroll to it.
   */
  @Override public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state,
      View child, View focused) {
    return true;
  }

  @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
  }

  /**
   * Anchors on the first child whose decorated top lies between the top and bottom padding,
   * skipping StyleHolder children. It stores that child's position and its top including the top
   * margin in viewInfo as well as in the returned state. A missing cell id becomes "", which
   * fill() treats as no id. With no matching child, the state holds position 0, top 0 and the
   * current offset.
   */
  public final SavedState createSavedState() {

    int top = getPaddingTop();
    int bottom = getHeight() - getPaddingBottom();
    View firstVisibleView = null;
    for(int i = 0; i < getChildCount(); i++) {
      View curView = getChildAt(i);
      final int viewTop = getDecoratedTop(curView);
      if (viewTop >= top && viewTop <= bottom && !(recyclerView.getChildViewHolder(curView) instanceof StyleHolder)) {
        firstVisibleView = curView;
        break;
      }
    }
    if (firstVisibleView != null){
      final SectionLayoutView.CellInfo info = getCellInfo(firstVisibleView);
      viewInfo.pos = getPosition(firstVisibleView);
      viewInfo.top = getDecoratedTopWithMargin(firstVisibleView);
      return new SavedState(viewInfo.top, viewInfo.pos, offset, info != null && info.id != null ? info.id : "");
    }else{
      return new SavedState(0,0, offset,  "");
    }
  }

  /**
   * Prefers a restored state that layout has not yet consumed, so saving again before the next
   * layout returns the same values.
   */
  public SavedState getSavedState(){
    return savedState == null ? createSavedState() : savedState;
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    // The pre-layout pass is skipped, so predictive item animations get no layout from this
    // manager.
    if (state.isPreLayout()) {
      return;
    }

    fill(recycler, false);
  }

  public final void fill(RecyclerView.Recycler recycler, boolean shouldAnimate) {
    // Ends running animations on attached children before they are scrapped and placed at new
    // positions.
    if (shouldAnimate) {
      for (int i = 0; i < getChildCount(); i++) {
        final View child = getChildAt(i);
        endAnimation(child);
      }
    }

    if (viewInfo == null) {
      viewInfo = new ViewInfo();
    }
/* Recover view layout info in this order:
    1) mPendingPosition. If it exists, scrollToPosition was called
    2) savedState, if it exists; otherwise the first visible view information is used
 */
    if(mPendingPosition > -1 && mPendingCellInfo != null){
      // Puts the requested cell's top at screen top: offset -cell.top draws the cell at 0, before
      // the clamping below.
      viewInfo.pos = mPendingPosition;
      viewInfo.top = 0;
      offset = -mPendingCellInfo.top;
      mPendingPosition = -1;
      mPendingCellInfo = null;
    }else {
      int top = getPaddingTop();
      int bottom = getHeight() - getPaddingBottom();
      View firstVisibleView = null;
      for(int i = 0; i < getChildCount(); i++) {
        View curView = getChildAt(i);
        final int viewTop = getDecoratedTop(curView);
        final int viewBottom = getDecoratedBottom(curView);
        if (viewBottom > top && viewTop < bottom) {
          firstVisibleView = curView;
          break;
        }
      }
      getCellInfo(firstVisibleView);
      // A restored state also brings its cell id, which the loop below uses to realign the offset.
      if(savedState != null){
        viewInfo.pos = savedState.pos;
        viewInfo.top = savedState.top;
        offset = savedState.offset;
        viewInfo.idCell = savedState.id;
      }else if (firstVisibleView != null){
        viewInfo.pos = getPosition(firstVisibleView);
        viewInfo.top = getDecoratedTopWithMargin(firstVisibleView);
      }else {
        viewInfo.pos = 0;
        viewInfo.top = 0;
        offset = 0;
      }
      // Consumed here so a later layout anchors on the visible children instead.
      savedState = null;
    }
    int yoffs = offset;

    int newYoffs = yoffs;
    // Screen top that the saved offset gives, rebuilt from the anchor's saved top; if the cell
    // with the saved id has moved, the offset is set so the cell lands on viewInfo.top again.
    // Example: saved top 50 and offset -300 give 350; if the cell now starts at 400, the offset
    // becomes 50 - 400 = -350 and the cell is drawn at 50.
    final int y = viewInfo.top - yoffs;
    if (!TextUtils.isEmpty(viewInfo.idCell)) {
      final List<SectionLayoutView.CellInfo> data = adapter.getAllItems();
      if (data != null && data.size() > 0) {
        for (SectionLayoutView.CellInfo item : data) {
          if (viewInfo.idCell.equals(item.id)) {
            // if there is the view that should be on top

            if (y != item.top) {
              // and its offset should be modified
              newYoffs = viewInfo.top - item.top;
            }
            break;
          }
        }
      }

    }
    viewInfo.idCell = null; // discard the id, as it is expired in all cases

    yoffs = newYoffs;
    offset = yoffs;
    /* Clamp scrolling */
    newYoffs = yoffs;
    List<SectionLayoutView.CellInfo> data = adapter.getAllItems();
    if (data != null && data.size() > 0) {
      // The content's extent is taken as the lowest bottom and highest top over all cells, because
      // cells are not assumed to be sorted.
      int last = data.get(0).bottom;
      int first = data.get(0).top;
      for (SectionLayoutView.CellInfo item : data) {
        last = Math.max(item.bottom, last);
        first = Math.min(item.top, first);
      }
      last += bottomItemHeithOffset;

      // bottom should be on the bottom of the screen
      if (last + yoffs < getHeight()) {
        newYoffs = getHeight() - last;
      }
      if (first + newYoffs > 0) {
        newYoffs = 0;
      }
    }
    yoffs = newYoffs;
    offset = yoffs;

    // All views are scrapped and the visible cells rebound from scratch on every fill, including
    // each scroll step.
    detachAndScrapAttachedViews(recycler);
    // The viewport is expressed in cell coordinates by undoing the offset, so it can be tested
    // directly against CellInfo rectangles.
    int top = 0 - yoffs;
    final int bottom = getHeight() - yoffs;
    Rect rviewport = new Rect(0, top, getWidth(), bottom);

    final List<SectionLayoutView.CellInfo> allCells = adapter.getAllItems();
    Rect rview = new Rect();
    for (int dataIdx = 0; dataIdx < allCells.size(); ++dataIdx) {

      final SectionLayoutView.CellInfo cell = allCells.get(dataIdx);
      rview.left = cell.left;
      rview.top = cell.top;
      rview.right = cell.right;
      rview.bottom = cell.bottom;

      // Inclusive overlap test: a cell that only touches the viewport edge is still bound.
      boolean shouldBeAdded = !(rview.left > rviewport.right || rview.right < rviewport.left ||
          rview.top > rviewport.bottom || rview.bottom < rviewport.top);

      if (shouldBeAdded) {
        // Adapter positions are the indices of the CellInfo list.
        final View view = recycler.getViewForPosition(dataIdx);
        addView(view);

        // The view is measured to the cell's exact size, minus decoration insets and margins, so
        // its outer bounds fill the cell rectangle.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(cell.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec =
            View.MeasureSpec.makeMeasureSpec(cell.getHeight(), View.MeasureSpec.EXACTLY);

        Rect insets = new Rect();
        calculateItemDecorationsForChild(view, insets);
        RecyclerView.LayoutParams itemParams =
            (RecyclerView.LayoutParams) view.getLayoutParams();
        // Insets include decorations and margins.
        widthSpec = updateSpecWithExtra(widthSpec, insets.left + itemParams.leftMargin,
            insets.right + itemParams.rightMargin);
        heightSpec = updateSpecWithExtra(heightSpec, insets.top + itemParams.topMargin,
            insets.bottom + itemParams.bottomMargin);

        view.measure(widthSpec, heightSpec);
        // Height comes from the measurement, not from the cell rectangle; the cell holds the
        // measured view plus the insets and margins taken off above.
        final int measuredHeight = getDecoratedMeasuredHeight(view) + itemParams.topMargin + itemParams.bottomMargin;
        // Only the measured height is used; width comes from the cell rectangle.
        layoutDecoratedWithMargins(view, rview.left, rview.top + yoffs, rview.right, rview.top + yoffs + measuredHeight);

        // If the measured height differs from the cell height, resize this cell and shift the following ones
        if (measuredHeight != rview.height()) {
          // Example: a cell from 100 to 300 that measures 250 gets delta 50; it is rewritten as
          // 100 to 350, and a later cell from 300 to 400 becomes 350 to 450. Every later entry in
          // the list is shifted, whatever its column, and later iterations of this loop read the
          // shifted rectangles.
          final int delta = measuredHeight - rview.height();
          for (int i = dataIdx; i < allCells.size(); i++) {
            final SectionLayoutView.CellInfo dcell = allCells.get(i);
            allCells.set(i, new SectionLayoutView.CellInfo(dcell.id, dcell.type, dcell.data, dcell.left,
                (i == dataIdx) ? dcell.top : dcell.top + delta, dcell.right,
                (i == dataIdx) ? dcell.top + measuredHeight : dcell.bottom + delta));
          }
        }
      }
    }
  }

  /**
   * The parcel order is top, pos, offset, id, and createFromParcel reads it back in that order;
   * the two must change together.
   */
  public static class SavedState implements Parcelable {

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
      @Override public SavedState createFromParcel(Parcel source) {
        // Java evaluates the arguments left to right, so the reads match the constructor's top,
        // pos, offset, id order.
        return new SavedState(source.readInt(), source.readInt(), source.readInt(), source.readString());
      }

      @Override public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
    public final int top;
    public final int pos;
    public final String id;
    public final int offset;

    public SavedState(int top, int pos, int offset, String id) {
      this.top = top;
      this.pos = pos;
      this.offset = offset;
      this.id = id;
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(top);
      dest.writeInt(pos);
      dest.writeInt(offset);
      dest.writeString(id);
    }
  }

  /**
   * Anchor chosen in fill(): adapter position, top with margin, and an optional cell id that
   * fill() uses once to realign the offset and then clears.
   */
  public static class ViewInfo {
    public int top = 0;
    public String idCell;
    public int pos = 0;

    @Override public String toString() {
      StringBuilder out = new StringBuilder();
      out.append("ViewInfo (").append("pos: ").append(pos)
          .append(", top: ").append(top).append(", ").append(idCell).append(")");
      return out.toString();
    }
  }

  /**
   * Takes the start and end insets off the size of an AT_MOST or EXACTLY spec and keeps its mode;
   * an UNSPECIFIED spec, or zero insets, returns it unchanged. Example: EXACTLY 300 with insets 10
   * and 20 gives EXACTLY 270.
   */
  public final int updateSpecWithExtra(int spec, int startInset, int endInset) {
    if (startInset == 0 && endInset == 0) {
      return spec;
    }
    int mode = View.MeasureSpec.getMode(spec);
    if (mode == View.MeasureSpec.AT_MOST || mode == View.MeasureSpec.EXACTLY) {
      return View.MeasureSpec.makeMeasureSpec(
          View.MeasureSpec.getSize(spec) - startInset - endInset, mode);
    }
    return spec;
  }

  /**
   * Expects every child's holder to be a SectionLayoutView.VH; a null view gives null.
   */
  public final SectionLayoutView.CellInfo getCellInfo(View view) {
    if (view == null) {
      return null;
    }
    final SectionLayoutView.VH vh = (SectionLayoutView.VH) recyclerView.getChildViewHolder(view);
    return vh.cellInfo;
  }

  // Decorated top of the view including its top margin
  public final int getDecoratedTopWithMargin(View view) {
    ViewGroup.MarginLayoutParams lp = null;
    if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }
    final int topMargin = lp == null ? 0 : lp.topMargin;
    return getDecoratedTop(view) - topMargin;
  }

  @Override
  public void scrollToPosition(int position) {
    RecyclerView.Adapter ad = recyclerView.getAdapter();
    // The adapter must be a SectionLayoutAdapter; the cell is captured now so fill() can read its
    // top.
    mPendingCellInfo = ((SectionLayoutAdapter) ad).getItemAt(position);
    mPendingPosition = position;
    requestLayout();
  }

  @Override public Parcelable onSaveInstanceState() {
    return createSavedState();
  }

  /**
   * States of any other type are ignored, so layout falls back to the visible children.
   */
  @Override public void onRestoreInstanceState(Parcelable state) {
    if (state instanceof SavedState) {
      savedState = (SavedState) state;
    }
  }

  /**
   * Returns the distance consumed, which can be less than dy near either end, or 0 with no
   * children. The children are moved by that distance and offset changes to match, then fill()
   * rebinds for the new offset.
   */
  @Override
  public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {

    int consumed = 0;
    if (getChildCount() != 0) {
      if (dy < 0) {
        // Scrolling towards the start: find the topmost view
        View leftView = null;
        for(int i = 0; i < getChildCount(); i++) {
          View curView = getChildAt(i);
          if (leftView == null || leftView.getTop() > curView.getTop()) {
            leftView = curView;
          }
        }

        if (leftView != null) {
          consumed = dy;
          boolean isFirstVisibleItemFromFirstCell = false;
          for(int i = 0; i < getChildCount(); i++) {
          View curView = getChildAt(i);

            if (getPosition(curView) == 0) {
              isFirstVisibleItemFromFirstCell = true;
              break;
            }
          }

          if (isFirstVisibleItemFromFirstCell) {
            // the first item is attached, so don't scroll past its top
            consumed = Math.max(getDecoratedTopWithMargin(leftView), dy);
          }
        }
      } else {
        consumed = dy;
        // Scrolling towards the end: find the bottommost view
        View rightView = null;
        for(int i = 0; i < getChildCount(); i++) {
          View curView = getChildAt(i);
          if (rightView == null || rightView.getBottom() < curView.getBottom()) {
            rightView = curView;
          }
        }

        // The limit below applies only once the last adapter item is bound; until then the full dy
        // is consumed.
        boolean isLastVisibleItemFromLastCell = false;
        for(int i = 0; i < getChildCount(); i++) {
          View curView = getChildAt(i);
          if (getPosition(curView) == getItemCount() - 1) {
            isLastVisibleItemFromLastCell = true;
            break;
          }
        }

        if (isLastVisibleItemFromLastCell) {
          // the last item is attached, so don't scroll past its bottom plus the extra offset
          final ViewGroup.MarginLayoutParams lp =
              (rightView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) ?
                  (ViewGroup.MarginLayoutParams) rightView.getLayoutParams() : null;
          final int bottomMargin = (lp == null) ? 0 : lp.bottomMargin;
          final int decoratedBottom = bottomMargin + getDecoratedBottom(rightView);

          // Example: bottom 1100, extra offset 50 and visible bottom 1000 leave 150, so a dy of
          // 200 consumes 150; the result is never negative.
          consumed = Math.max(0,
              Math.min(decoratedBottom + bottomItemHeithOffset - (getHeight() - getPaddingBottom()), dy));
        }
      }
    }

    if (consumed != 0) {
      offsetChildrenVertical(-consumed);
      offset -= consumed;
    }

    fill(recycler, true);
    return consumed;
  }
}
