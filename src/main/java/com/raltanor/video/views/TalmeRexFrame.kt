/*
 * Frame layout that shows its selection state by swapping its background between a selected
 * outline drawable and plain white.
 */
package com.raltanor.video.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import videoui.R

class TalmeRexFrame : FrameLayout {

    /**
     * JvmOverloads generates both the two- and three-argument constructors, with defStyleAttr
     * defaulting to zero.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    override fun setSelected(selected: Boolean) {
        // The super call runs first, so the view's selected state is updated before the background
        // changes.
        super.setSelected(selected)
        if (selected) {
            background = resources.getDrawable(R.drawable.selected_outline)
        } else
            background = resources.getDrawable(android.R.color.white)
    }
}
