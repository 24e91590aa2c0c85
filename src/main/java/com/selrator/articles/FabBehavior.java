/*
 * CoordinatorLayout behavior for the floating button view. It slides the view off-screen when a
 * nested scroll consumes positive dy, slides it back on negative dy, and keeps the view just above
 * the footer. isAnimated is set by the inner listener while an animation runs and blocks new hide
 * or show requests until that animation ends or is cancelled.
 */
package com.selrator.articles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.selrator.maincontroller.R;

public class FabBehavior extends CoordinatorLayout.Behavior<View>{

    public boolean isAnimated;

    public FabBehavior() {}

    public FabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts every nested scroll on any axis, so onNestedScroll is always delivered.
        return true;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // A scroll that consumes no vertical distance changes nothing.
        if (dyConsumed > 0) {
            if(!isAnimated) {
                // If hideFab returns early without animating, the listener is never called and
                // isAnimated stays false.
                ArticleUtils.hideFab(child, new AnimatorListener());
            }
        } else if (dyConsumed < 0) {
            if(!isAnimated) {
                ArticleUtils.showFab(child, new AnimatorListener());
            }
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Only the view with id footer_container is a dependency, so only its moves trigger
        // onDependentViewChanged.
        return dependency.getId() == R.id.footer_container;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if(dependency.getId() == R.id.footer_container) {
            // For example, a footer at y 1800 and a child of height 150 puts the child at y 1650,
            // with its bottom edge on the footer's top. Returning true reports that the child
            // moved.
            child.setY(dependency.getY() - child.getHeight());
            return true;
        }
        return false;
    }

    public class AnimatorListener implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
            isAnimated = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            isAnimated = false;
        }

        @Override
        public void onAnimationCancel(View view) {
            isAnimated = false;
        }
    }
}
