/*
 * Binds a page-builder cell that shows a single scoreboard: it takes the first child of a Feature
 * as the scoreboard, sizes the header to the cell width, fills it with the image loader and
 * night-mode flag from the section layout, and shows or hides a label. A tap on the details button
 * opens the scoreboard screen through the hosting SectionActivity, but only once the header has a
 * cached game. A tap on the timer asks the header to update now. bind sets this holder as the
 * click listener on both header controls and unbind clears them, so each bind needs a matching
 * unbind.
 */
package com.evrerel.flagship.features.pagebuilder.holders

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.DefaultEnvironment
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.cardview.widget.CardView
import com.evrerel.flagship.features.pagebuilder.CellLabelView
import com.evrerel.flagship.features.pagebuilder.ModelHelper
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView
import com.evrerel.flagship.features.pagebuilder.scoreboards.views.ScoreboardHeaderView
import com.evrerel.flagship.features.sections.SectionActivity
import com.evrerel.flagship.features.sections.model.Feature
import com.evrerel.flagship.features.sections.model.Item
import com.evrerel.flagship.features.sections.model.ScoreboardFeatureItem
import com.lorvalor.android.sections.R

class ScoreboardViewHolder(itemView: View) :
    SectionLayoutView.VH(itemView), View.OnClickListener {
    private val scoreboardHeaderView: ScoreboardHeaderView = itemView.findViewById(R.id.scoreboard_header)
    private val scoreboardCard: CardView = itemView.findViewById(R.id.scoreboard_card)
    /**
     * Replaced on every bind. It stays null when the item is not a Feature or its first child is
     * not a ScoreboardFeatureItem, and onClick checks for that.
     */
    private var scoreboard: ScoreboardFeatureItem? = null
    private val labelView: CellLabelView = itemView.findViewById(R.id.label)

    override fun bind(item: Item?, pos: Int) {
        addRippleEffectToViews(
            scoreboardHeaderView.detailsButton,
            scoreboardHeaderView.timerContainer
        )
        val feature = item as? Feature
        scoreboard = feature?.items?.firstOrNull() as? ScoreboardFeatureItem
        // The elvis applies only to the else branch. Before measurement (inInitState) the
        // available width is used; after it, the cell width is used, or 0 when cellInfo is null.
        val width = if (inInitState) availableWidth else cellInfo?.width ?: 0
        scoreboardHeaderView.setFixedHeight(scoreboardCard, width.toFloat())
        // environment must be a DefaultEnvironment with a non-null imageLoader, or bind throws.
        scoreboardHeaderView.setScoreboard(
            scoreboard,
            (environment as DefaultEnvironment).sectionLayoutView.imageLoader!!,
            (environment as DefaultEnvironment).sectionLayoutView.nightModeEnabled
        )
        scoreboardHeaderView.detailsButton?.setOnClickListener(this)
        scoreboardHeaderView.timerContainer?.setOnClickListener(this)
        val label = item?.label
        // A null label, null text and "" all hide the label. In the else branch item is non-null
        // because label was read from it.
        if (TextUtils.isEmpty(label?.text)) {
            labelView.visibility = View.GONE
        } else {
            labelView.visibility = View.VISIBLE
            labelView.setLabel(
                label, ModelHelper.getItemAlignment(item!!),
                (environment as DefaultEnvironment).sectionLayoutView.nightModeEnabled
            )
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.game_details_button -> {
                // The game comes from the header's cache, so a tap before the header has fetched
                // one only writes a log line.
                if (scoreboard != null && scoreboardHeaderView.cachedSportsGame != null) {
                    // When the context is not a SectionActivity, the tap does nothing.
                    val activity = itemView.context as? SectionActivity
                    activity?.openScoreboardActivity(
                        scoreboard!!,
                        scoreboardHeaderView.cachedSportsGame!!
                    )
                } else {
                    Log.d(TAG, "Scoreboard is not ready.")
                }
            }
            R.id.timer_container -> {
                scoreboardHeaderView.updateNow()
            }
        }
    }

    override fun unbind() {
        scoreboardHeaderView.detailsButton?.setOnClickListener(null)
        scoreboardHeaderView.timerContainer?.setOnClickListener(null)
    }

    companion object {
        private val TAG = ScoreboardViewHolder::class.java.simpleName
    }
}
