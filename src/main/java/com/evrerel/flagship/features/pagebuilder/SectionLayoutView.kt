/*
 * Lays out one page-builder response as a vertical stack: a container of pop-up views on top and a
 * RecyclerView of section cells below it. Three inputs feed the layout through subjects joined
 * with combineLatest: the response from update(), the screen size from updateScreenSize(), and the
 * recycler's measured size from onMeasure. The adapter is rebuilt only once all three have
 * emitted, and only when the layout or the width differs from what the adapter already holds. Cell
 * events reach the adapter's Environment, which by default forwards them to this view's listener
 * fields. Saved state stores the layout manager state together with the layout's checksum and
 * lastModified, so a scroll position is reused only for the same layout.
 */
package com.evrerel.flagship.features.pagebuilder

import android.animation.Animator
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorvalor.android.sections.R
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader
import com.lorvalor.android.wapocontent.ILoader
import com.evrerel.flagship.features.pagebuilder.holders.StoryViewHolder
import com.evrerel.flagship.features.pagebuilder.popup.PopupTracker
import com.evrerel.flagship.features.posttv.listeners.PostTvApplication
import com.evrerel.flagship.features.sections.SectionActivity
import com.evrerel.flagship.features.sections.model.BaseFeatureItem
import com.evrerel.flagship.features.sections.model.Container
import com.evrerel.flagship.features.sections.model.PopupItem
import com.evrerel.flagship.features.sections.model.Feature
import com.evrerel.flagship.features.sections.model.Item
import com.evrerel.flagship.features.sections.model.LinkType
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import com.evrerel.flagship.features.sections.model.ScreenSize
import com.evrerel.flagship.features.sections.tracking.SectionTrackerFactory

import java.io.Serializable
import java.util.Locale

import rx.Observable
import rx.functions.Func3
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

open class SectionLayoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Used by configure() when no factory is given, so both ad slots get an EmptyAdView and show
     * no ad content.
     */
    class DefaultAdViewFactory : AdViewFactory {
        override fun getAdBigBoxVew(parent: ViewGroup): AdView {
            return EmptyAdView(parent.context)
        }

        override fun getAdStoryListView(parent: ViewGroup): AdView {
            return EmptyAdView(parent.context)
        }
    }

    class EmptyAdView(context: Context) : View(context), AdView {
        override fun bind(item: BaseFeatureItem?, connected: Boolean, darkModeEnabled: Boolean, isTablet: Boolean) {}
        override fun getView(): View? {
            return this
        }

        override fun setAdViewListener(listener: AdViewListener?) {}
        override fun unbind() {}
    }

    /**
     * The last response passed to update(); onPopupCloseClicked reads it to record a closed pop-up
     * and skips that step while it is still null.
     */
    private var currentResponse: PageBuilderAPIResponse? = null
    /**
     * Layout manager state kept from a restore or from setRetainedLMSavedState(). The next layout
     * push uses it only when that layout matches retainedLayoutInfo, and then clears it.
     */
    private var retainedSavedState: SectionLayoutManager.SavedState? = null
    private var retainedLayoutInfo: SavedLayoutInfo? = null

    /**
     * Carries (width, height) of the recycler from each measure pass. android.util.Pair compares
     * both members, so distinctUntilChanged below drops repeated passes that report the same size.
     */
    private val widthUpdates = PublishSubject.create<Pair<Int, Int>>()
    private val modelData = PublishSubject.create<PageBuilderAPIResponse>()
    private val screenSize = PublishSubject.create<ScreenSize>()

    /**
     * The adapter receives this from createAdapter() during init, because property initializers
     * run in declaration order before the init block. The scroll listener and VH.setRippleEffect
     * cast it to DefaultEnvironment.
     */
    var environment: Environment = DefaultEnvironment()


    /**
     * Returns a drawable only when the label equals the localized R.string.subscriber_only text
     * and null otherwise. The bounds scale the intrinsic size by iconSize and truncate with toInt:
     * a 40x20 drawable at iconSize 0.5 gets bounds 0,0,20,10.
     */
    class HeadlinesIconProvider : HeadlinesIcon {
        override fun getIcon(context: Context, label: String?, iconSize: Float): Drawable? {
            var drawable: Drawable? = null
            if (!TextUtils.isEmpty(label) && label == context.getString(R.string.subscriber_only)) {
                // From Lollipop on, the overload that takes a theme is used, with null for the
                // theme; older releases use the single-argument call.
                drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.resources.getDrawable(R.drawable.subscriber_only_icon, null)
                } else {
                    context.resources.getDrawable(R.drawable.subscriber_only_icon)
                }
                drawable!!.setBounds(0, 0, (drawable.intrinsicWidth * iconSize).toInt(), (drawable.intrinsicHeight * iconSize).toInt())
            }
            return drawable
        }

    }

    /**
     * Forwards each cell event to the matching listener field of the outer view, and does nothing
     * when that listener is null. isNightModeEnabled and imageLoader read the outer view's current
     * values on each call, so later changes reach the cells without a new environment.
     */
    public inner class DefaultEnvironment : Environment {
        override var headlinesIconProvider: HeadlinesIcon? = HeadlinesIconProvider()

        val sectionLayoutView: SectionLayoutView
            get() = this@SectionLayoutView

        override fun onArticleClicked(url: String?, urlKey: LinkType?, url1: String?, url1Key: LinkType?, caasUrn: String?) {
            if (articleClickListener != null) {
                articleClickListener!!.onArticleClicked(url, urlKey, url1, url1Key, caasUrn)
            }
        }

        override fun onLabelClicked(caasURN: String?, labelItemURL: String?) {
            if (labelClickListener != null) {
                // The caasURN is preferred; labelItemURL is passed only when caasURN is null or
                // empty.
                labelClickListener!!.onLabelClicked(if (TextUtils.isEmpty(caasURN)) labelItemURL else caasURN)
            }
        }

        override fun onLiveBlogClicked(url: String?) {
            if (liveBlogClickListener != null) {
               liveBlogClickListener!!.onLiveBlogClicked(url)
            }
        }

        override fun onLiveVideoClicked(item: Item?, privateVideoSvcURL: String?) {
            if (liveVideoClickedListener != null) {
                liveVideoClickedListener!!.onLiveVideoClicked(item, privateVideoSvcURL)
            }
        }

        override val isNightModeEnabled: Boolean
            get() = nightModeEnabled

        override val imageLoader: AnimatedImageLoader?
            get() = this@SectionLayoutView.imageLoader

        /**
         * Takes the closed pop-up off the page and records it as shown for the current page.
         */
        override fun onPopupCloseClicked(item: Item?) {
            // The loop walks backwards so that removing a child does not shift the indices still
            // to be checked. Tags are compared by identity with the Feature set in update(), so
            // only views made for that exact object are removed.
            for (i in popupContainer.childCount - 1 downTo 0) {
                if (popupContainer.getChildAt(i).tag === item) {
                    popupContainer.removeViewAt(i)
                }
            }
            val response = currentResponse
            // With a null item, or before the first update(), nothing is recorded. Any matching
            // view has still been removed above.
            if (item != null && response != null) {
                popupTracker.setPopupShown(response, itemIdGenerator.getItemId(item))
            }
            // The BehaviorSubject keeps this count for later subscribers.
            // getPopupViewsCountObservable() drops repeats, so a close that removed nothing emits
            // nothing new.
            popupViewsCount.onNext(popupContainer.childCount)
        }

        override fun onWebClicked(url: String?) {
            // Web links open only when the view's context is itself a SectionActivity; with any
            // other context the click is dropped.
            if (context is SectionActivity) {
                (context as SectionActivity).openWeb(url)
            }
        }
    }

    /**
     * Callbacks and shared settings that cells reach through VH.environment.
     */
    interface Environment {
        var headlinesIconProvider: HeadlinesIcon?
        fun onArticleClicked(url: String?, urlKey: LinkType?, url1: String?, url1Key: LinkType?, caasUrn: String?)
        fun onLabelClicked(caasURN: String?, labelItemURL: String?)
        fun onLiveBlogClicked(url: String?)
        fun onLiveVideoClicked(item: Item?, privateVideoSvcURL: String?)
        fun onWebClicked(url: String?)
        val isNightModeEnabled: Boolean
        val imageLoader: AnimatedImageLoader?
        fun onPopupCloseClicked(item: Item?)
    }

    /**
     * configure() fills this in and replaces null with DefaultAdViewFactory.
     */
    @JvmField var adViewFactory: AdViewFactory? = null
    var articleClickListener: OnArticleClickedListener? = null
    @JvmField var breakingNewsClickedListener: OnBreakingNewsClickedListener? = null
    var labelClickListener: OnLabelClickListener? = null
    var liveBlogClickListener: OnLiveBlogClickListener? = null
    var liveVideoClickedListener: OnLiveVideoClickedListener? = null
    var podcastHeaderClickedListener: OnPodcastHeaderClickedListener? = null
    private var popupCloseClickListener: PopupCloseClickListener? = null
    /**
     * Setting the current value again does nothing. A real change repaints the background and
     * calls notifyDataSetChanged, so every cell rebinds with the new theme. onRestoreInstanceState
     * also goes through this setter.
     */
    var nightModeEnabled: Boolean = false
        set(nightModeEnabled) {
            if (field == nightModeEnabled) {
                return
            }

            field = nightModeEnabled

            if (nightModeEnabled) {
                this.setBackgroundColor(ContextCompat.getColor(context, R.color.background_black))
            } else {
                this.setBackgroundColor(ContextCompat.getColor(context, R.color.section_front_background))
            }

            adapter.notifyDataSetChanged()
        }

    /**
     * Until a tracker is set, EmptyPopupTracker reports every pop-up as not shown and forgets
     * closes, so every pop-up appears again on each update().
     */
    private var popupTracker: PopupTracker = EmptyPopupTracker()

    fun getPopupTracker(): PopupTracker {
        return popupTracker
    }

    /**
     * A null tracker is ignored and the current one is kept.
     */
    fun setPopupTracker(popupTracker: PopupTracker?) {
        if (popupTracker != null) {
            this.popupTracker = popupTracker
        }
    }

    /**
     * Publishes the number of pop-up views currently shown, after each update() and each close.
     */
    private var popupViewsCount: BehaviorSubject<Int>
    /**
     * Added first in init, so it sits above the recycler. Each child is tagged with the Feature it
     * was made from.
     */
    private val popupContainer: LinearLayout

    @JvmField var isPhone: Boolean = false
    @JvmField var imageLoader: AnimatedImageLoader? = null
    @JvmField var liveBlogSvcUrl: String? = null
    private var loader: ILoader? = null
    private val recycler: RecyclerView
    private val adapter: SectionLayoutAdapter
    /**
     * Assigned only in update(). Each response gets its own generator, and the same generator
     * gives pop-up ids to the tracker for both showing and closing.
     */
    private lateinit var itemIdGenerator: ItemIdGenerator

    /**
     * Stores the loaders and the service URL. A null adViewFactory becomes DefaultAdViewFactory,
     * so the field is non-null after this call.
     */
    fun configure(loader: ILoader?, imageLoader: AnimatedImageLoader?, liveBlogSvcUrl: String?, adViewFactory: AdViewFactory?) {
        this.imageLoader = imageLoader
        this.liveBlogSvcUrl = liveBlogSvcUrl
        this.loader = loader
        this.adViewFactory = adViewFactory ?: DefaultAdViewFactory()
    }

    /**
     * Returns the layout manager's own saved state if it has one, otherwise a fresh snapshot from
     * createSavedState(). Returns null when the layout manager is not a SectionLayoutManager.
     */
    @get:JvmName("getLMSavedState")
    val lmSavedState: SectionLayoutManager.SavedState?
        get() {
            if (recycler != null && recycler.layoutManager is SectionLayoutManager) {
                val layoutManager = recycler.layoutManager as SectionLayoutManager
                val savedState = layoutManager.savedState
                return savedState ?: layoutManager.createSavedState()
            }
            return null
        }

    fun getPopupContainer(): ViewGroup {
        return popupContainer
    }

    private fun getAnimator(): Animator {
        return ObjectAnimator.ofFloat(popupContainer, "scaleY", 0F)
    }

    open interface WebClickListener {
    }

    open interface PopupCloseClickListener {
    }

    open interface OnPodcastHeaderClickedListener {
    }

    open interface OnLabelClickListener {
        fun onLabelClicked(url: String?)
    }

    open interface OnLiveBlogClickListener {
        fun onLiveBlogClicked(url: String?)
    }

    open interface OnLiveVideoClickedListener {
        fun onLiveVideoClicked(item: Item?, url: String?)
    }

    open interface OnBreakingNewsClickedListener {
    }

    open interface OnArticleClickedListener {
        fun onArticleClicked(url: String?, urlKey: LinkType?, url1: String?, url1Key: LinkType?, caasUrn: String?)
    }

    class EmptyPopupTracker : PopupTracker {
        override fun isPopupShown(response: PageBuilderAPIResponse?, itemId: String?): Boolean {
            return false
        }

        override fun setPopupShown(response: PageBuilderAPIResponse?, itemId: String?) {}
    }

    /**
     * The rectangle of one cell in layout coordinates, with its cell type and item. Width and
     * height are derived from the edges: left 10 and right 110 give a width of 100. toString uses
     * Locale.US so the numbers format the same way on every device locale.
     */
    class CellInfo(@JvmField val id: String?, @JvmField val type: Int, @JvmField val data: Item?, @JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int) : Serializable {
        @JvmField var alignWithParentBottom: Boolean = false
        @JvmField var alignWithParentTop: Boolean = false

        val height: Int
            get() = bottom - top

        val width: Int
            get() = right - left

        override fun toString(): String {
            return String.format(Locale.US, "rect: (%d, %d, %d, %d), type: %d, id: %s", left, top, right, bottom, type, id)
        }
    }

    /**
     * Base holder for section cells. The adapter fills in cellInfo, availableWidth and
     * environment, and subclasses override bind and unbind.
     */
    open class VH constructor(view: View) : RecyclerView.ViewHolder(view) {

        @Volatile
        @JvmField var inInitState: Boolean = false
        @JvmField var cellInfo: CellInfo? = null
        @JvmField var availableWidth: Int = 0
        @JvmField var environment: Environment? = null

        open fun bind(item: Item?, cellType: Int) {}

        open fun unbind() {

        }

        /**
         * Null entries are skipped, so callers can pass optional views directly.
         */
        fun addRippleEffectToViews(vararg views: View?) {
            if (views != null) {
                for (view in views) {
                    if (view != null) {
                        setRippleEffect(view)
                    }
                }
            }
        }

        private fun setRippleEffect(view: View) {
            // The dark ripple is used only when an environment is set and the outer view is in
            // night mode; a holder without an environment gets the light one.
            val resourceId = if (environment != null && (environment as DefaultEnvironment).sectionLayoutView.nightModeEnabled) com.evrerel.view.R.drawable.ripple_dark else com.evrerel.view.R.drawable.ripple_light
            val drawable = ContextCompat.getDrawable(view.context, resourceId)

            // The ripple goes to the foreground where supported, otherwise it is layered over the background
            if (Build.VERSION.SDK_INT >= 23) { // Marshmallow
                view.foreground = drawable
            } else if (Build.VERSION.SDK_INT >= 21) {
                val background = view.background
                // An existing RippleDrawable background is left as it is, so the ripple is not
                // stacked twice.
                if (background is RippleDrawable) {
                    // do nothing
                } else {
                    // On API 21 and 22 this cast requires the ripple resource to be a
                    // LayerDrawable.
                    val layDrawable = drawable as LayerDrawable
                    val childCount = layDrawable.numberOfLayers
                    if (childCount > 0) {
                        // if existing background exists, set it
                        // as the last layer of our layer-drawable
                        val existingBackground = background ?: ContextCompat.getDrawable(view.context, com.evrerel.view.R.color.transparent)
                        layDrawable.setDrawableByLayerId(layDrawable.getId(childCount - 1), existingBackground)
                    }
                    view.background = drawable
                }
            } else {
                // Below API 21 the drawable is set only when the view has no background, so an
                // existing background is kept and gets no ripple.
                if (view.background == null) {
                    view.background = drawable
                }
            }
        }
    }

    /**
     * An adapter that exposes the CellInfo of every cell it lays out.
     */
    abstract class Adapter : RecyclerView.Adapter<VH>() {
        abstract val allItems: List<CellInfo>
    }

    init {
        // layoutTransition is null unless one was set on this view, for example through
        // animateLayoutChanges in XML. CHANGING is enabled so that size changes animate as well.
        if (layoutTransition != null) {
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        }
        orientation = LinearLayout.VERTICAL
        weightSum = 1f
        popupViewsCount = BehaviorSubject.create()
        popupContainer = LinearLayout(context)
        popupContainer.orientation = LinearLayout.VERTICAL
        popupContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // A separate transition on the pop-up container animates pop-ups being added and removed.
        popupContainer.layoutTransition = LayoutTransition()
        addView(popupContainer)
        recycler = RecyclerView(context)
        recycler.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        recycler.isSaveEnabled = true
        // The RecyclerView's own state is saved and restored under this fixed id.
        recycler.id = R.id.section_layout_recycler

        addView(recycler)
        // createAdapter() is open and runs here during construction, before any subclass
        // initializers; environment is already set at this point.
        adapter = createAdapter()
        recycler.adapter = adapter
        val bottomHeight = context.resources.getDimensionPixelOffset(R.dimen.bottom_stub_height)
        val layoutManager = SectionLayoutManager(recycler, bottomHeight)
        recycler.layoutManager = layoutManager
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Scrolls back to the item that owns the playing video
            val onClickListener = View.OnClickListener {
                val applicationContext = recycler.context.applicationContext
                if (applicationContext is PostTvApplication) {
                    val tag = applicationContext.videoManager.mVideoFrameLayout.tag
                    if (tag is Long) {
                        val position = adapter.getAdapterPositionByItemId(tag)
                        // -1 means the playing item is no longer in the adapter. stopScroll() ends
                        // any fling so it cannot carry the list past the jump.
                        if (position != -1) {
                            recycler.stopScroll()
                            recycler.layoutManager!!.scrollToPosition(position)
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                synchronized(this) {
                    recyclerView.computeVerticalScrollOffset()
                    recyclerView.computeVerticalScrollExtent()
                    recyclerView.computeVerticalScrollRange()
                    // Only the start of a user drag is reported, not settling or idle states, and
                    // the scroll offset is always passed as 0.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        SectionTrackerFactory.get((environment as DefaultEnvironment).sectionLayoutView.context).trackSectionStartedScrolling(0F)
                    }
                }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)

                rv.computeVerticalScrollOffset()
                rv.computeVerticalScrollExtent()
                rv.computeVerticalScrollRange()

                val app = rv.context.applicationContext
                if (app is PostTvApplication) {
                    val videoManager = app.videoManager
                    val videoFrameItemId = videoManager.mVideoFrameLayout.tag

                    if (videoFrameItemId is Long) {
                        // The video frame's tag holds the item id of the playing cell as a Long.
                        // This lookup is null when that cell is not laid out, which takes the else
                        // branch below.
                        val vh = rv.findViewHolderForItemId(videoFrameItemId)
                        // A visible story keeps the sticky player, anything else lets the manager react to the scroll
                        if (vh is StoryViewHolder) {
                            if (vh.storyView.mediaView != null && vh.storyView.mediaView.imageView != null) {
                                val rect = Rect()
                                (vh.itemView.parent as RecyclerView).getHitRect(rect)
                                // getLocalVisibleRect returns false once the image view is fully
                                // off screen, and then the video manager handles the scroll. While
                                // it is still visible and the player is sticky, the video is shown
                                // in the cell again.
                                if (!vh.storyView.mediaView.imageView.getLocalVisibleRect(rect)) {

                                    videoManager.onScrolled()

                                } else if (videoManager.mIsStickyPlayer) {
                                    vh.storyView.displayVideo(videoManager, vh.itemId)
                                }
                            }
                        } else {
                            videoManager.onScrolled()
                        }
                    }
                }
            }
        })
        recycler.onScrolled(0, 0)
        // combineLatest emits nothing until each of the three streams has emitted at least once.
        // After that, a new value on any stream pairs with the latest values of the other two.
        Observable
                .combineLatest(
                        modelData,
                        screenSize.distinctUntilChanged(),
                        widthUpdates.distinctUntilChanged(),
                        object : Func3<PageBuilderAPIResponse, ScreenSize, Pair<Int, Int>, Trio> {
                            // Unpacks the measured pair as Pair.first for width and Pair.second
                            // for height.
                            override fun call(layout: PageBuilderAPIResponse, screenSize: ScreenSize, size: Pair<Int, Int>): Trio {
                                return Trio(layout, screenSize, size.first, size.second)
                            }
                        })
                .filter { trio ->
                    !equalsInternal(trio.layout, adapter.layout) || trio.width != adapter.width }
                .subscribe { trio ->
                    var savedState: SectionLayoutManager.SavedState? = if (equalLayouts(trio.layout, retainedLayoutInfo)) retainedSavedState else null
                    // When the layout equals the adapter's current one, only the width changed, so
                    // the live layout manager state is used and the position survives a resize.
                    // Otherwise the retained state applies only if checksum and lastModified match
                    // retainedLayoutInfo, and a different layout starts with null.
                    if (equalsInternal(trio.layout, adapter.layout)) {
                        savedState = layoutManager!!.savedState
                    }
                    // Both are cleared here, so retained state is applied at most once.
                    retainedSavedState = null
                    retainedLayoutInfo = null
                    adapter.updateModel(trio.layout, trio.screenSize, trio.width, trio.height, isPhone, savedState)
                }

    }

    /**
     * Hook for subclasses to supply their own adapter. It is called from init, see above.
     */
    open fun createAdapter(): SectionLayoutAdapter {
        return SectionLayoutAdapter(recycler, environment)
    }


    /**
     * One combined emission: the layout, the screen size and the recycler's measured width and
     * height.
     */
    private class Trio internal constructor(internal val layout: PageBuilderAPIResponse?, internal val screenSize: ScreenSize?, internal val width: Int, internal val height: Int)

    fun getPopupViewsCountObservable(): Observable<Int> {
        return popupViewsCount.distinctUntilChanged().asObservable()
    }

    /**
     * True only when both arguments are non-null and both checksum and lastModified match. Two
     * null checksums count as equal. Checksum "a" with lastModified "x" against "a" with "y" gives
     * false.
     */
    fun equalLayouts(response: PageBuilderAPIResponse?, info: SavedLayoutInfo?): Boolean {
        return response != null && info != null && response!!.checksum.equals(info!!.checksum) && response!!.lastModified.equals(info!!.lastModified)
    }

    /**
     * A null on either side counts as unequal, so the first layout pushed is never filtered as a
     * duplicate.
     */
    fun equalsInternal(first: Any?, second: Any?): Boolean {
        return first != null && second != null && first!!.equals(second)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after super has measured the children, so it sends the recycler's new size. This
        // can happen on every measure pass; the duplicates are filtered downstream.
        widthUpdates.onNext(Pair(recycler.measuredWidth, recycler.measuredHeight))
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // States not created by onSaveInstanceState go to the superclass unchanged.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        val parentSavedState = state as SavedState?
        super.onRestoreInstanceState(parentSavedState!!.parentStates)
        // The adapter is restored first. If it then holds a layout, that layout is pushed into
        // modelData so the pipeline has a model without waiting for update().
        adapter.restoreState(parentSavedState!!.adapterState)
        if (adapter.layout != null) {
            modelData.onNext(adapter.layout)
        }
        nightModeEnabled = state!!.nightModeEnabled
        // Both values are read after the push above, so they wait for the next layout emission
        // that gets past the filter. layoutManagerState must be present here.
        retainedSavedState = parentSavedState!!.layoutManagerState!!.getParcelable(PARAM_LM_STATE)
        retainedLayoutInfo = parentSavedState!!.layoutManagerState!!.getParcelable(PARAM_LAYOUT_INFO)
    }

    /**
     * Layout info is written only when the adapter holds a layout. lmSavedState may be null, and
     * Bundle stores that null.
     */
    override fun onSaveInstanceState(): Parcelable {
        val layoutManagerState = Bundle()
        layoutManagerState.putParcelable(PARAM_LM_STATE, lmSavedState)
        if (adapter.layout != null) {
            layoutManagerState.putParcelable(PARAM_LAYOUT_INFO, SavedLayoutInfo(adapter.layout!!.checksum, adapter.layout!!.lastModified))
        }
        return SavedState(super.onSaveInstanceState(), adapter.state, nightModeEnabled, layoutManagerState)
    }

    /**
     * Parcelable wrapper around the superclass state, the adapter bundle, the night mode flag and
     * the layout manager bundle. The constructor reads these back in the same order that
     * writeToParcel writes them, using RecyclerView's class loader.
     */
    class SavedState(val parentStates: Parcelable?,
                     val adapterState: Bundle?,
                     val nightModeEnabled: Boolean,
                     val layoutManagerState: Bundle?) : Parcelable {

        constructor(parcel: Parcel) : this(
                parcel.readParcelable<Parcelable>(RecyclerView.SavedState::class.java.classLoader),
                parcel.readBundle(RecyclerView.SavedState::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readBundle(RecyclerView.SavedState::class.java.classLoader)) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(parentStates, flags)
            parcel.writeBundle(adapterState)
            // The flag is written as 1 or 0 and read back as true for any nonzero value.
            parcel.writeInt(if (nightModeEnabled) 1 else 0)
            parcel.writeBundle(layoutManagerState)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {

            @JvmField val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Identifies a saved layout by its checksum and lastModified, so saved scroll state is reused
     * only for the same layout; the two strings are read in the order they are written.
     */
    class SavedLayoutInfo(val checksum: String?, val lastModified: String?) : Parcelable {

        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(checksum)
            parcel.writeString(lastModified)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {

            @JvmField val CREATOR = object : Parcelable.Creator<SavedLayoutInfo> {
                override fun createFromParcel(parcel: Parcel): SavedLayoutInfo {
                    return SavedLayoutInfo(parcel)
                }

                override fun newArray(size: Int): Array<SavedLayoutInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Releases the adapter's view cache extensions and detaches the adapter, so the recycler shows
     * nothing afterwards. The adapter field keeps its reference.
     */
    fun recycleViews() {
        adapter.releaseViewCacheExtensions()
        recycler.adapter = null
    }

    /**
     * Jumps to the given adapter position without animation.
     */
    fun scrollTo(cellPosition: Int) {
        recycler.scrollToPosition(cellPosition)
    }

    fun setOnArticleClickedListener(listener: OnArticleClickedListener?) {
        this.articleClickListener = listener
    }

    fun setOnBreakingNewsClickedListener(listener: OnBreakingNewsClickedListener?) {
        this.breakingNewsClickedListener = listener
    }

    fun setOnLiveBlogClickListener(listener: OnLiveBlogClickListener?) {
        this.liveBlogClickListener = listener
    }

    fun setOnLiveVideoClickedListener(listener: OnLiveVideoClickedListener?) {
        this.liveVideoClickedListener = listener
    }

    fun setOnPodcastHeaderClickedListener(listener: OnPodcastHeaderClickedListener?) {
        this.podcastHeaderClickedListener = listener
    }

    /**
     * The adapter is told about the shared pool so it can adjust the pool's limits for its view
     * types.
     */
    fun setRecycledViewPool(sharedPool: RecyclerView.RecycledViewPool?) {
        recycler.setRecycledViewPool(sharedPool)
        adapter.updateViewPoolLimits(sharedPool)
    }

    /**
     * Takes effect only on the next layout push, and only if setRetainedLayoutInfo() supplied
     * matching layout info.
     */
    fun setRetainedLMSavedState(savedState: SectionLayoutManager.SavedState?) {
        this.retainedSavedState = savedState
    }

    fun setRetainedLayoutInfo(layoutInfo: SavedLayoutInfo?) {
        this.retainedLayoutInfo = layoutInfo
    }

    /**
     * currentResponse is set before the push because modelData.onNext can rebuild the adapter
     * right away once screen size and width have arrived. regionsContainer must be non-null. With
     * two pop-ups, one of which the tracker already reports as shown, one view is added and the
     * published count is 1.
     */
    fun update(response: PageBuilderAPIResponse) {
        currentResponse = response
        modelData.onNext(response)
        this.itemIdGenerator = ItemIdGenerator(response)
        val popups: MutableList<Feature> = mutableListOf()
        findPopup(response.regionsContainer!!.getRegions(), popups)
        // Pop-ups from the previous response are dropped before the new ones are added.
        popupContainer.removeAllViews()

        for (popup in popups) {
            val popupId = itemIdGenerator.getItemId(popup)
            if (!popupTracker.isPopupShown(response, popupId)) {
                val popupView = adapter.makePopupView(popup)
                // This tag is what onPopupCloseClicked matches by identity.
                popupView.tag = popup
                popupContainer.addView(popupView)
            }
        }
        popupViewsCount.onNext(popupContainer.childCount)
    }

    /**
     * Collects the pop-up features (breaking news, live video bars) of the regions and their
     * containers, in page order.
     */
    private fun findPopup(items: List<Item?>, popups: MutableList<Feature>) {
        for (item in items) {
            // An item must be both a PopupItem and a Feature to count. Containers are searched
            // depth-first, so nested pop-ups keep page order, and null items match neither branch
            // and are skipped.
            if (item is PopupItem && item is Feature) {
                popups.add(item)
            } else if (item is Container) {
                findPopup(item.items, popups)
            }
        }
    }

    /**
     * isPhone is stored before emitting because the subscriber may read it during this emission.
     * An unchanged screen size is dropped by distinctUntilChanged, so a change to isPhone alone
     * does not trigger a new layout.
     */
    fun updateScreenSize(screenSize: ScreenSize?, isPhone: Boolean) {
        this.isPhone = isPhone
        this.screenSize.onNext(screenSize)

    }

    fun setPopupCloseClickListener(popupCloseClickListener: PopupCloseClickListener?) {
    }

    fun setWebClickListener(webClickListener: WebClickListener?) {
    }


    companion object {

        /**
         * Delegates to SectionLayoutAdapter.isAdType.
         */
        @JvmStatic
        fun isAdType(type: String?): Boolean {
            return SectionLayoutAdapter.isAdType(type)
        }

        /**
         * Bundle keys are prefixed with this class's name so they cannot collide with other
         * entries in the same bundle.
         */
        @JvmField val PARAM_LM_STATE = SectionLayoutView::class.java.name + ".lm_state"
        @JvmField val PARAM_LAYOUT_INFO = SectionLayoutView::class.java.name + ".layoutinfo"
    }

}
