/*
 * Shows one game's header: the score, or a pre-game matchup with start time, and keeps it fresh by
 * polling a sports service. setScoreboard stores the game and creates a SportsService with this
 * view as its callback. onResume then runs updateNow, which spins the refresh icon, and the end of
 * the spin calls fetchData. The response or failure reaches updateViews, which draws the result
 * and may start a timer whose completion calls updateNow again. numTries (consecutive failures,
 * capped at 5) and gameStatus decide whether and how soon that loop repeats, and no child view or
 * the animator exists until onFinishInflate has run.
 */
package com.evrerel.flagship.features.pagebuilder.scoreboards.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.flexbox.FlexboxLayout
import com.evrerel.flagship.features.pagebuilder.scoreboards.misc.ScoreboardActivity
import com.evrerel.flagship.features.pagebuilder.scoreboards.misc.SportsService
import com.evrerel.flagship.features.pagebuilder.scoreboards.misc.Utils
import com.evrerel.flagship.features.sections.model.GameStatus
import com.evrerel.flagship.features.sections.model.ScoreboardFeatureItem
import com.evrerel.flagship.features.sections.model.SportsGame
import com.evrerel.view.LinearLayoutLifecycle
import com.lorvalor.android.sections.R
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class ScoreboardHeaderView : LinearLayoutLifecycle, Animator.AnimatorListener, SportsService.NetworkListener {
    private var homeLogo: NetworkAnimatedImageView? = null
    private var awayLogo: NetworkAnimatedImageView? = null
    private var imageLoader: AnimatedImageLoader? = null
    var timerContainer: LinearLayout? = null
    private var refreshIcon: ImageView? = null
    private var timerText: TextView? = null
    private var largeTopLine: TextView? = null
    private var smallTopLine: TextView? = null
    private var bottomLine: TextView? = null
    private var detailsContainer: LinearLayout? = null
    var detailsButton: FrameLayout? = null
    private var detailsLink: TextView? = null
    /**
     * Read only when updateViews or setScoreboard recolors text, so a change takes effect on the
     * next setScoreboard.
     */
    private var nightModeEnabled = false
    /**
     * Defaults to true. It decides whether onMeasure rebalances flex weights, whether resetViews
     * may fetch and whether setFixedHeight sizes the details row and the outer view.
     */
    private var isSimpleView = true
    /**
     * Set by setFixedHeight from the view's share of screen width, and read only when a pre-game
     * result is drawn.
     */
    private var shouldShowSmallTopLine = true
    private var sportsService: SportsService? = null
    private var scoreboard: ScoreboardFeatureItem? = null
    /**
     * Last status from a successful response. It is null after setScoreboard, so the failure and
     * timer branches treat that case as neither live nor pre-game.
     */
    private var gameStatus: GameStatus? = null
    private var timerSub: Subscription? = null
    /**
     * Counts failed results since the last success or setScoreboard. At 5 or more, no retry or
     * live poll timer is started.
     */
    private var numTries = 0
    private var animator: ObjectAnimator? = null
    /**
     * Set by onAnimationCancel and cleared just before each start, so only a spin that runs to its
     * end triggers a fetch.
     */
    private var animationCancelled = false
    private var progressBar: ProgressBar? = null
    private var scoreContainer: FlexboxLayout? = null
    private var scoreWrapper: FrameLayout? = null
    /**
     * Holds the latest argument to updateViews, including null after a failure.
     */
    var cachedSportsGame: SportsGame? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        homeLogo = findViewById(R.id.home_team_logo)
        awayLogo = findViewById(R.id.away_team_logo)
        timerContainer = findViewById(R.id.timer_container)
        refreshIcon = findViewById(R.id.refresh_icon)
        timerText = findViewById(R.id.timer_text)
        progressBar = findViewById(R.id.loading_progress)
        largeTopLine = findViewById(R.id.large_top_line)
        smallTopLine = findViewById(R.id.small_top_line)
        bottomLine = findViewById(R.id.bottom_line)
        detailsContainer = findViewById(R.id.game_details_container)
        detailsButton = findViewById(R.id.game_details_button)
        detailsLink = findViewById(R.id.game_details_text)
        scoreContainer = findViewById(R.id.score_container)
        scoreWrapper = findViewById(R.id.score_wrapper)

        // A full 600 ms turn of the refresh icon, with this view as listener, so onAnimationEnd
        // can start the fetch.
        animator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0f, 360f)
            .setDuration(600)
        animator?.addListener(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Weights apply only outside the simple view. A context that is not a ScoreboardActivity
        // is treated as a phone. In portrait on a phone the score wrapper takes 60 of every 62
        // units of spare width. Otherwise the logos take 25 each and the score takes 10 of 60.
        if (!isSimpleView) {
            // Phones in portrait give the score most of the width
            if (((context as? ScoreboardActivity)?.isPhone ?: true) &&
                    context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                (awayLogo?.layoutParams as? FlexboxLayout.LayoutParams)?.flexGrow = 1f
                (homeLogo?.layoutParams as? FlexboxLayout.LayoutParams)?.flexGrow = 1f
                (scoreWrapper?.layoutParams as? FlexboxLayout.LayoutParams)?.flexGrow = 60f
            } else {
                (awayLogo?.layoutParams as? FlexboxLayout.LayoutParams)?.flexGrow = 25f
                (homeLogo?.layoutParams as? FlexboxLayout.LayoutParams)?.flexGrow = 25f
                (scoreWrapper?.layoutParams as? FlexboxLayout.LayoutParams)?.flexGrow = 10f
            }
        }
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun onCreate() {
        // Shows the loading state. It fetches only when a scoreboard has already been set and the
        // view is simple.
        resetViews(scoreboard != null)
    }

    override fun onResume() {
        updateNow()
    }

    override fun onPause() {
        // Stops the timer, any call in flight and the spin. Cancelling the spin sets
        // animationCancelled, so no fetch follows.
        timerSub?.unsubscribe()
        sportsService?.sportsCall?.cancel()
        animator?.cancel()
    }

    override fun onDestroy() {
        onPause()
    }

    override fun onResponse(game: SportsGame?, fromCache: Boolean) {
        updateViews(game, fromCache)
    }

    override fun onFailure(t: Throwable) {
        // Starts a 10 s retry while fewer than 5 failures are counted. The updateViews call below
        // may replace that timer, because startTimer drops any earlier one.
        if (numTries < 5) {
            Log.d(TAG, "Retry")
            startTimer(10, false)
        } else {
            Log.d(TAG, "Failure retry rate exceeded")
        }

        updateViews(null, false)
    }

    /**
     * Fetching is driven by the end of the refresh-icon spin, so every refresh waits the 600 ms
     * rotation first. Android also calls this after cancel() on an animator that had started, so a
     * cancelled spin is skipped here and does not fetch.
     */
    override fun onAnimationEnd(animation: Animator?) {
        if (animationCancelled) {
            return
        }
        fetchData()
    }

    override fun onAnimationStart(animation: Animator?) {
        Log.d(TAG, "Starting rotate animation.")
    }

    override fun onAnimationRepeat(animation: Animator?) {}

    override fun onAnimationCancel(animation: Animator?) {
        animationCancelled = true
    }

    fun fetchData() {
        Log.d(TAG, "fetchData")
        try {
            // A missing event type or id falls through to the error state below. If sportsService
            // is null, the run block does nothing and the method returns without fetching or
            // showing an error.
            val eventType: String? = scoreboard?.eventType
            val eventId: Int? = scoreboard?.eventId
            if (eventType == null || eventId == null) {
                Log.d(TAG, "An error occurred.")
            } else {
                sportsService?.run {
                    // Inside run, this is the SportsService, so the new call reports back through
                    // it after any older call is cancelled.
                    sportsCall?.cancel()
                    sportsCall = network?.fetchGame(eventType, eventId)
                    sportsCall?.enqueue(this)
                }
                return
            }
        } catch (e: Exception) {
            Log.e(TAG, "An error occurred", e)
        }

        updateViews(null, false)
    }

    fun updateViews(sportsGame: SportsGame?, fromCache: Boolean) {
        Log.d(TAG, "updateViews")
        cachedSportsGame = sportsGame
        if (sportsGame == null) {
            // A null game counts as a failure. During a live game a toast keeps the last score on
            // screen. Otherwise the placeholder score and error line replace it, and a 10 s retry
            // is scheduled while numTries stays below 5.
            numTries++
            if (gameStatus == GameStatus.LIVE) {
                Toast.makeText(context, context.getString(R.string.score_update_failed), Toast.LENGTH_LONG).show()
            } else {
                largeTopLine?.text = "0 - 0"
                bottomLine?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.scoreboard_error_icon), null, null, null)
                bottomLine?.text = context.getString(R.string.connection_error)
                largeTopLine?.visibility = View.VISIBLE
                bottomLine?.visibility = View.VISIBLE

                if (numTries < 5) {
                    startTimer(10, false)
                } else {
                    Log.d(TAG, "Error retry rate exceeded.")
                }
            }

        } else {
            numTries = 0
            gameStatus = sportsGame.status
            if (gameStatus == GameStatus.PRE_GAME) {
                homeLogo?.setImageUrl(scoreboard?.homeTeamLogo, imageLoader)
                awayLogo?.setImageUrl(scoreboard?.awayTeamLogo, imageLoader)
                smallTopLine?.run {
                    // Names from the scoreboard item win over names from the response. Missing
                    // names become empty, which also stops the bold spans.
                    val homeTeamName = scoreboard?.homeTeamName ?: sportsGame.teams?.home?.name ?: ""
                    val awayTeamName = scoreboard?.awayTeamName ?: sportsGame.teams?.away?.name ?: ""
                    val res = resources
                    var headline = res.getString(R.string.pre_game, awayTeamName,
                            sportsGame.header?.away?.record ?: "0-0", homeTeamName, sportsGame.header?.home?.record ?: "0-0")
                    val bold = SpannableStringBuilder(headline)
                    // The spans expect the formatted string to begin with the away name and the
                    // home name to start right after its first newline. If there is no newline,
                    // indexOf gives -1, teamStart is 0, and the check below skips the spans. With
                    // a newline at index 9, teamStart is 10 and the home span covers 10 up to 10
                    // plus the name's length.
                    val teamStart = bold.indexOf("\n") + 1
                    if (!TextUtils.isEmpty(homeTeamName) && !TextUtils.isEmpty(awayTeamName) && teamStart >= 1) {
                        bold.setSpan(StyleSpan(Typeface.BOLD), 0, awayTeamName.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        bold.setSpan(StyleSpan(Typeface.BOLD), teamStart, homeTeamName.length + teamStart, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    text = bold
                }
                bottomLine?.text = sportsGame.header?.startTime?.let {
                    // startTime is in epoch seconds and is formatted in the device time zone with
                    // US AM/PM markers. For example, 19:05 local becomes "7:05 PM" and then "7:05
                    // p.m.". A missing start time leaves the line empty.
                    val time = SimpleDateFormat("h:mm a", Locale.US).format(Date(it * 1000))
                    time.replace("AM", "a.m.").replace("PM", "p.m.")
                }
                if (shouldShowSmallTopLine) {
                    smallTopLine?.visibility = View.VISIBLE
                }
                largeTopLine?.visibility = View.GONE

                // Games that do not match the MLB string get a non-clickable details button with
                // dimmed text. In night mode the white arrow's alpha is 127 of 255.
                if (sportsGame.sport?.uppercase() != context.getString(R.string.mlb)) {
                    detailsButton?.isClickable = false
                    Utils.setNightMode(nightModeEnabled, arrayOf(detailsLink), R.color.dark_gray, R.color.wapo_views_gray)
                    val arrowIcon = if (nightModeEnabled) {
                        ContextCompat.getDrawable(context, R.drawable.liveblog_arrow_white)?.apply {
                            alpha = (0.5f * 255).toInt()
                        }
                    } else {
                        ContextCompat.getDrawable(context, R.drawable.arrowgray)
                    }
                    detailsLink?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowIcon, null)
                } else {
                    detailsButton?.isClickable = true
                    Utils.setNightMode(nightModeEnabled, arrayOf(detailsLink))

                    val imageId = if (nightModeEnabled) R.drawable.arrow_circle_right else R.drawable.arrow
                    detailsLink?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, imageId), null)
                }

            } else {
                // Set score info for scoreboard
                if (scoreboard != null && sportsGame.winner == "home") {
                    // When the home team wins, the two logos swap slots and the home score is
                    // passed first to current_score. The winner then takes the away team's usual
                    // position in both.
                    awayLogo?.setImageUrl(scoreboard?.homeTeamLogo, imageLoader)
                    homeLogo?.setImageUrl(scoreboard?.awayTeamLogo, imageLoader)
                    largeTopLine?.text = resources.getString(R.string.current_score, sportsGame.header?.home?.score ?: 0, sportsGame.header?.away?.score ?: 0)
                } else {
                    homeLogo?.setImageUrl(scoreboard?.homeTeamLogo, imageLoader)
                    awayLogo?.setImageUrl(scoreboard?.awayTeamLogo, imageLoader)
                    largeTopLine?.text = resources.getString(R.string.current_score,
                            sportsGame.header?.away?.score ?: 0, sportsGame.header?.home?.score ?: 0)
                }
                bottomLine?.text = sportsGame.header?.description
                largeTopLine?.visibility = View.VISIBLE
                detailsButton?.isClickable = true
                Utils.setNightMode(nightModeEnabled, arrayOf(detailsLink))

                val imageId = if (nightModeEnabled) R.drawable.arrow_circle_right else R.drawable.arrow
                detailsLink?.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(context, imageId), null)
            }

            // Removes the error icon that an earlier failure may have left on the bottom line.
            bottomLine?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            bottomLine?.visibility = View.VISIBLE
        }
        Utils.setNightMode(nightModeEnabled, arrayOf(largeTopLine, bottomLine, smallTopLine))

        // A live game is re-polled every 60 s with a visible countdown. Polling stops once 5
        // consecutive failures have been counted.
        if (gameStatus == GameStatus.LIVE) {
            if (numTries < 5) {
                startTimer(60, true)
            } else {
                Log.d(TAG, "Live retry rate exceeded.")
            }
            timerContainer?.visibility = View.VISIBLE
        } else {
            timerContainer?.visibility = View.INVISIBLE
            if (gameStatus == GameStatus.PRE_GAME && sportsGame != null) {
                // Seconds until the scheduled start. If the start time is missing or already past,
                // the timer falls back to 60 s. A timer is set only when less than an hour
                // remains. For example, a start 1,800 s away gives an 1,800 s timer, while a start
                // 5,000 s away gives none and waits for the next resume.
                val now = Date().time / 1000
                var start = now
                sportsGame?.run {
                    header?.startTime?.let {
                        start = it
                    }
                }
                val timeLeft = start - now
                val rate = if (timeLeft > 0) timeLeft.toInt() else 60
                if (rate < 3600) {
                    startTimer(rate, false)
                }
            }
        }

        progressBar?.visibility = View.GONE
    }

    /**
     * Hides every text line and the countdown and shows the spinner. With refetch set it fetches
     * at once, but only in the simple view.
     */
    fun resetViews(refetch: Boolean) {
        Log.d(TAG, "resetViews")
        timerContainer?.visibility = View.INVISIBLE
        progressBar?.visibility = View.VISIBLE
        largeTopLine?.visibility = View.GONE
        smallTopLine?.visibility = View.GONE
        bottomLine?.visibility = View.GONE
        if (refetch && isSimpleView) {
            fetchData()
        }
    }

    /**
     * Only one timer runs at a time, because any previous subscription is dropped first. interval
     * emits 0, 1, 2 … one second apart, and takeUntil passes the item that meets the condition
     * before completing. With rate 60 that gives ticks 0..59, a countdown from 59 to 0, and
     * completion after 60 s. A rate of 1 or less completes on the first tick. Non-live timers show
     * the loading state before refreshing, while live polls keep the old score on screen until the
     * new one arrives.
     */
    fun startTimer(rate: Int, livePoll: Boolean) {
        timerSub?.unsubscribe()
        timerSub = Observable
                .interval(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .takeUntil { numIntervals -> numIntervals >= (rate - 1) }
                .doOnCompleted {
                    if (!livePoll) {
                        resetViews(false)
                    }
                    updateNow()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({ numIntervals ->
                    val sec = (rate - 1) - numIntervals
                    onTick(sec)
                }, { throwable -> Log.d(TAG, "Timer error", throwable) })
    }

    fun onTick(sec: Long) {
        if (gameStatus == GameStatus.LIVE) {
            // The countdown is shown only for live games, as two digits such as "07".
            timerText?.text = String.format(Locale.US, "%02d", sec)
        }
    }

    fun updateNow() {
        // The order matters. Cancelling the running spin sets animationCancelled, so its end does
        // not fetch. The flag is then cleared before the new spin starts, so that spin's end does
        // fetch.
        timerSub?.unsubscribe()
        sportsService?.sportsCall?.cancel()
        animator?.cancel()
        onTick(0)
        animationCancelled = false
        animator?.start()
    }

    fun setIsSimpleView(isSimpleView: Boolean) {
        this.isSimpleView = isSimpleView
    }

    /**
     * Clears all per-game state and cancels the old service's call before replacing it. It does
     * not fetch. Fetching waits for onResume, onCreate or a timer. A null item leaves the old
     * service in place and goes to the error path, which starts a 10 s retry timer. Each retry
     * fails again for lack of an event, up to 5 tries.
     */
    fun setScoreboard(scoreboard: ScoreboardFeatureItem?, imgLoader: AnimatedImageLoader, nightModeEnabled: Boolean) {
        sportsService?.sportsCall?.cancel()
        numTries = 0
        cachedSportsGame = null
        gameStatus = null
        this.scoreboard = null
        this.nightModeEnabled = nightModeEnabled
        if (scoreboard == null) {
            Log.d(TAG, "Item is not a valid scoreboard.")
            updateViews(null, false)
        } else {
            sportsService = SportsService(context, this)
            this.scoreboard = scoreboard
            this.imageLoader = imgLoader
            homeLogo?.setPlaceholder(R.drawable.scoreboard_team_placeholder)
            homeLogo?.setErrorDrawable(R.drawable.scoreboard_team_placeholder)
            awayLogo?.setPlaceholder(R.drawable.scoreboard_team_placeholder)
            awayLogo?.setErrorDrawable(R.drawable.scoreboard_team_placeholder)
        }

        setBackgroundColor(if (this.nightModeEnabled) Color.BLACK else Color.WHITE)
    }

    fun setSportsServiceListener(viewListener: SportsService.ViewListener) {
    }

    fun setFixedHeight(view: ViewGroup?, width: Float) {
        var desiredHeight = 0
        if (isSimpleView) {
            detailsContainer?.visibility = View.VISIBLE
            // The details row counts toward the height only in the simple view, where it is shown.
            desiredHeight += getLineHeight(detailsLink, 1.0f)
        } else {
            detailsContainer?.visibility = View.GONE
        }

        // Views narrower than 45% of the screen use 22sp text and hide the small top line. For
        // example, 400 px on a 1,080 px screen is 0.37 of the width. The text size is set before
        // largeTopLine is measured below, so its height matches the new size.
        if (width / context.resources.displayMetrics.widthPixels < 0.45f) {
            largeTopLine?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            shouldShowSmallTopLine = false
        } else {
            largeTopLine?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
            shouldShowSmallTopLine = true
        }

        desiredHeight += getLineHeight(largeTopLine, 1.0f)
        desiredHeight += getLineHeight(bottomLine, 3.0f)

        // Resize the timer height
        val timerHeight = getLineHeight(timerText, 1.0f) + Utils.getDp(context, 2) * 2
        val lp: ViewGroup.LayoutParams? = timerContainer?.layoutParams
        lp?.apply {
            height = timerHeight
        }
        scoreContainer?.setPadding(0, 0, 0, timerHeight)

        desiredHeight += (2 * timerHeight)
        // Only the simple view writes the computed height into the given view's layout params.
        if (isSimpleView && view != null) {
            val imageLp = view.layoutParams
            imageLp?.apply {
                height = desiredHeight
            }
        }
    }

    /**
     * Measures one line as bottom minus top plus leading from the font metrics, times lines,
     * truncated. For example, 20.6 px × 3 gives 61. A missing view or paint gives 0.
     */
    fun getLineHeight(textView: TextView?, lines: Float): Int {
        val fm = textView?.paint?.fontMetrics
        return if (fm != null) {
            ((fm.bottom - fm.top + fm.leading) * lines).toInt()
        } else 0
    }

    companion object {
        @JvmField
        val TAG: String = ScoreboardHeaderView::class.java.simpleName
    }

}
