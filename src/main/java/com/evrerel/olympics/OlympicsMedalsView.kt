/*
 * Shows a medal table inside a card: a header row with a title and three medal icons, then one row
 * per country item, each inflated from a layout and filled in, with images loaded through Picasso.
 * onFinishInflate must run first because it resolves the list container, the link text view and
 * the inflater. Until then every builder returns null and initMedalTable leaves the list
 * untouched. setFixedHeight predicts the card height without a layout pass by inflating a spare
 * header and row and summing their font line heights with fixed dp margins.
 */
package com.evrerel.olympics

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.squareup.picasso.Picasso
import com.evrerel.flagship.json.CountryMedalItem
import com.evrerel.view.R

import kotlin.math.max

/**
 * Card view that displays a medal table.
 */
class OlympicsMedalsView : CardView {
  private var inflater: LayoutInflater? = null
  private var medalList: LinearLayout? = null
  var fullMedalLink: TextView? = null

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
  }

  /**
   * Converts dp to pixels for the current display density, truncating the fraction; at density
   * 2.0, 10 dp gives 20 px.
   */
  protected fun getDimen(dp: Int): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
  }

  private fun getHeader(title: String?): View? {
    // Inflating against medalList with attachToRoot false gives the row the list's layout params
    // without adding it; the caller decides where it goes.
    val row = inflater?.inflate(R.layout.olympics_medal_header_row_item, medalList, false)
    val titleHolder = row?.findViewById(R.id.title) as TextView?
    val gold = row?.findViewById(R.id.gold_medal_icon) as ImageView?
    val silver = row?.findViewById(R.id.silver_medal_icon) as ImageView?
    val bronze = row?.findViewById(R.id.bronze_medal_icon) as ImageView?
    titleHolder?.setText(title)
    Picasso.get().load(R.drawable.gold).into(gold, null)
    Picasso.get().load(R.drawable.silver).into(silver, null)
    Picasso.get().load(R.drawable.bronze).into(bronze, null)
    return row
  }

  private fun getLineHeight(textView: TextView?, lines: Int): Int {
    val fontMetrics = textView?.paint?.fontMetrics
    // One text line is bottom minus top plus leading of the paint's font metrics, multiplied by
    // the line count; a missing text view counts as zero height.
    return if (fontMetrics != null) lines * (fontMetrics!!.bottom - fontMetrics.top + fontMetrics.leading).toInt() else 0
  }

  private fun getRow(item: CountryMedalItem?): View? {
    val row = inflater?.inflate(R.layout.olympics_medals_row_item, medalList, false)
    val rank = row?.findViewById(R.id.rank) as TextView?
    val icon = row?.findViewById(R.id.icon) as ImageView?
    val country = row?.findViewById(R.id.country) as TextView?
    val gold = row?.findViewById(R.id.gold_medal_count) as TextView?
    val silver = row?.findViewById(R.id.silver_medal_count) as TextView?
    val bronze = row?.findViewById(R.id.bronze_medal_count) as TextView?
    val rankText = if (item?.rank != null) item?.rank.toString() else null
    rank?.setText(rankText)
    country?.setText(item?.label.toString())
    gold?.setText(item?.gold.toString())
    silver?.setText(item?.silver.toString())
    bronze?.setText(item?.bronze.toString())
    Picasso.get().load(item?.icon).into(icon, null)
    return row
  }

  /**
   * The whole card takes the click listener. On repeat calls the header row at index 0 is kept and
   * retitled, and all other rows are rebuilt in array order.
   */
  fun initMedalTable(header: String?, linkText: String?, medals: Array<CountryMedalItem?>?, clickListener: OnClickListener) {
    setOnClickListener(clickListener)
    fullMedalLink?.setText(linkText)

    medalList?.apply {
      if (childCount > 0) {
        (getChildAt(0)?.findViewById(R.id.title) as TextView?)?.also {
          it.text = header
        }
        // No recycling: remove everything after the header row
        run {
          // Removing from the last index down keeps the remaining indices valid while children are
          // deleted.
          var i = childCount - 1
          while (i >= 1) {
            removeViewAt(i)
            --i
          }
        }
      } else {
        addView(getHeader(header))
      }

      medals?.forEach {
        addView(getRow(it))
      }
    }
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    fullMedalLink = findViewById(R.id.full_medal_link) as TextView?
    medalList = findViewById(R.id.medal_list) as LinearLayout?
    inflater = LayoutInflater.from(context)
  }

  /**
   * Total is header plus countries times rowHeight plus footer. At density 2.0 with 30 px text
   * lines and 3 countries: header max(30,40)+20+10=70, row 40+40=80, footer 40+30=70, giving
   * 240+70+70=380 px.
   */
  fun setFixedHeight(countries: Int) {
    val margin = getDimen(10) // 10dp
    var h: Int
    // The header and row built here are only measured for font metrics and are never added to the
    // list.
    val header = getHeader(null)
    h = getLineHeight(header?.findViewById(R.id.title) as TextView?, 1)
    h = max(h, getDimen(20)) // min height: 20dp
    h += margin
    h += margin / 2 // space between header/list

    val row = getRow(null)
    var rowHeight = getLineHeight(row?.findViewById(R.id.country) as TextView?, 1)
    rowHeight = max(rowHeight, getDimen(20)) // min height: 20dp
    rowHeight += margin * 2

    val footer = margin * 2 + getLineHeight(fullMedalLink, 1)
    layoutParams.height = (countries * rowHeight + h + footer)
  }
}
