/*
 * Binds a section-page feature to a medal table view plus an optional label cell. bind takes the
 * first item of a Feature as an OlympicsMedalsFeatureItem, passes its title, link text and rows to
 * the medal view with this holder as the click listener, and sizes the view from the row count.
 * onClick reads the model stored by bind, so it relies on bind having run first.
 */
package com.evrerel.flagship.features.pagebuilder.holders

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.evrerel.flagship.features.pagebuilder.CellLabelView
import com.evrerel.flagship.features.pagebuilder.ModelHelper
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.DefaultEnvironment
import com.evrerel.flagship.features.sections.model.Feature
import com.evrerel.flagship.features.sections.model.Item
import com.evrerel.flagship.features.sections.model.OlympicsMedalsFeatureItem
import com.evrerel.olympics.OlympicsMedalsView
import com.lorvalor.android.sections.R

class OlympicsMedalsViewHolder(view: View) : SectionLayoutView.VH(view), View.OnClickListener {
    var olympicsMedalsModel: OlympicsMedalsFeatureItem? = null
    val olympicsMedalsView: OlympicsMedalsView = view.findViewById(R.id.olympics_medals_view)
    val labelView: CellLabelView = view.findViewById(R.id.label)
    val container: ViewGroup = view.findViewById(R.id.olympics_medals_view_layout)

    override fun bind(item: Item?, layoutPosition: Int) {
        addRippleEffectToViews(container)
        // The model becomes null if the item is not a Feature, has no items, or its first item is
        // another type; the nulls then flow into the table calls below.
        olympicsMedalsModel = ((item as? Feature)?.items?.firstOrNull()) as? OlympicsMedalsFeatureItem
        olympicsMedalsView.initMedalTable(olympicsMedalsModel?.medals?.title,
            olympicsMedalsModel?.linkText, olympicsMedalsModel?.medals?.data, this)
        // Height follows the number of rows, e.g. five medal rows give setFixedHeight(5); missing
        // data gives 0.
        olympicsMedalsView.setFixedHeight(olympicsMedalsModel?.medals?.data?.size ?: 0)
        //Handle label optional
        val cellLabel = item?.label
        // isEmpty is true for both a null and an empty text, so either hides the label.
        if (TextUtils.isEmpty(cellLabel?.text)) {
            labelView.visibility = View.GONE
        } else {
            labelView.visibility = View.VISIBLE
            // item is non-null here because the non-empty label text was read from it.
            val labelDrawable = ModelHelper.getItemAlignment(item!!)
            labelView.setLabel(cellLabel, labelDrawable, (environment as DefaultEnvironment).sectionLayoutView
                .nightModeEnabled)
        }
    }

    /**
     * Opens the link of the last bound model; the URL is null when no model was bound.
     */
    override fun onClick(v: View?) {
        (environment as DefaultEnvironment).onWebClicked(olympicsMedalsModel?.link?.url)
    }
}
