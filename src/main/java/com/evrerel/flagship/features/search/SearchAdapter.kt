/*
 * Turns a growing list of search result items into list rows of four kinds: section labels,
 * section menu entries, article rows and one trailing footer row. updateData appends each page
 * under a lock on _items and stores the overall result total in a companion field that every
 * adapter instance shares. getCount and getView both read that total to decide whether a footer
 * row exists. When the footer is bound while results remain, it asks loadMore for the next page,
 * but only once hasCompletedSearch is set. Label, menu and article rows keep their child views in
 * holder objects stored as the view tag, so recycled rows skip the lookups.
 */
package com.evrerel.flagship.features.search

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evrerel.flagship.content.search.SearchResult
import com.evrerel.flagship.content.search.SearchResultItem
import com.evrerel.flagship.features.nightmode.NightModeManager
import com.evrerel.text.TypefaceCache
import com.evrerel.view.CustomTypefaceSpan
import com.evrerel.view.ImageViewWithAnimatedIndicator
import com.lorvalor.android.search.R
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader
import java.text.DateFormatSymbols
import java.util.Calendar

open class SearchAdapter(var context: Context, var animatedImageLoader: AnimatedImageLoader) : BaseAdapter() {

    /**
     * Backing field for the inflater property below; it stays null until the first row is
     * inflated.
     */
    var _inflater: LayoutInflater? = null
    val _items: MutableList<SearchResultItem> = mutableListOf()
    var _message: String? = null
    var nightModeManager = NightModeManager(context)
    /**
     * All typefaces are resolved once from font names in string resources; each may be null, and
     * every use is guarded so the layout's own font stays when it is.
     */
    var boldTypeface = TypefaceCache.getTypeface(context, context.getString(R.string.search_results_bold_font))
    var lightTypeface = TypefaceCache.getTypeface(context, context.getString(R.string.search_results_light_font))
    var headlineTypeface =
        TypefaceCache.getTypeface(context, context.getString(R.string.search_results_headline_font))
    var blurbTypeface = TypefaceCache.getTypeface(context, context.getString(R.string.search_results_blurb_font))
    var timeTypeface = TypefaceCache.getTypeface(context, context.getString(R.string.search_results_time_font))
    val timestampAllCap =
        context.resources.getBoolean(R.bool.search_results_timestamp_all_cap)

    /**
     * One span instance is reused for every byline, and the time span below for every timestamp;
     * setSpan attaches the same object to each new builder.
     */
    val lightTypefaceSpan = lightTypeface?.let {
        CustomTypefaceSpan("custom", it)
    }
    val timeTypefaceSpan = timeTypeface?.let {
        CustomTypefaceSpan("custom", it)
    }
    var loadMore: LoadMore? = null
    /**
     * Gates pagination in getView: the footer never calls loadMore until the owner sets this to
     * true.
     */
    var hasCompletedSearch = false

    /**
     * Row count is the loaded items plus an optional footer. With totalItems 120 and 40 loaded, it
     * gives 41. With total 600 and 500 loaded, it gives 500, since the cap drops the footer. A
     * total of zero gives exactly one row, the footer, whatever is in _items.
     */
    override fun getCount(): Int {
        var c = _items.size

        if (totalItems == 0) {
            c = 1 // submit one item to show "no matches" message
        } else if (c < 500 && c != totalItems) {
            ++c // the progress-bar
        }
        return c
    }

    /**
     * Created lazily from the adapter's context on first access and then reused for every row.
     */
    val inflater: LayoutInflater
        get() {
            if (_inflater == null) {
                _inflater = LayoutInflater.from(context)
            }
            return _inflater!!
        }

    /**
     * Positions past the loaded items (the footer) have no backing item and return null.
     */
    override fun getItem(i: Int): Any? {
        return if (i < _items.size) _items[i] else null
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getItemViewType(i: Int): Int {
        synchronized(_items) {
            // contentType is matched against the enum constant names. Any other value, including
            // null, counts as an article, and any position past the list is the footer. The
            // ordinals run 0 to 3, which keeps them below getViewTypeCount as BaseAdapter
            // requires.
            return if (i < _items.size && ITEM_TYPE.LIST_ITEM_TYPE_INDEX.name == _items[i].contentType) ITEM_TYPE.LIST_ITEM_TYPE_INDEX.ordinal else if (i < _items.size && ITEM_TYPE.LIST_ITEM_TYPE_SECTION.name == _items[i].contentType) ITEM_TYPE.LIST_ITEM_TYPE_SECTION.ordinal else if (i < _items.size) ITEM_TYPE.LIST_ITEM_TYPE_ARTICLE.ordinal else ITEM_TYPE.LIST_ITEM_TYPE_FOOTER.ordinal
        }
    }

    override fun getViewTypeCount(): Int {
        return ITEM_TYPE.values().size
    }

    /**
     * Only real items are clickable; the footer row at index _items.size is disabled, which is why
     * areAllItemsEnabled returns false.
     */
    override fun isEnabled(i: Int): Boolean {
        synchronized(_items) {
            return i < _items.size
        }
    }

    /**
     * Binds a section label row. A recycled view whose tag is not a SectionLabelTag is still
     * reused, and a new holder is built from it.
     */
    fun getLabelItem(i: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View? = convertView

        var tag: SectionLabelTag? = null
        if (view == null) {
            view = inflater.inflate(R.layout.search_result_item_label, parent, false)
        } else if (view.tag is SectionLabelTag) {
            tag = view.tag as SectionLabelTag
        }

        if (tag == null) {
            tag = SectionLabelTag()

            tag.label = view!!.findViewById(R.id.search_label)
            boldTypeface?.let {
                tag!!.label.typeface = it
            }
            view.tag = tag
        }

        val item = _items[i]

        // A null headline shows as empty text, so a recycled row does not keep the previous label.
        tag!!.label.text = if (item.headline == null) "" else item.headline
        return view!!
    }


    /**
     * Binds a section menu row. The night mode status is read once per bind and chooses between
     * the white and the normal headline color.
     */
    fun getSectionMenuItem(i: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View? = convertView

        var tag: SectionItemTag? = null
        val isNightStatus = nightModeManager.immediateNightModeStatus
        if (view == null) {
            view = inflater.inflate(R.layout.search_result_item_menu, parent, false)
        } else if (view.tag is SectionItemTag) {
            tag = view.tag as SectionItemTag
        }

        if (tag == null) {
            tag = SectionItemTag()

            tag.item = view!!.findViewById(R.id.search_menu_item)
            boldTypeface?.let {
                tag!!.item.typeface = it
            }

            view.tag = tag
        }

        val item = _items[i]

        tag!!.item.text = if (item.headline == null) "" else item.headline
        if (context.resources != null) {
            tag!!.item.setTextColor(
                context.resources.getColor(
                    if (isNightStatus) R.color.sf_module_headline_white
                    else R.color.sf_module_headline
                )
            )
        }
        return view!!
    }

    /**
     * Index and section rows are chosen under the _items lock. Article rows are built after the
     * lock is released, using the count captured inside it. Any position at or past that count
     * falls through to the footer code.
     */
    override fun getView(i: Int, convertView: View?, parent: ViewGroup?): View? {
        val itemCount: Int
        synchronized(_items) {
            itemCount = _items.size
            if (i < itemCount && _items[i] != null) {
                val result = _items[i]
                if (ITEM_TYPE.LIST_ITEM_TYPE_INDEX.name == result.contentType) {
                    return getLabelItem(i, convertView, parent)
                } else if (ITEM_TYPE.LIST_ITEM_TYPE_SECTION.name == result.contentType) {
                    return getSectionMenuItem(i, convertView, parent)
                }
            }

        }

        if (i < itemCount) {
            var tag: ResultItemTag? = null
            var view: View? = convertView
            val isNightStatus = nightModeManager.immediateNightModeStatus
            // fill the item
            if (view == null) {
                view = inflater.inflate(R.layout.search_result_item, parent, false)
            } else {
                // A safe cast means a recycled view from another row type gets a fresh holder
                // instead of throwing.
                tag = view.tag as? ResultItemTag
            }
            if (tag == null) {
                tag = ResultItemTag()
                tag.headline = view!!.findViewById(R.id.search_headline)
                tag.imageFrame = view.findViewById(R.id.search_image_frame)
                tag.image = view.findViewById(R.id.search_image)
                tag.byLine = view.findViewById(R.id.search_byline)
                tag.blurb = view.findViewById(R.id.search_blurb)
                tag.timeStamp = view.findViewById(R.id.search_timestamp)
                tag.separator = view.findViewById(R.id.line_separator)

                headlineTypeface?.let {
                    tag.headline.typeface = it
                }

                blurbTypeface?.let {
                    tag.blurb?.typeface = it
                }

                (tag.separator as? TextView)?.let {
                    blurbTypeface?.let { typeface ->
                        it.typeface = typeface
                    }
                }

                view.tag = tag
            }

            val item = _items[i]

            tag!!.headline.text = if (item.headline == null) "" else item.headline

            tag.byLine?.let {
                if (item.byLine == null) {
                    it.visibility = View.GONE
                } else {
                    var spannable = SpannableStringBuilder()
                    if (item.byLine != null) {
                        // Prefixes "By " unless the byline already starts with "by " in any letter
                        // case, so "Staff" becomes "By Staff" while "BY Staff" is left as is.
                        val byLine = if (item.byLine!!.lowercase().startsWith("by ")) {
                            item.byLine
                        } else {
                            "By " + item.byLine
                        }
                        spannable.append(byLine)
                        lightTypefaceSpan?.let { span ->
                            spannable.setSpan(span, 0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }

                    it.visibility = View.VISIBLE
                    it.text = spannable
                }
            }

            tag.timeStamp?.let {
                if (item.displayDateTime == null) {
                    it.visibility = View.GONE
                } else {
                    val spannable = SpannableStringBuilder()
                    if (item.displayDateTime != null) {
                        // Converts epoch milliseconds with the default time zone and default
                        // locale month names, producing text shaped like "<month name> <day>,
                        // <year>", which is upper-cased when the resource flag asks for it.
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = item.displayDateTime!!
                        val formatted =
                            String.format(
                                "%s %s, %s",
                                DateFormatSymbols().months[calendar.get(Calendar.MONTH)],
                                calendar.get(Calendar.DATE),
                                calendar.get(Calendar.YEAR)
                            )

                        spannable.append(if (timestampAllCap) formatted.uppercase() else formatted)

                        timeTypefaceSpan?.let { span ->
                            spannable.setSpan(span, 0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }

                    }

                    it.visibility = View.VISIBLE
                    it.text = spannable
                }
            }

            tag.separator?.let {

                // Must run after the byline and timestamp blocks above, because it reads the
                // visibility they just set. The separator shows only when both are visible.
                val byLine = tag.byLine
                val displayTime = tag.timeStamp

                it.visibility = if (byLine?.visibility == View.VISIBLE && displayTime?.visibility == View.VISIBLE)
                    View.VISIBLE else View.GONE

            }

            tag.blurb?.let {
                if (item.blurb == null) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    it.text = item.blurb
                }
            }

            // When there is no thumbnail URL the image is also reset to null, so a recycled row
            // does not keep the previous article's picture.
            if (!TextUtils.isEmpty(item.thumbUrl)) {
                tag.imageFrame.visibility = View.VISIBLE
                tag.image.setImageUrl(item.thumbUrl, animatedImageLoader, true)
            } else {
                tag.imageFrame.visibility = View.GONE
                tag.image.setImageUrl(null, animatedImageLoader, true)
            }

            // Colors are applied on every bind, not only when the holder is created, so a recycled
            // row picks up a night mode change.
            context.resources?.let {
                // set text color
                tag.headline.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (isNightStatus) R.color.sf_module_headline_night
                        else R.color.sf_module_headline
                    )
                )
                tag.blurb?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (isNightStatus) R.color.sf_module_blurb_night
                        else R.color.sf_module_blurb
                    )
                )

                tag.byLine?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (isNightStatus) R.color.sf_module_byline_night
                        else R.color.sf_module_byline
                    )
                )

                tag.timeStamp?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (isNightStatus) R.color.sf_module_timestamp_night
                        else R.color.sf_module_timestamp
                    )
                )
            }

            return view
        }

        val moreItemsCount = _items.size
        // More results are wanted only while fewer items are loaded than the total, under the 500
        // item cap, and no message is set. A message therefore stops pagination.
        val showMoreLoading = itemCount < totalItems && itemCount < 500 && _message == null

        // The request starts at the loaded count and asks for at most STEP items. With 40 of 120
        // loaded, it asks for offset 40 and count min(80, STEP).
        if (showMoreLoading) {
            // trigger for pagination
            if (loadMore != null && hasCompletedSearch) {
                // next search
                loadMore?.onLoadMore(moreItemsCount.toLong(), Math.min(totalItems - itemCount, SearchFragment.STEP))
            }
        }

        // fill the item
        var view: View? = convertView
        if (view == null) {
            view = inflater.inflate(R.layout.search_result_item_loading, parent, false)
        }
        // This holder is built from the footer layout's views each time the footer is bound.
        var tag: FooterItemTag? = view!!.tag as? FooterItemTag
        if (tag == null) {
            tag = FooterItemTag()
            tag.message = view.findViewById(R.id.message)
            tag.progress = view.findViewById(R.id.progress)
        }

        // A message takes priority and hides the spinner. With no message and nothing left to
        // load, the footer shows neither. Otherwise only the spinner is shown while the next page
        // loads.
        if (_message != null) {
            tag!!.message.text = _message
            tag!!.message.visibility = View.VISIBLE
            tag!!.progress.visibility = View.GONE
        } else if (!showMoreLoading) {
            tag!!.message.visibility = View.GONE
            tag!!.progress.visibility = View.GONE
        } else {
            // don't display the message and load the results
            tag!!.message.visibility = View.GONE
            tag!!.progress.visibility = View.VISIBLE
        }

        return view
    }

    /**
     * Pages are appended, never replaced. An empty or null page adds nothing but still overwrites
     * the total. The change notification is sent after the lock is released.
     */
    fun updateData(response: SearchResult) {
        synchronized(_items) {
            if (!response.items.isNullOrEmpty())
                _items.addAll(response.items!!)
            totalItems = response.total
        }

        notifyDataSetChanged()
    }

    /**
     * Row holders: lateinit fields are assigned right after each holder is created, before the
     * holder is stored on a view.
     */
    class FooterItemTag {
        lateinit var message: TextView
        lateinit var progress: ProgressBar
    }

    class SectionItemTag {
        lateinit var item: TextView
    }

    class SectionLabelTag {
        lateinit var label: TextView
    }

    /**
     * The byline, blurb, timestamp and separator are nullable, and every use goes through a null
     * check, so the article layout can leave them out.
     */
    class ResultItemTag {
        lateinit var headline: TextView
        lateinit var imageFrame: View
        lateinit var image: ImageViewWithAnimatedIndicator
        var byLine: TextView? = null
        var blurb: TextView? = null
        var timeStamp: TextView? = null
        var separator: View? = null
    }

    /**
     * The constant names double as the contentType strings that getItemViewType and getView match,
     * so renaming a constant changes which items get that row type.
     */
    enum class ITEM_TYPE {
        LIST_ITEM_TYPE_INDEX,
        LIST_ITEM_TYPE_SECTION,
        LIST_ITEM_TYPE_ARTICLE,
        LIST_ITEM_TYPE_FOOTER;
    }

    companion object {
        /**
         * Static, so every adapter instance reads and writes the same total; getCount reads it
         * without taking the _items lock.
         */
        @JvmField
        var totalItems: Int = 0
    }

    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    interface LoadMore {
        // asks for the next page of results, starting at offset
        fun onLoadMore(offset: Long, count: Int)
    }
}
