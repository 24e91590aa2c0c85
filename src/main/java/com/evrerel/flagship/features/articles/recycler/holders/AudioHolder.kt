/*
 * Runs the audio player for one article row. bind takes an AudioModel, picks a stream from the
 * saved voice preference and prepares a MediaPlayer on a background thread. The play button
 * toggles playback, or shows a log-in dialog when the host activity does not allow playback. A
 * MediaObserver thread polls the player every 200 ms and writes the position to the seek bar as a
 * percentage. The seek bar listener then updates the remaining time and reports the 25, 50 and 75
 * percent marks, with play, pause, complete and voice events going to the click handler from
 * AdapterHelper.
 */
package com.evrerel.flagship.features.articles.recycler.holders

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.evrerel.flagship.features.articles.AudioActivity
import com.evrerel.flagship.features.articles.models.AudioModel
import com.evrerel.flagship.features.articles.recycler.AdapterHelper
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder
import com.lorvalor.android.articles.R

import java.util.concurrent.atomic.AtomicBoolean

class AudioHolder(val mView: View) : ArticleContentHolder(mView) {

    internal val context: Context = mView.context
    private val playButton: ImageView = mView.findViewById(R.id.exo_play)
    private val seekBar: SeekBar = mView.findViewById(R.id.progressBar)
    internal val loadingProgress: ProgressBar = mView.findViewById(R.id.loadingProgress)
    private val remainingTime: TextView = mView.findViewById(R.id.remainingTime)

    private val content: RelativeLayout = mView.findViewById(R.id.content)
    private val error: FrameLayout = mView.findViewById(R.id.error)

    /**
     * Null until prepareAudio runs; playPause, the seek bar listener and stopPlayer use it with
     * !!, so they rely on a player having been created.
     */
    private var mplayer: MediaPlayer? = null
    private var observer: MediaObserver? = null

    /**
     * Set as soon as the prepare thread starts, not when preparation finishes; bind clears it only
     * for a model that is not equal to the previous one, so rebinding the same model skips
     * preparing again.
     */
    private var isPrepared = false
    private var audioModel: AudioModel? = null
    private var languageString: String? = null
    private var genderString: String? = null
    /**
     * Kept across bindings; buildLanguageList fills it only while it is still null, and
     * setLanguageStream overwrites it.
     */
    private var streamUrl: String? = null

    var languages = ArrayList<String>(6)
    private lateinit var adapterHelper: AdapterHelper

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("prefs_audio", Context.MODE_PRIVATE)

    /**
     * Adds a label for each non-null stream in a fixed order: English, then French, then Mandarin,
     * female before male. It sets streamUrl to the first available stream only if none is set yet;
     * a model with only French Male and Mandarin Female gives ["French Male", "Mandarin Female"].
     */
    private fun buildLanguageList(): ArrayList<String> {
        languages.clear()
        with(languages) {

            if (audioModel?.streamUrlFemale != null) {
                languages.add("English Female")
                if (streamUrl == null) {
                    streamUrl = audioModel?.streamUrlFemale
                }
            }

            if (audioModel?.streamUrlMale != null) {
                languages.add("English Male")
                if (streamUrl == null) {
                    streamUrl = audioModel?.streamUrlMale
                }
            }

            if (audioModel?.streamUrlFrenchFemale != null) {
                languages.add("French Female")
                if (streamUrl == null) {
                    streamUrl = audioModel?.streamUrlFrenchFemale
                }
            }

            if (audioModel?.streamUrlFrenchMale != null) {
                languages.add("French Male")
                if (streamUrl == null) {
                    streamUrl = audioModel?.streamUrlFrenchMale
                }
            }

            if (audioModel?.streamUrlMandarinFemale != null) {
                languages.add("Mandarin Female")
                if (streamUrl == null) {
                    streamUrl = audioModel?.streamUrlMandarinFemale
                }
            }

            if (audioModel?.streamUrlMandarinMale != null) {
                languages.add("Mandarin Male")
                if (streamUrl == null) {
                    streamUrl = audioModel?.streamUrlMandarinMale
                }
            }

        }

        return languages
    }

    /**
     * Can be called from the prepare thread, so the view changes are posted to the UI thread; the
     * cast requires the context to be an Activity.
     */
    private fun exceptionUi() {
        (context as Activity).runOnUiThread {
            loadingProgress.visibility = View.INVISIBLE
            content.visibility = View.INVISIBLE
            error.visibility = View.VISIBLE
            Log.e("TAG", "Error loading audio stream: $streamUrl")
        }
    }

    /**
     * Returns null when no voice was ever stored, which setLanguageStream treats as English Male.
     */
    internal fun getAudioLanguage(): String? {
        return sharedPreferences.getString("language", null)
    }

    /**
     * progress is the seek bar value on the 0 to 100 scale that MediaObserver writes, so as an Int
     * only exactly 25, 50 and 75 fall in the ranges. For example 50 gives "50%" and 51 gives null.
     * duration only guards against a player with no length yet.
     */
    private fun getProgressString(progress: Int, duration: Int): String? {
        if (duration > 0) {
            val currentPercentage = progress.toDouble()
            if (currentPercentage in 24.99..25.99) {
                return "25%"
            }
            if (currentPercentage in 49.99..50.99) {
                return "50%"
            }
            if (currentPercentage in 74.99..75.99) {
                return "75%"
            }
        }
        return null
    }

    /**
     * The two account buttons cast the context to AudioActivity, so the dialog needs that host to
     * act.
     */
    internal fun onAudioClick() {
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setMessage("Please log in to listen to this story.  Also available in French and Mandarin.")
                .setNegativeButton("Log In",  { _, _ -> (context as AudioActivity).logIn()})
                .setNeutralButton("Create Free Account", { _, _ -> (context as AudioActivity).createAccount()})
                .setPositiveButton("Cancel", { dialog, _ -> dialog.dismiss()})
                .show()
    }

    /**
     * Reports the seek bar percentage and the duration in ms with each event. When starting, the
     * old observer is stopped and a new one started, because an observer's loop cannot run again
     * once stopped. A pause leaves the observer polling.
     */
    internal fun playPause() {
        if (mplayer!!.isPlaying) {
            mplayer!!.pause()
            playButton.setImageResource(R.drawable.play_button)
            adapterHelper
                    .articleItemsClickProvider
                    .articleItemsClick
                    .onAudioClick(seekBar.progress, mplayer!!.duration, "pause", genderString, languageString)
        } else {
            mplayer!!.start()
            observer?.stop()
            observer = MediaObserver()
            Thread(observer).start()
            playButton.setImageResource(R.drawable.pause_button)
            adapterHelper
                    .articleItemsClickProvider
                    .articleItemsClick
                    .onAudioClick(seekBar.progress, mplayer!!.duration, "play", genderString, languageString)
        }
    }

    /**
     * Keeps the play button disabled until the prepared listener fires. The old player is stopped
     * and released with any error ignored; stop on a player that never finished preparing throws.
     */
    internal fun prepareAudio() {
        playButton.setImageResource(R.drawable.play_button)
        playButton.visibility = View.VISIBLE
        playButton.isEnabled = false
        loadingProgress.visibility = View.VISIBLE

        try {
            mplayer?.stop()
            mplayer?.release()
        } catch (e: Exception) { }

        try {
            // Ends the old poll loop before mplayer is replaced, because the loop reads whatever
            // player the field holds.
            observer?.stop()
            mplayer = MediaPlayer()
            mplayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mplayer!!.setDataSource(streamUrl)
            mplayer!!.setOnCompletionListener { mp ->
                try {
                    seekBar.progress = mp.currentPosition
                    // A completed player can restart without being prepared again, so it is
                    // reset to the start and left paused.
                    playButton.setImageResource(R.drawable.play_button)
                    mplayer!!.seekTo(0)
                    seekBar.progress = 0
                    adapterHelper
                            .articleItemsClickProvider
                            .articleItemsClick
                            .onAudioClick(seekBar.progress, mplayer!!.duration, "complete", genderString, languageString)
                } catch (e: IllegalStateException) {
                    Log.e("TAG", "Error reseting media player: ${e.message}")
                }
            }
            // Buffering percent uses the same 0 to 100 scale as the primary progress.
            mplayer!!.setOnBufferingUpdateListener { _, percent ->
                seekBar.secondaryProgress = percent
            }
            // Default listener only enables the button; the click path in bind replaces it so
            // playback starts once ready.
            mplayer!!.setOnPreparedListener {
                playButton.run { isEnabled = true }
            }
            observer = MediaObserver()
            prepareMedia()
            // Hidden right after the prepare thread starts, not when the stream is ready.
            loadingProgress.visibility = View.GONE
            isPrepared = true
        } catch (e: Exception) {
            exceptionUi()
        }

    }

    /**
     * prepare() blocks while the stream loads, so it runs on its own thread. Only after it returns
     * is the observer started, so polling begins on a prepared player. Failures go to exceptionUi.
     */
    private fun prepareMedia() {
        val prepareMedia = Thread(Runnable {
            try {
                mplayer!!.prepare()
                Thread(observer).start()
            } catch (e: Exception) {
                exceptionUi()
            }

        })
        prepareMedia.start()
    }

    /**
     * Maps a label to its stream and the language and gender strings used in events. A null or
     * unknown label selects English Male.
     */
    internal fun setLanguageStream(language: String?, isClicking: Boolean) {
        when(language) {
            "English Female" -> {
                streamUrl = audioModel?.streamUrlFemale
                languageString = "English"
                genderString = "Female"
            }
            "English Male" -> {
                streamUrl = audioModel?.streamUrlMale
                languageString = "English"
                genderString = "Male"
            }
            "French Female" -> {
                streamUrl = audioModel?.streamUrlFrenchFemale
                languageString = "French"
                genderString = "Female"
            }
            "French Male" -> {
                streamUrl = audioModel?.streamUrlFrenchMale
                languageString = "French"
                genderString = "Male"
            }
            "Mandarin Female" -> {
                streamUrl = audioModel?.streamUrlMandarinFemale
                languageString = "Mandarin"
                genderString = "Female"
            }
            "Mandarin Male" -> {
                streamUrl = audioModel?.streamUrlMandarinMale
                languageString = "Mandarin"
                genderString = "Male"
            }
            else -> {
                streamUrl = audioModel?.streamUrlMale
                languageString = "English"
                genderString = "Male"
            }
        }

        // Fall back to the English male stream when the chosen one is missing
        if (streamUrl == null) {
            streamUrl = audioModel?.streamUrlMale
            languageString = "English"
            genderString = "Male"
        }

        // Only a choice made by the user is reported; bind restores the saved voice silently.
        if (isClicking) {
            adapterHelper
                    .articleItemsClickProvider
                    .articleItemsClick
                    .onAudioClick(streamUrl, null)
        }

        // Stored as "<language> <gender>", matching the labels; a saved "Mandarin Male" with no
        // Mandarin male stream is stored back as "English Male".
        storeAudioLanguage("$languageString $genderString")
    }

    private fun storeAudioLanguage(language: String) {
        val editor = sharedPreferences.edit()
        with(editor) {
            this.putString("language", language)
            this.apply()
        }
    }

    /**
     * Pauses through playPause, so the pause event is sent and the icon reset, then ends polling.
     * Any exception, including a null player, is ignored.
     */
    fun stopPlayer() {
        try {
            if (mplayer!!.isPlaying) {
                playPause()
            }
            observer?.stop()
        } catch (e: Exception) { }
    }

    /**
     * Example: 125400 ms is 125 s, giving 2 minutes and 5 seconds, "2:05".
     */
    private fun toTimeString(milliseconds: Int): String {
        val seconds = milliseconds / 1000 % 60
        val minutes = milliseconds / 1000 / 60
        return "$minutes:" + seconds.toString().padStart(2, '0')
    }

    override fun bind(element: Any, position: Int, adapterHelper: AdapterHelper) {
        super.bind(element, position, adapterHelper)
        this.adapterHelper = adapterHelper

        // Other element types leave the holder unchanged.
        if (element !is AudioModel) {
            return
        }

        val audioModel: AudioModel = element
        // A model with no stream at all returns before any state or listener is set.
        if (audioModel.streamUrlMale == null && audioModel.streamUrlFemale == null
            && audioModel.streamUrlFrenchFemale == null && audioModel.streamUrlFrenchMale == null
            && audioModel.streamUrlMandarinFemale == null && audioModel.streamUrlMandarinMale == null) {
            return
        }
        // Uses AudioModel equality, so an equal copy counts as the same model.
        if (this.audioModel != audioModel) {
            isPrepared = false
        }
        this.audioModel = audioModel

        buildLanguageList()

        setLanguageStream(getAudioLanguage(), false)

        // If the stored voice differs from the one this holder uses, it switches stream and
        // prepares again. It then replaces the prepared listener to start playback as soon as the
        // player is ready, and clears it afterwards. Otherwise it just toggles.
        playButton.setOnClickListener {
            if (context is AudioActivity && context.canPlayAudio()) {
                if (getAudioLanguage() != "$languageString $genderString") {
                    setLanguageStream(getAudioLanguage(), false)
                    prepareAudio()
                    mplayer?.setOnPreparedListener {
                        playButton.isEnabled = true
                        playPause()
                        mplayer?.setOnPreparedListener(null)
                    }
                } else {
                    playPause()
                }
            } else {
                onAudioClick()
            }
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (mplayer != null && fromUser) {
                    // Converts the percentage back to ms; 40 with a 300000 ms duration seeks to
                    // 120000.
                    val currentPosition = progress / 100.0 * mplayer!!.duration
                    mplayer!!.seekTo(currentPosition.toInt())
                }

                // Runs for user drags and for observer updates alike, so the remaining time
                // follows playback.
                val duration = mplayer!!.duration
                val position = mplayer!!.currentPosition
                remainingTime.text = toTimeString(duration - position)

                val progressString = getProgressString(progress, mplayer!!.duration)
                if (progressString != null) {
                    adapterHelper
                        .articleItemsClickProvider
                        .articleItemsClick
                        .onAudioClick(seekBar.progress, mplayer!!.duration, progressString, genderString, languageString)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) { }
            override fun onStopTrackingTouch(seekBar: SeekBar) { }
        })

        // When offline, the error view replaces the content and no player is prepared.
        if (!isNetworkAvailable(mView.context)) {
            content.visibility = View.GONE
            error.visibility = View.VISIBLE
        } else if (!isPrepared) {
            prepareAudio()
        }
    }

    /**
     * Returns false when there is no active network.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork?.isConnected ?: false
    }

    // Polls the player position and mirrors it on the seek bar as a percentage
    inner class MediaObserver : Runnable {
        /**
         * Atomic because it is set on the UI thread and read on the poll thread; it is never
         * cleared, so each observer runs one loop.
         */
        private val stop = AtomicBoolean(false)

        override fun run() {
            while (!stop.get()) {
                try {
                    // Example: position 45000 of 180000 ms gives 25. Exceptions from the player
                    // are caught and the loop keeps polling.
                    seekBar.progress = ((mplayer!!.currentPosition.toDouble() / mplayer!!.duration.toDouble()) * 100).toInt()
                    Thread.sleep(200)
                } catch (ex: Exception) {
                }
            }
        }

        fun stop() {
            stop.set(true)
        }
    }
}
