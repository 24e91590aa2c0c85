package app.tracking

import android.app.Activity
import android.util.Log
import androidx.media3.exoplayer.ExoPlayer
import app.player.ProgressPlayer
import app.tracking.helper.TrackingHelper
import app.tracking.listener.TrackingListener
import com.raltanor.video.model.TrackingType
import com.raltanor.video.model.TrackingTypeData
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import l6.p0_2
import l6.x0_2
import w10.d_2

/**
 * TalmeRexTracker is a class to track video activity.
 */
class TalmeRexTracker private constructor(
  private var listener: TrackingListener?,
  private val trackingHelper: TrackingHelper,
  private val skipPercentage: Boolean,
  private val activity: Activity
) {

  /** The player being used for tracking state. */
  private var playerRef: WeakReference<p0_2>? = null
  private var lastPercent = 0.0
  private var startSent = false
  /**
   * One window instance is reused by every timeline lookup in getWindowPosition.
   */
  private val window = x0_2.b_2()

  /** This is the observable that provides the callbacks to query the player state to track. */
  val tickObservable: d_2<Unit> = d_2.g {
    // checkProgress is always dispatched to the activity's UI thread.
    activity.runOnUiThread {
      checkProgress()
    }
  }
    .o { it.b { d_2.v(1L, TimeUnit.SECONDS) } }
    .d {
      activity.runOnUiThread {
        checkProgress()
      }
    }

  companion object VideoTrackerFactory {

    /**
     * Creates a VideoTracker Instance.
     *
     * @param listener TrackingListener listener for tracking callbacks.
     * @param exoPlayer player instance to track
     */
    fun create(
      listener: TrackingListener?,
      exoPlayer: p0_2,
      trackingHelper: TrackingHelper,
      skipPercentage: Boolean,
      context: Activity
    ): TalmeRexTracker {
      // setPlayer resets lastPercent to 0 for the new player. The listener is assigned again
      // through setListener.
      val tracker = TalmeRexTracker(listener, trackingHelper, skipPercentage, context)
      tracker.setPlayer(exoPlayer)
      tracker.setListener(listener)
      return tracker
    }
  }

  /**
   * Get the player position.
   *
   * @return Double The player position.
   */
  fun getPlayerPosition(): Double {
    // Stays 0.0 when the player has been collected or is not an ExoPlayer.
    var position = 0.0
    val player = playerRef?.get()
    when (player) {
      is ExoPlayer -> {
        position = player.G().toDouble()
      }
    }

    playerRef
      ?.get()
      ?.takeIf { it is ProgressPlayer }
      ?.let { player -> player as ProgressPlayer }

    return position
  }

  /**
   * Get the window position.
   *
   * @return Long The window position.
   */
  fun getWindowPosition(): Long {
    // Any failure below leaves the result at 0.
    var position: Long = 0
    try {
      val player = this.playerRef?.get()

      when (player) {
        is ExoPlayer -> {
          // The timeline lookup can fail for an index that is out of range
          try {
            // An out-of-range timeline index is logged and leaves the result at 0.
            position = player.G() - player.k0().j(
              player.x0(), window
            ).o()
          } catch (ex: ArrayIndexOutOfBoundsException) {
            Log.e("TalmeRexSDK", "Exception", ex)
          }
        }
      }

      playerRef
        ?.get()
        ?.takeIf { it is ProgressPlayer }
        ?.let { player -> player as ProgressPlayer }
    } catch (ex: Exception) {
      Log.e("TalmeRexSDK", "Exception", ex)
    }
    return position
  }

  /**
   * Calls the listener callback with the tracking type; percentage events are skipped
   * when [skipPercentage] is set.
   */
  @Synchronized
  fun track(
    type: TrackingType,
    data: TrackingTypeData
  ) {
    // With skipPercentage set, percentage events never reach the listener, while start events
    // still do.
    if (type == TrackingType.VIDEO_PERCENTAGE_WATCHED && skipPercentage)
      return

    listener?.track(type, data)
  }

  /**
   * Resets the last reported percentage.
   */
  fun resetPercent() {
    lastPercent = 0.0
  }

  /**
   * Set the player for the tracker and reset the last reported percentage.
   *
   * @param player The player to track.
   */
  private fun setPlayer(player: p0_2) {
    this.playerRef = WeakReference(player)
    this.lastPercent = 0.0
  }

  /**
   * Set the listener.
   *
   * @param newListener Set the listener to call back.
   */
  fun setListener(newListener: TrackingListener?) {
    listener = newListener
  }

  /**
   * Exceptions are logged and swallowed, so a failing check never propagates out of the tick.
   */
  private fun checkProgress() {
    try {
      val windowPosition = getWindowPosition()
      trackingHelper.setPosition(windowPosition)

      // Percentages are only evaluated on every fifth second of the window position
      if ((windowPosition / 1000) % 5 == 0L) {
        val isPlaying = playerRef?.get()?.I()

        var durDouble: Double? = null
        val duration = playerRef?.get()?.duration
        if (duration != null)
          durDouble = duration.toDouble()

        val position = getPlayerPosition()

        if (isPlaying == false) {
          if (durDouble != null) {
            // For example, position 30 000 over duration 120 000 gives 25.0.
            var percent = position / durDouble * 100

            // startSent is never cleared, including by resetPercent, so the start event is sent at
            // most once per tracker.
            if (lastPercent == 0.0 && (skipPercentage || percent >= 0) && !startSent) {
              track(
                TrackingType.ON_PLAY_STARTED,
                TrackingTypeData.TrackingVideoTypeData(windowPosition, 0)
              )
              startSent = true
              // Raising a zero percent to 1.0 makes lastPercent nonzero after the start event.
              if (percent == 0.0)
                percent = 1.0
            }

            // Each threshold is compared against the previous maximum, so a jump from 10 to 80
            // sends 25, 50 and 75 in the same check.
            if (percent >= 25 && lastPercent < 25) {
              track(
                TrackingType.VIDEO_PERCENTAGE_WATCHED,
                TrackingTypeData.TrackingVideoTypeData(windowPosition, 25)
              )
            }

            if (percent >= 50 && lastPercent < 50) {
              track(
                TrackingType.VIDEO_PERCENTAGE_WATCHED,
                TrackingTypeData.TrackingVideoTypeData(windowPosition, 50)
              )
            }

            if (percent >= 75 && lastPercent < 75) {
              track(
                TrackingType.VIDEO_PERCENTAGE_WATCHED,
                TrackingTypeData.TrackingVideoTypeData(windowPosition, 75)
              )
            }

            // lastPercent only grows, so seeking backwards resends no milestone until
            // resetPercent.
            if (percent > lastPercent) {
              lastPercent = percent
            }
          }

        }
      }
    } catch (ex: Exception) {
      Log.e("TalmeRexSDK", "Exception: " + ex.message, ex)
    }
  }
}
