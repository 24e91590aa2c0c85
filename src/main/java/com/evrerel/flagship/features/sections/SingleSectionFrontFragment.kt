/*
 * Shows one section front: it loads a page for the section key, can merge a podcast header into
 * it, and renders the result in a SectionLayoutView while switching the screen between loading,
 * content, error and redirect states. On start, a content stream from the page manager and an
 * optional podcast page are combined into one merged page and delivered on the main thread.
 * Pull-to-refresh and retry run the same combination again through refreshPage. The last page is
 * kept in a field and in saved state, and the host must be a SectionActivity. Subscriptions follow
 * the lifecycle: data in onStart/onStop, night mode in onResume/onPause, and refresh and button
 * text until onDestroyView.
 */
package com.evrerel.flagship.features.sections

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evrerel.flagship.features.nightmode.NightModeProvider
import com.evrerel.flagship.features.pagebuilder.AdViewFactoryProvider
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView
import com.evrerel.flagship.features.pagebuilder.popup.PopupTracker
import com.evrerel.flagship.features.sections.model.AdItem
import com.evrerel.flagship.features.sections.model.Chain
import com.evrerel.flagship.features.sections.model.Column
import com.evrerel.flagship.features.sections.model.Container
import com.evrerel.flagship.features.sections.model.Feature
import com.evrerel.flagship.features.sections.model.FeatureItem
import com.evrerel.flagship.features.sections.model.HomepageStory
import com.evrerel.flagship.features.sections.model.Item
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import com.evrerel.flagship.features.sections.model.Podcast
import com.evrerel.flagship.features.sections.model.PodcastItem
import com.evrerel.flagship.features.sections.model.Region
import com.evrerel.flagship.features.sections.model.RegionsContainer
import com.evrerel.flagship.features.sections.model.ScreenSize
import com.evrerel.flagship.features.sections.model.Tracking
import com.evrerel.flagship.features.sections.tracking.SectionTrackerFactory
import com.evrerel.flagship.features.sections.utils.AnimationHelper
import com.evrerel.flagship.features.sections.utils.Optional
import com.evrerel.text.WpTextAppearanceSpan
import com.lorvalor.android.androidlive.cache.AndroidLiveCache
import com.lorvalor.android.sections.R
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider
import com.lorvalor.android.wapocontent.LoaderProvider

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func2
import rx.subjects.BehaviorSubject

class SingleSectionFrontFragment : BaseSectionFragment(), FragmentTitle {

  /**
   * Section title from the arguments; it can stay null because create skips empty titles. It is
   * sent to the activity on refresh, emitted by titleSubject and passed to onPageResponseSuccess.
   */
  internal var _blogTitle: String? = null

  /**
   * Key passed to every page manager call (getPage, updatePage, onPageStart, onPageStop).
   */
  internal var _blogName: String? = null

  /**
   * The podcast page is requested only when this flag is true and podcastConfig is non-null.
   */
  internal var shouldLoadPodcast = false

  internal var podcastConfig: Podcast? = null

  /**
   * Assigned in onCreateView, so code that touches it earlier, such as onConfigurationChanged or
   * nightModeListener, would throw.
   */
  lateinit var _sectionLayout: SectionLayoutView

  /**
   * Last page shown; getAdKey, getSectionName, getTracking and onSaveInstanceState read it.
   */
  internal var pageResponse: PageBuilderAPIResponse? = null

  /**
   * Set only when saved state held a redirect URL; showPage clears it again.
   */
  internal var redirectUrlResponse: String? = null

  /**
   * While non-null, onStart will not subscribe a second time; onStop clears it.
   */
  private var dataSubscription: Subscription? = null

  /**
   * Holds only the newest refresh; refreshPage unsubscribes the previous one before starting
   * another.
   */
  internal var refreshSubscription: Subscription? = null

  private var subscribeButtonTextSubscription: Subscription? = null

  internal var isRefreshing: Boolean = false

  private lateinit var _view: ViewGroup

  private lateinit var statusContainer: View

  private lateinit var _statusCurtain: TextView

  private lateinit var retryButton: View

  internal lateinit var pageUpdatedView: View

  private lateinit var pageUpdatedDismissView: View

  private var _asyncUILoadingAnimation: Animation? = null

  private var subscribeButtonView: TextView? = null

  private var _asyncAnim: ImageView? = null

  /**
   * Captured from pageManagerObs in onStart; refreshPage does nothing until it is set.
   */
  @VisibleForTesting
  internal var pageManager: PageManager? = null

  /**
   * Host PreferenceProvider may turn this off; it controls both saved instance state and the copy
   * kept in arguments.
   */
  private var savePageResponseInBundle = true

  /**
   * BehaviorSubject replays the latest title to late subscribers; onStart emits it again each
   * time.
   */
  val titleSubject: BehaviorSubject<String?> = BehaviorSubject.create()

  internal var swipeRefreshLayout: SwipeRefreshLayout? = null

  private var nightModeSubs: Subscription? = null

  /**
   * Also reused by the clickable text in the redirect state, so both paths share one refresh
   * routine.
   */
  private val pullToRefreshClickListener = object : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
      setRefreshing(true, true)
      refreshPage()
    }
  }

  /** States handled by [updateContentViewState]. */
  private object ContentViewState {
    const val LOADING = 0
    const val CONTENT = 1
    const val ERROR = 4
    const val REDIRECT = 5
  }

  /**
   * Clears the live blog item cache and notifies a live SectionActivity before refetching.
   * combineLatest waits for both the updated content and the podcast side. The podcast side emits
   * null when podcasts are off, so the content still gets through. Each later content emission is
   * merged again with the last podcast value.
   */
  private fun refreshPage() {
    if (pageManager == null) {
      return
    }
    AndroidLiveCache.liveBlogFeedItemsMap?.clear()
    val activity = activity
    if (activity is SectionActivity && !activity.isFinishing) {
      activity.onRefreshSFPage(_blogTitle)
    }
    refreshSubscription?.unsubscribe()
    refreshSubscription =
        Observable.combineLatest(
                pageManager!!.updatePage(_blogName, true),
                Observable.just(pageManager)
                    .flatMap { pageManager ->
                      val config = podcastConfig
                      // Same podcast lookup as in onStart, repeated so a refresh also refreshes
                      // the header.
                      if (shouldLoadPodcast && config != null) {
                        pageManager?.getCurrentFeedHost()
                            ?.contentApi()
                            ?.getPage("", config.sitePath ?: "")
                      } else {
                        Observable.just(null)
                      }
                    },
                Func2 { content: PageBuilderAPIResponse, podcast: PageBuilderAPIResponse? ->
                  mergeContentAndPodcast(
                      content,
                      Optional.create(podcast)
                  )
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : AppSubscriber<PageBuilderAPIResponse>() {
                  // A page without a regions container is treated as a load failure.
                  override fun onNext(pageBuilderAPIResponse: PageBuilderAPIResponse) {
                    setRefreshing(false, true)
                    if (pageBuilderAPIResponse.regionsContainer != null) {
                      showPage(pageBuilderAPIResponse)
                    } else {
                      updateContentViewState(ContentViewState.ERROR)
                    }
                  }

                  override fun onCompleted() {
                    setRefreshing(false, true)
                    super.onCompleted()
                  }

                  override fun onError(e: Throwable?) {
                    setRefreshing(false, true)
                    super.onError(e)
                  }
                }
            )
  }

  /**
   * Empty input returns an empty builder without a span. Otherwise the whole text gets the
   * subscribe button style. With exclusive-exclusive bounds, text added later at either edge stays
   * unstyled.
   */
  internal fun formatText(text: CharSequence): CharSequence {
    val styledText = SpannableStringBuilder()
    if (TextUtils.isEmpty(text)) return styledText
    styledText.append(text)
    styledText.setSpan(
        WpTextAppearanceSpan(context, R.style.SubscribeButtonTheme),
        0,
        text.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return styledText
  }

  private var sectionsAdKeyOfFirstAdItem: String? = null

  /**
   * Scans the main region in order and takes the commercialNode of the first Feature whose first
   * child is an AdItem. The result is cached in sectionsAdKeyOfFirstAdItem. An empty or missing
   * result is not cached, so the scan runs again on the next call. Example: [story,
   * Feature[AdItem, …], Feature[AdItem, …]] gives the node of the second element only.
   */
  override fun getAdKey(): String? {
      if (!TextUtils.isEmpty(sectionsAdKeyOfFirstAdItem)) {
        return sectionsAdKeyOfFirstAdItem
      }
      pageResponse?.regionsContainer?.mainRegion?.items?.let { items ->
        for (item in items) {
          if (item is Feature) {
            val featureItems = item.items
            if (featureItems != null && featureItems.isNotEmpty()) {
              val firstItem = featureItems[0]
              if (firstItem is AdItem) {
                sectionsAdKeyOfFirstAdItem = firstItem.commercialNode
                break
              }
            }
          }
        }
      }
      return sectionsAdKeyOfFirstAdItem
    }

  /**
   * Depth-first, but the first HomepageStory or Container ends the search. A leading Container
   * that holds no story yields null even when a story follows it.
   */
  private fun getFirstItem(items: List<Item>?): FeatureItem? {
    items?.forEach {
      if (it is HomepageStory) {
        return it.getItem()
      } else if (it is Container) {
        return getFirstItem(it.items)
      }
    }
    return null
  }

  /**
   * Requires an attached SectionActivity; the !! throws when the fragment is detached.
   */
  private val screenSize: ScreenSize
    get() = (getActivity() as SectionActivity?)!!.screenSize

  /**
   * Example: a page named "Politics" gives "politics.json"; with no page the result is null.
   */
  override fun getSectionName(): String? =
      pageResponse?.let { it.name!!.lowercase() + ".json" }

  override fun getTracking(): Tracking? {
    return pageResponse?.tracking
  }

  /**
   * With no podcast page, content is returned as is. Otherwise a header item is built from the
   * headline of the podcast page's first story and the configured logo. It is wrapped in a Column
   * inside a Chain and inserted into a rebuilt main region. The result is a copy of content with
   * the new regions container.
   */
  @VisibleForTesting
  fun mergeContentAndPodcast(
    content: PageBuilderAPIResponse,
    podcast: Optional<PageBuilderAPIResponse>
  ): PageBuilderAPIResponse {
    return podcast.value?.let { podcastPage ->
      val headline = getFirstItem(podcastPage.regionsContainer.mainRegion.items)?.headline?.text
          ?: ""
      val imageUrl = this.podcastConfig?.logo ?: ""
      val podcastHeaderItem = PodcastItem(headline, imageUrl)

      val podcastHeaderContainer = Chain("", "podcasts/header")
      val columnContainer = Column()
      columnContainer.items = listOf(podcastHeaderItem)
      podcastHeaderContainer.items = listOf(columnContainer)

      val topRegion = content.regionsContainer.topRegion
      val mainRegionLocation = content.regionsContainer.mainRegion.location
      val mainRegion = Region(mainRegionLocation)

      // toMutableList copies the list, so the original content's items are not changed by the
      // insert.
      val contentItems = content.regionsContainer.mainRegion.items?.toMutableList()

      // the header goes after the leading ads, or at the end when there are only ads
      val indexForAddingHeader = contentItems?.indexOfFirst { item ->
          !SectionLayoutView.isAdType(
              item.itemType
          )
      }?.let { if (it == -1) contentItems.size else it } ?: 0

      contentItems?.add(indexForAddingHeader, podcastHeaderContainer)

      mainRegion.items = contentItems?.toList()

      val bottomRegion = content.regionsContainer.bottomRegion
      val topFurniture = content.regionsContainer.topFurniture
      val bottomFurniture = content.regionsContainer.bottomFurniture

      // Only location and items are carried into the new main region; the other regions and
      // furniture are reused from content.
      val headerRegionContainer = RegionsContainer(
          topRegion,
          mainRegion,
          null,
          bottomRegion,
          topFurniture,
          bottomFurniture
      )

      content.copy(regionsContainer = headerRegionContainer)
    } ?: content
  }

  override fun onAttach(context: Context) {
    // Fails fast at attach time because many later calls cast the activity to SectionActivity.
    if (context !is SectionActivity) {
      throw IllegalArgumentException(
          String.format(
              "To host %s fragment activity %s must implement %s interface",
              *arrayOf(
                  SingleSectionFrontFragment::class.java.name,
                  context.javaClass.name,
                  SectionActivity::class.java.name
              )
          )
      )
    }
    super.onAttach(context)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    // Pushes the new screen size before the superclass handles the change.
    _sectionLayout.updateScreenSize(screenSize, (activity as SectionActivity).isPhone)
    super.onConfigurationChanged(newConfig)
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // arguments!! assumes the fragment was built through create or given a bundle some other way.
    _blogName = arguments!!.getString(PARAM_BUNDLE_NAME)
    _blogTitle = arguments!!.getString(PARAM_SECTION_TITLE)
    shouldLoadPodcast = arguments!!.getBoolean(PARAM_LOAD_PODCAST)
    podcastConfig = arguments!!.getParcelable(PARAM_PODCAST_CONFIG)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    setHasOptionsMenu(true)
    // The views are looked up before any state is shown, because updateContentViewState and
    // showPage use them.
    _view = inflater.inflate(R.layout.fragment_blog_front, container, false) as ViewGroup
    pageUpdatedView = _view.findViewById(R.id.content_refresh)
    pageUpdatedView.visibility = View.GONE
    pageUpdatedDismissView = _view.findViewById(R.id.content_refresh_dismiss)
    pageUpdatedDismissView.setOnClickListener(DismissPageUpdates())

    swipeRefreshLayout = _view.findViewById(R.id.swipe_refresh_layout)
    swipeRefreshLayout!!.setOnRefreshListener(pullToRefreshClickListener)

    _sectionLayout = _view.findViewById(R.id.section_layout) as SectionLayoutView

    val activity = activity

    if (activity is ViewPoolActivity) {
      _sectionLayout.setRecycledViewPool(activity.viewPool)
    }

    val animatedImageLoader =
        if (activity is ImageLoaderProvider) activity.imageLoader else null
    val loader = if (activity is LoaderProvider) activity.loader else null
    val adViewFactory = if (activity is AdViewFactoryProvider) activity.adViewFactory else null
    // The cast assumes a SectionActivity, which onAttach already enforced; the optional providers
    // pass null when not implemented.
    _sectionLayout.configure(
        loader,
        animatedImageLoader,
        (activity as SectionActivity).getLiveBlogSvcUrl(),
        adViewFactory
    )
    if (activity is PopupTracker) {
      _sectionLayout.setPopupTracker(activity)
    }
    if (activity is PreferenceProvider) {
      savePageResponseInBundle = activity.canSaveSectionsPageResponseInBundle()
    }
    _statusCurtain = _view.findViewById(R.id.blog_front_status_curtain)
    statusContainer = _view.findViewById(R.id.status_container)
    retryButton = _view.findViewById(R.id.retry)
    retryButton.setOnClickListener(OnRetryClicked())
    _asyncAnim = _view.findViewById(R.id.async_anim_image_view)
    (_statusCurtain as TextView).movementMethod = LinkMovementMethod.getInstance()

    // Restore priority: a saved page is shown at once, then a saved redirect URL, otherwise the
    // loading state until onStart delivers data.
    val pageResponse = savedInstanceState?.getSerializable(PARAM_SECTION_FRONT)
        as PageBuilderAPIResponse?
    val redirectUrl = savedInstanceState?.getString(PARAM_REDIRECT_URL)
    if (pageResponse != null) {
      updateContentViewState(ContentViewState.CONTENT)
      showPage(pageResponse)
    } else if (redirectUrl != null) {
      redirectUrlResponse = redirectUrl
      this.pageResponse = null
      updateContentViewState(ContentViewState.REDIRECT)
    } else {
      this.pageResponse = null
      updateContentViewState(ContentViewState.LOADING)
    }
    val subscribeButton: SubscribeButton? = if (activity is SectionActivity) {
      activity.getSubscribeButton(_blogTitle)
    } else null

    // The button panel is wired only when the activity supplies an enabled button with a text
    // stream.
    if (subscribeButton != null && subscribeButton.isEnabled) {
      subscribeButtonView = _view.findViewById(R.id.subscribe_button_panel)
      subscribeButtonView?.movementMethod = LinkMovementMethod()
      val buttonView = subscribeButtonView
      val popupViewsCountObservable = _sectionLayout.getPopupViewsCountObservable()
      val textObservable = subscribeButton.textObservable
      if (subscribeButton.isEnabled && buttonView != null && textObservable != null) {
        // combineLatest emits only after both the text stream and the popup count have emitted
        // once. Empty or null text hides the button, and any error hides it too.
        subscribeButtonTextSubscription = Observable.combineLatest(
            textObservable,
            popupViewsCountObservable,
            // no button text while a popup is shown
            Func2 { text: String?, popupViewsCount: Int ->
              if (popupViewsCount > 0) null else text
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { text ->
                  if (text.isNullOrEmpty()) {
                    buttonView.visibility = View.GONE
                  } else {
                    buttonView.text = formatText(text)
                    buttonView.visibility = View.VISIBLE
                  }
                },
                { buttonView.visibility = View.GONE }
            )
      }
    }

    return _view
  }

  /**
   * Applies night mode to the layout and switches the button's background and text style. API 23+
   * uses the single-argument setTextAppearance; older releases need the context overload.
   */
  private var nightModeListener = { isNightModeEnabled: Boolean ->
    _sectionLayout.nightModeEnabled = isNightModeEnabled
    subscribeButtonView?.apply {
      setBackgroundResource(
          if (isNightModeEnabled) R.drawable.subscribe_button_dark
          else R.drawable.subscribe_button_light
      )
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextAppearance(
            if (isNightModeEnabled) {
              R.style.SubscribeButtonTheme_Dark
            } else {
              R.style.SubscribeButtonTheme_Light
            }
        )
      } else {
        @Suppress("DEPRECATION") setTextAppearance(
            context,
            if (isNightModeEnabled) {
              R.style.SubscribeButtonTheme_Dark
            } else {
              R.style.SubscribeButtonTheme_Light
            }
        )
      }
    }
  }

  /**
   * Releases subscriptions that reference views in this layout, and detaches the activity's shared
   * view pool before recycling views.
   */
  override fun onDestroyView() {
    refreshSubscription?.unsubscribe()
    subscribeButtonTextSubscription?.let {
      if (!it.isUnsubscribed) it.unsubscribe()
      subscribeButtonTextSubscription = null
    }
    refreshSubscription = null
    _sectionLayout.setRecycledViewPool(null)
    _sectionLayout.recycleViews()
    super.onDestroyView()
  }

  override fun onPause() {
    super.onPause()
    // Night mode updates stop while paused; onResume subscribes again.
    nightModeSubs?.let {
      it.unsubscribe()
      nightModeSubs = null
    }
  }

  override fun onResume() {
    super.onResume()
    // Screen size is pushed on every resume, since it may have changed while the fragment was in
    // the background.
    _sectionLayout.updateScreenSize(screenSize, (activity as SectionActivity).isPhone)
    (activity as? NightModeProvider)?.let { nightModeProvider ->
      nightModeSubs = nightModeProvider.nightModeManager.nightModeStatus
          .subscribe(object : Action1<Any?> {
            // The cast assumes nightModeStatus only emits Boolean values; anything else throws
            // here.
            override fun call(isNightModeEnabled: Any?) {
              nightModeListener(isNightModeEnabled as Boolean)
            }
          })
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    pageResponse?.let {
      // The page is saved only when allowed, but a redirect URL is always saved.
      if (savePageResponseInBundle) {
        outState.putSerializable(PARAM_SECTION_FRONT, it)
      }
    }
    redirectUrlResponse?.let {
      outState.putString(PARAM_REDIRECT_URL, it)
    }
    super.onSaveInstanceState(outState)
  }

  override fun onStart() {
    super.onStart()
    titleSubject.onNext(_blogTitle)
    // Subscribe to new data from the page manager
    val page = pageManagerObs
    // The dataSubscription check stops a second onStart before onStop from subscribing twice.
    if (page != null && dataSubscription == null) {
      // doOnNext records the manager and calls onPageStart before the null filter. take(1) means
      // only the first manager is ever used.
      val contentRequest = page
          .doOnNext { pageManager ->
            this.pageManager = pageManager
            pageManager.onPageStart(_blogName)
          }
          .filter { pageManager ->
            pageManager != null
          }
          .take(1)
          .flatMap { pageManager ->
            pageManager.getPage(_blogName)
          }
          .onBackpressureBuffer()
      // Subscribes to pageManagerObs separately from the content request and takes the first
      // non-null manager.
      val podcastRequest = page
          .filter { pageManager ->
            pageManager != null
          }
          .take(1)
          .flatMap { pageManager ->
            val config = podcastConfig
            if (shouldLoadPodcast && config != null) {
              pageManager.getCurrentFeedHost()
                  ?.contentApi()
                  ?.getPage("", config.sitePath ?: "")
            } else {
              Observable.just(null)
            }
          }
      // content and podcast pages arrive from different threads and are merged into one page
      dataSubscription = Observable.combineLatest(
              contentRequest,
              podcastRequest,
              Func2 { pageBuilderAPIResponse: PageBuilderAPIResponse, podcast: PageBuilderAPIResponse? ->
                mergeContentAndPodcast(
                    pageBuilderAPIResponse,
                    Optional.create(podcast)
                )
              }
          )
          .observeOn(AndroidSchedulers.mainThread())
          .doOnNext {
            // Resets the flag before the isAdded filter without touching the swipe spinner, so
            // this runs even when the page is then dropped.
            setRefreshing(false, false)
          }
          .filter {
            isAdded
          }
          .subscribe(object : AppSubscriber<PageBuilderAPIResponse>() {
            override fun onNext(pageResponse: PageBuilderAPIResponse) {
              if (pageResponse.regionsContainer != null) {
                showPage(pageResponse)
              } else {
                updateContentViewState(ContentViewState.ERROR)
              }
            }

            // Any failure in either request ends the combined stream and shows the error state.
            override fun onError(e: Throwable?) {
              updateContentViewState(ContentViewState.ERROR)
              super.onError(e)
            }
          })
    }
  }

  override fun onStop() {
    // Pairs with onPageStart from onStart.
    pageManager?.let {
      it.onPageStop(_blogName)
    }
    dataSubscription?.let {
      it.unsubscribe()
      // Cleared so the next onStart subscribes again.
      dataSubscription = null
    }
    super.onStop()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
  }

  override fun scrollToTop() {
    _sectionLayout.scrollTo(0)
  }

  /**
   * When updateSwipeLayout is false only the flag changes. When true, swipeRefreshLayout must
   * already exist, which onCreateView ensures.
   */
  internal fun setRefreshing(
    refreshing: Boolean,
    updateSwipeLayout: Boolean
  ) {
    isRefreshing = refreshing
    if (updateSwipeLayout) {
      swipeRefreshLayout!!.isRefreshing = isRefreshing
    }
  }

  /**
   * Ignored when detached. Otherwise it stores the page, drops any redirect, reports a download
   * when the page has tracking, and switches to the content state. Every call rebinds the layout
   * data and click listeners, then tells an OnSectionChangedListener host. adKey is read after
   * pageResponse is set, so the ad key lookup can scan this page.
   */
  @VisibleForTesting
  internal fun showPage(pageResponse: PageBuilderAPIResponse?) {
    val activity = getActivity() ?: return
    this.pageResponse = pageResponse
    redirectUrlResponse = null
    pageResponse!!.tracking?.let {
      SectionTrackerFactory.get(getContext()).trackPageDownloaded()
    }
    updateContentViewState(ContentViewState.CONTENT)
    val screenSize = screenSize
    val phone = (activity as SectionActivity).isPhone
    if (pageResponse == null) {
      _sectionLayout.setOnArticleClickedListener(null)
      _sectionLayout.setOnBreakingNewsClickedListener(null)
      _sectionLayout.setOnLiveVideoClickedListener(null)
      _sectionLayout.setOnLiveBlogClickListener(null)
      _sectionLayout.setOnPodcastHeaderClickedListener(null)
    } else {
      _sectionLayout.update(pageResponse)
      _sectionLayout.updateScreenSize(screenSize, phone)
      _sectionLayout.setOnArticleClickedListener(ArticleClickListener(this))
      _sectionLayout.setOnBreakingNewsClickedListener(BreakingNewsClickListener(this))
      _sectionLayout.setOnLiveVideoClickedListener(LiveVideoClickListener(this))
      _sectionLayout.setOnLiveBlogClickListener(LiveBlogClickListener(this))
      _sectionLayout.labelClickListener = LabelClickListener(this)
      _sectionLayout.setWebClickListener(WebClickListener(this))
      _sectionLayout.setOnPodcastHeaderClickedListener(PodcastHeaderClickListener(this))
    }
    // When the host allows it, the page is also kept in the arguments bundle under the same key
    // used for saved state.
    if (savePageResponseInBundle) {
      arguments!!.putSerializable(PARAM_SECTION_FRONT, pageResponse)
    } else {
      arguments!!.remove(PARAM_SECTION_FRONT)
    }
    if (activity is OnSectionChangedListener) {
      (activity as OnSectionChangedListener).onPageResponseSuccess(
          this@SingleSectionFrontFragment._blogTitle, adKey, this.pageResponse
      )
    }
  }

  /**
   * Does nothing if the image view is missing or already gone. Otherwise it restores the normal
   * section background that the loading state replaced, then fades the image out.
   */
  @VisibleForTesting
  fun stopAsyncLoadingAnim() {
    if (_asyncAnim == null || _asyncAnim!!.visibility == View.GONE) {
      return
    }
    _asyncAnim!!.clearAnimation()
    swipeRefreshLayout!!.setBackgroundColor(
        ContextCompat.getColor(
            context!!, R.color.section_front_background
        )
    )
    AnimationHelper.fadeOut(
        _asyncAnim,
        null
    )
  }

  /**
   * Ignored when detached. Only ERROR and REDIRECT end with the status curtain visible and the
   * section layout hidden. LOADING and CONTENT leave showStatus false and handle visibility inside
   * their own branches.
   */
  fun updateContentViewState(state: Int) {
    val activity = getActivity() ?: return
    var statusText = SpannableStringBuilder()
    var showStatus = true
    when (state) {
        ContentViewState.LOADING -> {
      _sectionLayout.visibility = View.GONE
      if (_asyncAnim != null) {
        swipeRefreshLayout!!.setBackgroundColor(
            ContextCompat.getColor(
                context!!, R.color.sf_loading_spinner
            )
        )
        _asyncAnim!!.visibility = View.VISIBLE
        // The animation is loaded once and reused on later loading states.
        if (_asyncUILoadingAnimation == null) {
          _asyncUILoadingAnimation =
              AnimationUtils.loadAnimation(context, R.anim.horizontal_anim)
        }
        _asyncAnim!!.startAnimation(_asyncUILoadingAnimation)
      }
      showStatus = false
    }
        ContentViewState.CONTENT -> {
      AnimationHelper.fadeOut(
          statusContainer,
          null
      )
      stopAsyncLoadingAnim()
      AnimationHelper.fadeIn(
          _sectionLayout,
          object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
              // Options are rebuilt only after the fade-in ends, so the menu matches the visible
              // content.
              getActivity()?.supportInvalidateOptionsMenu()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
          }
      )
      showStatus = false
      setRefreshing(false, true /* updateUi */)
    }
        ContentViewState.ERROR -> {
      // Connectivity is checked first so the host can react before the error text is shown.
      if (activity is ConnectivityActivity) {
        (activity as ConnectivityActivity).checkConnectivity()
      }
      stopAsyncLoadingAnim()
      statusText = SpannableStringBuilder(
          getString(R.string.articles_unable_to_load_a_content_msg)
      )
      setRefreshing(false, true /* updateUi */)
    }
        ContentViewState.REDIRECT -> {
      stopAsyncLoadingAnim()
      setRefreshing(false, true /* updateUi */)
      // Fills statusText in place; the same builder is then placed in the curtain below.
      configureStatusTextStyle(statusText)
    }
        else -> showStatus = false
    }
    if (showStatus) {
      statusContainer.visibility = View.VISIBLE
      (_statusCurtain as TextView).text = statusText
      _sectionLayout.visibility = View.GONE
      activity.supportInvalidateOptionsMenu()
    }
  }

  /**
   * Needs at least four strings in the array. The text is assembled as s0 s1 s2 s3 with single
   * spaces, and only s2 is made clickable. Example: if s0 and s1 are each 4 characters, s2 starts
   * at offset 10. Clicking it starts a refresh, which works because the curtain uses
   * LinkMovementMethod.
   */
  private fun configureStatusTextStyle(statusText: SpannableStringBuilder) {
    val strings = context!!.resources.getStringArray(R.array.page_open_in_browser_msg)
    statusText.append(strings[0])
        .append(" ")
        .append(strings[1])
        .append(" ")
    val spanStart = statusText.length
    statusText.append(strings[2])
    val spanEnd = statusText.length
    statusText.append(" ")
        .append(strings[3])
        .append(" ")
    statusText.setSpan(object : ClickableSpan() {
      override fun onClick(widget: View) {
        pullToRefreshClickListener.onRefresh()
      }
    }, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
  }

  /**
   * Hides the updated-page banner and clears its click listener without showing the pending page.
   */
  private inner class DismissPageUpdates : View.OnClickListener {

    override fun onClick(v: View) {
      pageUpdatedView.setOnClickListener(null)
      pageUpdatedView.visibility = View.GONE
    }
  }

  /**
   * Holds a newer page until the user taps the banner; the tap hides the banner, shows that page
   * and clears the listener.
   */
  internal inner class ContentRefresher(val pendingPage: PageBuilderAPIResponse) :
      View.OnClickListener {

    override fun onClick(v: View) {
      pageUpdatedView.visibility = View.GONE
      showPage(pendingPage)
      pageUpdatedView.setOnClickListener(null)
    }
  }

  /**
   * Same refresh steps as pull-to-refresh, including showing the swipe spinner.
   */
  private inner class OnRetryClicked : View.OnClickListener {
    override fun onClick(v: View) {
      setRefreshing(true, true /* updateUi */)
      refreshPage()
    }
  }

  companion object {

    val TAG = SingleSectionFrontFragment::class.java.name

    /**
     * Keys are prefixed with the class name so they don't clash with other entries in a shared
     * bundle; this key is used both in saved state and in arguments.
     */
    val PARAM_SECTION_FRONT = TAG + ".section"

    val PARAM_REDIRECT_URL = "$TAG.contentUrl"

    val PARAM_BUNDLE_NAME = "$TAG.bundleName"

    val PARAM_SECTION_TITLE = "$TAG.title"

    val PARAM_LOAD_PODCAST = "$TAG.loadPodcast"

    val PARAM_PODCAST_CONFIG = "$TAG.podcastConfig"

    @JvmOverloads fun create(
      bundleName: String?,
      title: String?,
      shouldLoadPodcast: Boolean = false,
      podcastConfig: Podcast? = null
    ): SingleSectionFrontFragment {
      val fragment = SingleSectionFrontFragment()
      val args = Bundle()
      args.putString(PARAM_BUNDLE_NAME, bundleName)
      if (!TextUtils.isEmpty(title)) {
        args.putString(PARAM_SECTION_TITLE, title)
      }
      args.putBoolean(PARAM_LOAD_PODCAST, shouldLoadPodcast)
      args.putParcelable(PARAM_PODCAST_CONFIG, podcastConfig)
      fragment.arguments = args
      return fragment
    }
  }
}
