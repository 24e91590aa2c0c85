/*
 * Lays out adapter pages as full-size children placed side by side horizontally, so the
 * RecyclerView acts as a swipeable pager. onLayoutChildren snapshots the child nearest the centre
 * into mAnchorViewInfo, and fill rebuilds around it: up to two pages before it and two after it,
 * clamped to the adapter range. scrollHorizontallyBy shifts the children and, near an edge with
 * more items, extends the fill on that side. When a drag ends, onScrollStateChanged snaps to a
 * whole page; on idle it relays out if the centre page has changed. recyclerView is only set while
 * attached, so setCurrentItem, onPageChanged, the swipe callbacks and fill need the manager
 * attached.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrerel.flagship.features.articles.recycler.holders.ArticleViewHolder;
import com.evrerel.flagship.features.articles.recycler.holders.CurtainViewHolder;

public class ArticleLayoutManager extends RecyclerView.LayoutManager
        implements ArticlesRecyclerView.SwipeableLayoutManager {

    /**
     * Stop budget for fillLeft and fillRight: a fill ends after this many newly created views lie
     * wholly past the matching screen edge.
     */
    public static final int OFF_SCREEN_PAGES = 2;

    /**
     * Views detached during a fill, keyed by adapter position; fillLeft and fillRight reattach
     * them instead of creating new ones, and any left over are recycled.
     */
    public SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Set in onAttachedToWindow and cleared to null in onDetachedFromWindow.
     */
    public RecyclerView recyclerView;

    public Context mContext;

    /**
     * The page position last reported to {@link #onPageChanged(int)}
     */
    public int mAnchorPos;

    /**
     * The position that we will scroll to when onLayoutChildren is called
     */
    public int mAnchorPosHolder = -1;

    public int mScrollStartPos = -1;

    /**
     * Caches the direction of last scroll
     */
    public int mCurrentScroll = 0;

    /**
     * Snapshot of one child's adapter position and decorated bounds; fillLeft and fillRight start
     * from its pos and left.
     */
    public static class ViewInfo {
        public int pos;
        public int left;
        public int right;
        public int top;
        public int bottom;

        public void update(View anchorView, RecyclerView.LayoutManager lm) {
            pos = lm.getPosition(anchorView);
            left = lm.getDecoratedLeft(anchorView);
            right = lm.getDecoratedRight(anchorView);
            top = lm.getDecoratedTop(anchorView);
            bottom = lm.getDecoratedBottom(anchorView);
        }
    }

    /**
     * Shared by onLayoutChildren and scrollHorizontallyInternal, which both update it. At idle,
     * onScrollStateChanged compares its pos with the centred page to decide whether to lay out
     * again.
     */
    public ViewInfo mAnchorViewInfo = new ViewInfo();

    /**
     * Either this flag or blockedHorizontalScroll makes canScrollHorizontally return false.
     */
    public boolean shouldBlockScroll;

    public boolean blockedHorizontalScroll;

    public void setShouldBlockScroll(boolean value) {
        this.shouldBlockScroll = value;
    }

    public void setBlockHorizontalScroll(boolean value) {
        this.blockedHorizontalScroll = value;
    }

    public boolean canScroll = true;

    public ArticleLayoutManager(Context context) {
        super();
        mContext = context;
    }

    /**
     * isPositionVisible counts any attached child, including laid-out off-screen pages, so those
     * are reached by smooth scrolling. Other positions are stored for the next layout pass, which
     * applies them only under the condition checked in onLayoutChildren.
     */
    public void setCurrentItem(int position) {
        if (isPositionVisible(position)) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            mAnchorPosHolder = position;
            requestLayout();
        }
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // CenterSmoothScroller gets its direction from computeScrollVectorForPosition: -1 for
        // targets before the first attached child, +1 otherwise.
        RecyclerView.SmoothScroller smoothScroller =
                new CenterSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return ArticleLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }
                };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State
            state) {
        // The internal step can return the whole dx even while it adds pages at an edge; all
        // children are then shifted by that amount.
        int consumed = scrollHorizontallyInternal(dx, recycler);
        offsetChildrenHorizontal(-consumed);
        // The sign of the consumed distance is kept so the snap scroller in onScrollStateChanged
        // moves in the direction of the last drag.
        if (consumed > 0) {
            mCurrentScroll = 1;
        } else if (consumed < 0) {
            mCurrentScroll = -1;
        } else {
            mCurrentScroll = 0;
        }
        return consumed;
    }

    @Override
    public boolean canScrollHorizontally() {
        return !shouldBlockScroll && !blockedHorizontalScroll;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        View anchorView;
        ViewInfo anchorViewInfo = null;
        // avoid refilling if user is scrolling in-articles right after an `setCurrentItem` call.
        boolean skipCreateAnchorViewInfo = mAnchorPosHolder >= 0 &&
                getCurrentPosition() == mAnchorPos;

        if (!skipCreateAnchorViewInfo && (anchorView = getAnchorView()) != null) {
            anchorViewInfo = mAnchorViewInfo;
            // take a snapshot of current layout, filling childs from left and right of the "anchor
            // view"
            mAnchorViewInfo.update(anchorView, this);
        }
        // Scrapped views stay with the recycler, and getViewForPosition in fill can hand them
        // back.
        detachAndScrapAttachedViews(recycler);
        fill(anchorViewInfo, recycler);
        // Cleared so later layouts anchor on the centred view again. On a first layout with no
        // children and no pending jump, fillRight starts at max(0, -1) = 0 and stops at min(1,
        // count - 1), so pages 0 and 1 are laid out.
        mAnchorPosHolder = -1;
    }

    /**
     * Collapses articles and stops curtain animations on every page but the new one
     */
    public void onPageChanged(int pos) {
        // Repeated reports for the same page do nothing, so pages are collapsed only once per
        // change.
        if (pos == mAnchorPos) {
            return;
        }
        mAnchorPos = pos;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null || getPosition(child) == pos) {
                continue;
            }
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof ArticleViewHolder) {
                ((ArticleViewHolder) holder).setExpanded(false);
            } else if (holder instanceof CurtainViewHolder) {
                ((CurtainViewHolder) holder).stopAnimation();
            }
        }
    }

    /**
     * Kept so the move out of SCROLL_STATE_DRAGGING can be detected; it is not updated while there
     * are no children.
     */
    public int mPreviousState = RecyclerView.SCROLL_STATE_IDLE;

    @Override
    public void onScrollStateChanged(int state) {
        if (getChildCount() == 0) {
            return;
        }

        int prevState = mPreviousState;
        mPreviousState = state;
        // This runs on any move out of dragging. The snap scroller's vector is the last scroll
        // direction, whatever the target.
        if (prevState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // User has released the drag: snap to the nearest page
            final PointF scrollVector = new PointF(mCurrentScroll, 0);
            RecyclerView.SmoothScroller smoothScroller =
                    new CenterSmoothScroller(mContext) {
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return scrollVector;
                        }
                    };
            // Children are ordered left to right, so this is the leftmost page that still touches
            // the screen.
            View curView = findFirstVisibleView();
            if (curView == null) {
                return;
            }
            int curPos = getPosition(curView);
            if (curPos < 0) { // position not resolved yet, lay out again
                requestLayout();
                return;
            }
            // Fraction of that page scrolled past the left edge. Width 1000 with left -600 gives
            // 0.6, which snaps to the next page (clamped to the last item); left -300 gives 0.3,
            // which snaps back to curPos.
            float offset = (float) -curView.getLeft() / curView.getWidth();
            if (offset > 0.5f) {
                smoothScroller.setTargetPosition(Math.min(curPos + 1, getItemCount() - 1));
            } else {
                smoothScroller.setTargetPosition(curPos);
            }
            startSmoothScroll(smoothScroller);
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // After settling on a different page than the last snapshot, a new layout refills
            // pages around it.
            if (mAnchorViewInfo.pos != getCurrentPosition()) {
                requestLayout();
            }
        }
    }

    /**
     * Smoothly scrolls the recycler view to the given position, clamped to the last item
     */
    public class ScrollRunnable implements Runnable {
        public final int pos;

        public ScrollRunnable(int pos) {
            this.pos = pos;
        }

        @Override
        public void run() {

            // Clamps to the last item: with 10 items, pos 10 becomes 9.
            final int toPos = Math.min(pos, getItemCount() - 1);
            recyclerView.smoothScrollToPosition(toPos);
        }
    }

    /**
     * Scrolls to the first visible page
     */
    @Override
    public void onSwipeRight() {
        View view = findFirstVisibleView();
        if (view == null) {
            return;
        }
        int nextPos = getPosition(view);

        // Posting with postOnAnimation runs the scroll on the next animation frame instead of
        // during the current touch handling.
        ViewCompat.postOnAnimation(recyclerView, new ScrollRunnable(nextPos));
    }

    /**
     * Scrolls to the page after the first visible one
     *
     * @see #onScrollStateChanged(int)
     */
    @Override
    public void onSwipeLeft() {
        View view = findFirstVisibleView();
        if (view == null) {
            return;
        }

        int nextPos = getPosition(view);
        ViewCompat.postOnAnimation(recyclerView, new ScrollRunnable(nextPos + 1));
    }

    public void collapseAnchorView() {
    }

    /**
     * current position, visibly
     */
    /**
     * The page on screen and how far its article is scrolled: the first visible row of its list
     * and that row's top, so that the adapter can restore them.
     */
    public ArticleState getCurrentArticleState() {
        int position = getCurrentPosition();
        View page = findViewByPosition(position);
        View list = page == null ? null : page.findViewById(com.lorvalor.android.articles.R.id.article_native_text);
        // Falls back to row 0 at offset 0 in several cases: the page is not laid out, the view
        // with that id is missing or is not a RecyclerView, or the list has no children.
        if (list instanceof RecyclerView && ((RecyclerView) list).getChildCount() > 0) {
            View first = ((RecyclerView) list).getChildAt(0);
            return new ArticleState(position, ((RecyclerView) list).getChildAdapterPosition(first), first.getTop());
        }
        return new ArticleState(position, 0, 0);
    }

    /**
     * Returns NO_POSITION when there are no children.
     */
    public int getCurrentPosition() {
        View view = getAnchorView();

        if (view != null) {
            return getPosition(view);
        } else {
            return RecyclerView.NO_POSITION;
        }
    }

    public View findFirstVisibleView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Rect.intersect needs a real overlap, so a page whose right edge is exactly 0 does
            // not count as visible.
            Rect childRect = new Rect(child.getLeft(), child.getTop(), child.getRight(),
                    child.getBottom());
            if (childRect.intersect(0, 0, getWidth(), getHeight())) {
                // This child is in the visible area
                return child;
            }
        }
        return null;
    }


    /**
     * Get the current visible view
     */
    private View getAnchorView() {
        // Picks the child whose centre is nearest the parent's centre. With width 1000 the anchor
        // is 500: a child at left -400 has centre 100 (delta -400) and beats one at left 600 with
        // centre 1100 (delta 600). The start delta equals the width, and the strict comparison
        // keeps the earlier child on a tie.
        int anchor = getWidth() / 2;
        int delta = getWidth();
        View anchorView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int center = (getDecoratedLeft(child) + getRight(child)) / 2;
            int newDelta = center - anchor;
            if (Math.abs(newDelta) < Math.abs(delta)) {
                delta = newDelta;
                anchorView = child;
            }
        }

        return anchorView;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Removes the old adapter's views so none are laid out again under the new adapter.
        removeAllViews();
    }

    private int updateSpecWithExtra(int spec, int start, int end) {
        // Subtracts margins and decoration insets from AT_MOST and EXACTLY sizes: EXACTLY 1080
        // with 16 taken off each side gives 1048. UNSPECIFIED specs are returned unchanged.
        if (start == 0 && end == 0) {
            return spec;
        }
        int mode = View.MeasureSpec.getMode(spec);

        if (mode == View.MeasureSpec.AT_MOST || mode == View.MeasureSpec.EXACTLY) {
            return View.MeasureSpec.makeMeasureSpec(
                    View.MeasureSpec.getSize(spec) - start - end, mode);
        }
        return spec;
    }

    private void measureChildWithDecorationsAndMargin(View child, int widthSpec, int heightSpec) {
        Rect decorRect = new Rect();
        calculateItemDecorationsForChild(child, decorRect);
        // The cast needs the child's params to be RecyclerView.LayoutParams, as
        // generateDefaultLayoutParams supplies.
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        widthSpec = updateSpecWithExtra(widthSpec, lp.leftMargin + decorRect.left,
                lp.rightMargin + decorRect.right);
        heightSpec = updateSpecWithExtra(heightSpec, lp.topMargin + decorRect.top,
                lp.bottomMargin + decorRect.bottom);
        child.measure(widthSpec, heightSpec);
    }

    private boolean isPositionVisible(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getPosition(child) == position) {
                return true;
            }
        }
        return false;
    }

    private void fill(ViewInfo anchorViewInfo, RecyclerView.Recycler recycler) {
        viewCache.clear();

        // Iterates backwards so that detaching index i leaves the lower indexes unchanged.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View anchorView = getChildAt(i);
            int pos = getPosition(anchorView);
            viewCache.put(pos, anchorView);
            detachViewAt(i);
        }

        // fillLeft inserts at index 0 and fillRight appends, which keeps child order left to
        // right.
        fillLeft(anchorViewInfo, recycler);
        fillRight(anchorViewInfo, recycler);

        for (int i = 0; i < viewCache.size(); i++) {
            View view = viewCache.valueAt(i);
            recycler.recycleView(view);
        }
    }

    private void fillRight(ViewInfo anchorViewInfo, RecyclerView.Recycler recycler) {
        // Places pages from the anchor position up to two beyond it, each starting where the
        // previous one ends. Width 1000 with anchor 5 at left -200 gives page 5 at -200..800, page
        // 6 at 800..1800 and page 7 at 1800..2800.
        int anchorPos = anchorViewInfo != null ? anchorViewInfo.pos : mAnchorPosHolder;
        int offset = anchorViewInfo != null ? anchorViewInfo.left : 0;
        int firstPos = Math.max(0, anchorPos);
        int leftEdge = getWidth();
        int pos = firstPos;
        int vLeft = offset;
        int count = OFF_SCREEN_PAGES;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec
                .EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY);
        int lastPos = Math.min(anchorPos + 2, getItemCount() - 1);

        while (pos <= lastPos) {
            if (count <= 0) {
                break;
            }

            View view = viewCache.get(pos);
            if (view == null) {
                view = recycler.getViewForPosition(pos);
                addView(view);
                measureChildWithDecorationsAndMargin(view, widthSpec, heightSpec);
                int h = getDecoratedMeasuredHeight(view);
                layoutDecorated(view, vLeft, 0, vLeft + getDecoratedMeasuredWidth
                        (view), h);
                // Only newly created views that start at or past the right edge use up the budget;
                // reused cached views are reattached with their earlier bounds.
                if (getDecoratedLeft(view) >= leftEdge) {
                    count--;
                }
            } else {
                attachView(view);
                viewCache.remove(pos);
            }

            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder instanceof ArticleViewHolder) {
                ((ArticleViewHolder) holder).setPos(pos);
            }
            vLeft = getRight(view);
            pos++;
        }
    }

    private void fillLeft(ViewInfo anchorViewInfo, RecyclerView.Recycler recycler) {
        int anchorPos = anchorViewInfo != null ? anchorViewInfo.pos : mAnchorPosHolder;
        // The first page placed ends at the anchor's left edge. With anchor 5 at left -200 and
        // width 1000, page 4 lands at -1200..-200 and page 3 at -2200..-1200.
        int firstRight = anchorViewInfo != null ? anchorViewInfo.left : 0;
        int pos = anchorPos;
        int vRight = firstRight;
        int count = OFF_SCREEN_PAGES;
        int firstPos = Math.max(0, pos - 2);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec
                .EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY);
        // The anchor itself belongs to fillRight, so this side starts one position before it.
        pos--;
        while (pos >= firstPos) {
            if (count <= 0) {
                break;
            }
            View view = viewCache.get(pos);
            if (view == null) {
                view = recycler.getViewForPosition(pos);
                addView(view, 0);
                measureChildWithDecorationsAndMargin(view, widthSpec, heightSpec);
                int h = getDecoratedMeasuredHeight(view);
                layoutDecorated(view, vRight - getDecoratedMeasuredWidth(view), 0, vRight, h);
                if (getRight(view) <= 0) {
                    count--;
                }
            } else {
                attachView(view, 0);
                viewCache.remove(pos);
            }

            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder instanceof ArticleViewHolder) {
                ((ArticleViewHolder) holder).setPos(pos);
            }
            pos--;
            // The next page's right edge is this page's left edge.
            vRight = getDecoratedRight(view) - getDecoratedMeasuredWidth(view);
        }
    }

    /**
     * Right edge computed from the decorated left plus the decorated measured width.
     */
    private int getRight(View view) {
        return getDecoratedLeft(view) + getDecoratedMeasuredWidth(view);
    }


    private int scrollHorizontallyInternal(int dx, RecyclerView.Recycler recycler) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        }
        int result = dx;

        final View leftmostView = getChildAt(0);
        final View rightmostView = getChildAt(childCount - 1);

        int allChildsLength = getRight(rightmostView) - getDecoratedLeft(leftmostView);
        // Returns 0 when there are no children or the attached pages don't exceed the viewport, so
        // no scroll happens at all.
        if (allChildsLength <= getWidth()) {
            return 0;
        }

        if (dx < 0) {
            // finger slide right view
            View firstView = getChildAt(0);
            // Leftmost left -100 with dx -300 gives -100. If more items lie to the left, pages are
            // added and the full -300 is consumed; at position 0 the scroll stops at -100, on the
            // edge.
            int limited = Math.max(getDecoratedLeft(firstView), dx);
            if (limited > dx && getPosition(firstView) > 0) {
                // more pages on the left: fill them and consume the whole scroll
                mAnchorViewInfo.update(firstView, this);
                fillLeft(mAnchorViewInfo, recycler);
            } else {
                result = limited;
            }
        } else if (dx > 0) {
            // finger slide left view
            View lastView = getChildAt(childCount - 1);
            // The last view is detached into viewCache so fillRight reattaches it from there
            // instead of recreating it, then appends up to two following pages.
            int limited = Math.min(getRight(lastView) - getWidth(), dx);
            if (limited < dx && getPosition(lastView) < getItemCount() - 1) {
                // more pages on the right: fill them and consume the whole scroll
                viewCache.clear();
                viewCache.put(getPosition(lastView), lastView);
                detachViewAt(childCount - 1);
                mAnchorViewInfo.update(lastView, this);
                fillRight(mAnchorViewInfo, recycler);
            } else {
                result = limited;
            }
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    private PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            // Returns null when there are no children. Otherwise, with the first child at 4,
            // target 2 gives (-1, 0) and target 6 gives (1, 0).
            return null;
        }
        final int firstChildPos = getPosition(getChildAt(0));
        final int direction = targetPosition < firstChildPos ? -1 : 1;
        return new PointF(direction, 0);
    }

}
