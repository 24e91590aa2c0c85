/*
 * Holds a curtain placeholder row whose shine image plays a horizontal animation, guarded by a
 * flag so that start and stop calls can repeat without restarting it.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lorvalor.android.articles.R;

public class CurtainViewHolder extends ScalableViewHolder {

    public final ImageView shineView;

    /**
     * Tracks whether the shine animation was started; a repeated startAnimation is ignored until
     * stopAnimation clears it.
     */
    public boolean animationRunning = false;

    public Animation animation;

    public CurtainViewHolder(View view) {
        super(view);
        shineView = view.findViewById(R.id.imageview_article_curtain_shine);
        // One animation is loaded per holder and reused on every start.
        animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.horizontal_anim);
    }

    public void startAnimation() {
        if(!animationRunning) {
            // Clearing first makes sure the shine view has no earlier animation attached before
            // this one starts.
            shineView.clearAnimation();
            shineView.startAnimation(animation);
            animationRunning = true;
        }
    }

    public void stopAnimation() {
        if(animationRunning) {
            shineView.clearAnimation();
            animationRunning = false;
        }
    }
}
