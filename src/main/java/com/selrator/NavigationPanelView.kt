/*
 * Builds a horizontal tab bar at runtime: each addTab call inflates the tab's layout as a new last
 * child, gives its icon a two-layer drawable (image under a count badge) and binds it as
 * unselected. Taps go through one shared listener that maps the tapped child back to its Tab by
 * position. That listener either reports a reselect or moves the selection through setActiveTabId,
 * which rebinds every child and notifies listeners. Only the active tab id is saved in instance
 * state, and restoring it rebinds the children without notifying listeners.
 */
package com.selrator

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.selrator.maincontroller.R
import com.selrator.views.BadgeDrawable
import com.evrerel.text.WpTextAppearanceSpan

/**
 * Bottom navigation panel suitable for mobile apps.
 */
class NavigationPanelView : LinearLayout {

    /**
     * The tab configuration.
     */
    class Tab(
        @JvmField val tabId: Int,
        var text: String,
        @DrawableRes var imageResId: Int,
        @LayoutRes var layoutResId: Int,
        @StyleRes var textStyleResId: Int,
        @ColorRes var activeTintColorResId: Int,
        @ColorRes var defaultTintColorResId: Int,
        var isSelectable: Boolean
    ) {

        /**
         * Optional count, -1 by default.
         */
        var count = -1
    }

    /**
     * Listener for tab selection.
     */
    interface OnTabSelectedListener {
        /**
         * Called after a selectable tab becomes active through setActiveTabId. It is also called
         * directly when a non-selectable tab is tapped, and then the active tab stays the same.
         */
        fun onTabSelected(tab: Tab)

        /**
         * Called when the already active tab is tapped again; the selection and the tab views are
         * left unchanged.
         */
        fun onTabReselected(tab: Tab)

        /**
         * Called with the previously active tab just before another selectable tab becomes active;
         * skipped when no tab has the old active id, as on the first selection.
         */
        fun onTabUnSelected(tab: Tab)
    }

    /**
     * Interface for tab clicks.
     */
    interface TabClickListener {
        /**
         * Raised for every tap on a tab other than the active one, before any selection change and
         * whether or not that tab is selectable.
         */
        fun onSelectTabClicked(id: Int)

        fun onReselectTabClicked(id: Int)
    }

    /**
     * Kept in the same order as the panel's children: tab i belongs to child i, which both the
     * click mapping and onTabChanged rely on.
     */
    val tabs: MutableList<Tab> = mutableListOf()
    /**
     * Id of the selected tab, -1 until one is set; it is the only selection state saved across
     * instance state.
     */
    private var activeTabId = -1

    var tabClickListener: TabClickListener? = null
    var onTabSelectedListener: OnTabSelectedListener? = null

    /**
     * Finds the tab by the tapped view's child position, so a view that isn't a direct child
     * yields no tab and the tap is ignored.
     */
    private val tabClickListenerInternal =
        OnClickListener { view ->
            //map view to row tab, may be null if invalid clicked tab
            val tab = children.indexOfFirst { it == view }
                .takeIf { it >= 0 }
                ?.let { childIndex ->
                    tabs[childIndex]
                }

            // A tap on the active tab reselects it; a tap on another selects it, or only reports
            // it when it can't be selected.
            if (tab != null && tab.tabId == activeTabId) {
                tabClickListener?.onReselectTabClicked(tab.tabId)
                onTabSelectedListener?.onTabReselected(tab)
            } else if (tab != null) {
                tabClickListener?.onSelectTabClicked(tab.tabId)
                if (tab.isSelectable) {
                    // The previous tab is reported as unselected first, so listeners see the
                    // unselect before the select raised by setActiveTabId.
                    tabs.find { it.tabId == activeTabId }?.let { onTabSelectedListener?.onTabUnSelected(it) }
                    setActiveTabId(tab.tabId)
                } else {
                    onTabSelectedListener?.onTabSelected(tab)
                }
            }
        }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Add new Tab.
     * @param tab     configuration.
     */
    fun addTab(tab: Tab) {
        // The layout root is attached to this panel, so the new tab's view becomes the last child,
        // matching the tab's new position in tabs.
        tabs.add(tab)

        inflate(context, tab.layoutResId, this)

        val icon = findViewById<View>(R.id.mc_tab_icon)
        // check throws IllegalStateException when a view with this id is missing or is not of the
        // required type.
        check(icon is ImageView) {
            "NavigationPanelView.Tab layout must " +
                    "have ImageView for tabs with id=\"@id/tab_icon\""
        }

        val text = findViewById<View>(R.id.mc_tab_text)
        check(text is TextView) {
            "NavigationPanelView.Tab layout must have " +
                    "TextView for tabs with id=\"@id/tab_text\""
        }

        val tabContainer = getChildAt(childCount - 1)
        tabContainer.setOnClickListener(tabClickListenerInternal)

        val textView = tabContainer.findViewById<TextView>(R.id.mc_tab_text)
        setText(tab, textView)

        // Set the image drawable
        val tabIcon = tabContainer.findViewById<ImageView>(R.id.mc_tab_icon)
        val image = ContextCompat.getDrawable(context, tab.imageResId)

        // Set the badge drawable
        val badge: Drawable = BadgeDrawable(context).apply {
            setCount(1)
        }

        // Set the layer-list drawable and its subdrawables
        val arr = arrayOf(image, badge)
        // bindTab casts the icon drawable to LayerDrawable and looks up both layers by these ids,
        // 0 for the image and 1 for the badge drawn over it.
        val layerDrawable = LayerDrawable(arr).apply {
            // Set the IDs of the layers for programmatic access
            setId(0, 0)
            setId(1, 1)
        }
        tabIcon.setImageDrawable(layerDrawable)

        // Starts unselected: the label is hidden and the default tint is applied until a selection
        // rebinds it.
        bindTab(tabContainer, tab, false)
    }

    /**
     * Bind tab details to view.
     *
     * @param tabContainer container of the tab.
     * @param tab          configuration.
     * @param selected     whether this view shall show selected state.
     */
    fun bindTab(tabContainer: View, tab: Tab, selected: Boolean?) {
        // With selected null, only the text, the content description and the badge count are
        // refreshed; label visibility and icon tint stay as they were.
        val text = tabContainer.findViewById<TextView>(R.id.mc_tab_text)
        val icon = tabContainer.findViewById<ImageView>(R.id.mc_tab_icon)

        setText(tab, text)

        tabContainer.contentDescription = tab.text

        val layerDrawable = icon.drawable as LayerDrawable
        val image = layerDrawable.findDrawableByLayerId(0)
        val badgeDrawable = layerDrawable.findDrawableByLayerId(1) as BadgeDrawable
        badgeDrawable.apply {
            setCount(tab.count)
            invalidateSelf()
        }

        if (selected != null) {
            // Only the selected tab shows its label; the others collapse it with GONE.
            text.visibility = if (selected) VISIBLE else GONE
            if (selected) {
                val tintColor = ContextCompat.getColor(context, tab.activeTintColorResId)
                image?.apply {
                    // mutate gives this drawable its own state, so the filter doesn't tint other
                    // drawables loaded from the same resource; SRC_IN paints the tint through the
                    // image's alpha.
                    mutate()
                    colorFilter = PorterDuffColorFilter(
                        tintColor,
                        PorterDuff.Mode.SRC_IN
                    )
                }
            } else if (tab.defaultTintColorResId != 0) {
                // Unselected tabs are tinted only when a default color resource is set; 0 means
                // none, and the filter is cleared instead.
                val tintColor = ContextCompat.getColor(context, tab.defaultTintColorResId)
                image?.apply {
                    mutate()
                    colorFilter = PorterDuffColorFilter(
                        tintColor,
                        PorterDuff.Mode.SRC_IN
                    )
                }
            } else {
                image?.colorFilter = null
            }

            icon.setImageDrawable(layerDrawable)
        }
    }

    /**
     * Set the tab text, styled with the tab's text appearance, or clear it when empty.
     */
    fun setText(tab: Tab, view: TextView) {
        // A non-empty text gets one span with the tab's text style over its full length; an empty
        // text sets the view's text to null.
        if (!TextUtils.isEmpty(tab.text)) {
            SpannableStringBuilder(tab.text).apply {
                setSpan(
                    WpTextAppearanceSpan(context, tab.textStyleResId),
                    0,
                    this.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            null
        }.also {
            view.text = it
        }
    }

    /**
     * Find tab index by id.
     * @param tabId id of the tab.
     * @return index of tab or -1 if tab is not found.
     */
    fun indexOf(tabId: Int): Int? {
        // The counter is incremented before each comparison, so the first tab yields 0; null is
        // never returned although the type allows it.
        var index = -1
        for (tab in tabs) {
            index += 1

            if (tab.tabId == tabId) {
                return index
            }
        }

        return -1
    }

    /**
     * For example, with tab ids 10, 20 and 30 and tabId 20, index is 1, so child 1 is bound
     * selected and children 0 and 2 unselected. Nothing is rebound when the id is unknown or the
     * tab isn't selectable, and onTabSelected fires only when selected is true and the tab exists.
     */
    fun onTabChanged(tabId: Int, selected: Boolean) {
        //find tab
        val tab = tabs.find { tab ->
            tab.tabId == tabId
        }
        // Gives -1 when no tab matches, so no child would be bound as selected.
        val index = tabs.indexOf(tab)

        // Change tab selection if the tab is currently selectable.
        if (tab != null && tab.isSelectable) {
            // Update all bottom bar items state, selected/unselected.
            for (childPos in 0 until childCount) {
                val container = getChildAt(childPos)
                bindTab(container, tabs[childPos], childPos == index)
            }
        }

        //notify listener
        if (selected && tab != null) {
            onTabSelectedListener?.onTabSelected(tab)
        }
    }

    /**
     * Only a SavedState is handled: superclass state is restored from it, then the children are
     * rebound for the saved id with selected false so no listener hears about it. Any other state
     * is skipped entirely.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            activeTabId = state.activeTabId
            onTabChanged(activeTabId, false)
        }
    }

    /**
     * The id is stored before rebinding, so a later tap on this tab counts as a reselect.
     */
    fun setActiveTabId(tabId: Int) {
        activeTabId = tabId
        onTabChanged(tabId, true /*selected*/)
    }

    public override fun onSaveInstanceState(): SavedState {
        val superState = super.onSaveInstanceState()
        return SavedState(activeTabId, superState)
    }

    /**
     * Parcels only the active tab id, alongside the superclass state.
     */
    class SavedState : BaseSavedState {

        val activeTabId: Int

        constructor(
            activeTabId: Int,
            superState: Parcelable?
        ) : super(superState) {
            this.activeTabId = activeTabId
        }

        constructor(
            parcel: Parcel
        ) : super(parcel) {
            // Read after the superclass fields, in the same order that writeToParcel writes them.
            activeTabId = parcel.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(activeTabId)
        }

        /**
         * Named CREATOR so it compiles to the static CREATOR field that Parcelable requires.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
