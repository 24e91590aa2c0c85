/*
 * Shows scoreboard details in a tabbed pager and sets the pager's side margins each time the view
 * is measured. After inflation it gives the pager an adapter and links the tab row to it. When
 * measured, it clears the margins for a phone or unknown host in portrait. In every other case it
 * insets both sides by 15% of availableWidth.
 */
package com.evrerel.flagship.features.pagebuilder.scoreboards.views

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.evrerel.flagship.features.pagebuilder.scoreboards.adapters.ViewPagerAdapter
import com.evrerel.flagship.features.pagebuilder.scoreboards.misc.ScoreboardActivity
import com.evrerel.view.MainTabLayout
import com.lorvalor.android.sections.R

class ScoreboardDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewPager: ViewPager? = null
    /**
     * This is the width the side margins are based on. It stays 0 unless set, which makes the
     * margins 0.
     */
    var availableWidth: Int = 0

    override fun onFinishInflate() {
        super.onFinishInflate()

        viewPager = findViewById(R.id.view_pager)
        val tabs = findViewById<MainTabLayout>(R.id.scoreboard_details_tabs)

        // The view's context must be an AppCompatActivity; with any other context this cast
        // throws.
        val fm = (context as AppCompatActivity).supportFragmentManager
        val adapter = ViewPagerAdapter(fm)
        viewPager?.adapter = adapter
        tabs.setupWithViewPager(viewPager)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val params = viewPager?.layoutParams as LinearLayout.LayoutParams
        val activity = context as? ScoreboardActivity
        // Phones (or unknown hosts) in portrait use the full width
        if (activity == null || activity.isPhone) {
            if (context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                params.setMargins(0, 0, 0, 0)
                viewPager?.layoutParams = params
                return
            }
        }
        // Landscape, or a host that is not a phone: e.g. an availableWidth of 1000 gives 150 px on
        // each side.
        params.setMargins((availableWidth * 0.15).toInt(), 0, (availableWidth * 0.15).toInt(), 0)
        viewPager?.layoutParams = params
    }

    fun setIsNightModeOn(isNightModeOn: Boolean) {
    }
}
