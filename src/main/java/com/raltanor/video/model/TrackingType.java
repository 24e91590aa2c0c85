package com.raltanor.video.model;

import androidx.annotation.Keep;

/**
 * This enum defines the possible event types that can be the subject of tracking.
 */
@Keep
public enum TrackingType {
    /**
     * An event that relates to video playback starting
     */
    ON_PLAY_STARTED,
    /**
     *  An event that relates to completion of playback
     */
    ON_PLAY_COMPLETED,
    /**
     *  An event that relates to playback pausing
     */
    ON_PLAY_PAUSED,
    /**
     *  An event that relates to playback resuming
     */
    ON_PLAY_RESUMED,
    /**
     * An event that relates to the player opening full screen
     */
    ON_OPEN_FULL_SCREEN,
    /**
     *  An event that relates to sharing the video content
     */
    ON_SHARE,
    /**
     *  An event that fires when the player is touched/clicked
     */
    ON_PLAYER_TOUCHED,
    /**
     * An event that fires when the video playback progress reaches some percentage.
     */
    VIDEO_PERCENTAGE_WATCHED,
    /**
     * An event that tracks the first moment that an ad begins to play
     */
    AD_PLAY_STARTED,
    /**
     *  An event that relates to the completion of an ad
     */
    AD_PLAY_COMPLETED,
    /**
     *  An event that relates the end of a group (block) of one or more ads
     */
    AD_BREAK_ENDED,
    /**
     *  An event that fires when an ad first loads
     */
    AD_LOADED,
    /**
     *  An event that fires when an ad gets clicked
     */
    AD_CLICKED,
    /**
     *  An event that fires whenever the player encounters an error of any type
     */
    ON_ERROR_OCCURRED,
    /**
     * An event that fires when player audio is muted
     */
    ON_MUTE,
    /**
     * An event that fires when player audio is unmuted
     */
    ON_UNMUTE,
    /**
     *  An event that fires when the video playback progress reaches 25% completion
     */
    VIDEO_25_WATCHED,
    /**
     * An event that fires when the video playback progress reaches 50% completion
     */
    VIDEO_50_WATCHED,
    /**
     * An event that fires when the video playback progress reaches 75% completion
     */
    VIDEO_75_WATCHED,
    /**
     * An event that fires when the player exits (closes) full screen
     */
    ON_CLOSE_FULL_SCREEN,
    /**
     * An event that fires when a preroll ad starts
     */
    PREROLL_AD_STARTED, MIDROLL_AD_STARTED, POSTROLL_AD_STARTED,
    /**
     * ordinal() and values() follow declaration order. Inserting or moving a constant shifts the
     * ordinal of every later one, while appending at the end keeps existing ordinals.
     */
    PREROLL_AD_COMPLETED,
    MIDROLL_AD_COMPLETED,
    /**
     * Existing switch statements over this enum send any newly added constant to their default
     * branch, or skip it if there is none.
     */
    AD_IMPRESSION,
    ALL_MIDROLL_AD_COMPLETE,
    POSTROLL_AD_COMPLETED,
    MIDROLL_AD_25,
    MIDROLL_AD_50,
    MIDROLL_AD_75,
    AD_CLICKTHROUGH,
    AD_COMPANION_INFO,
    AD_MEDIA_FILES,
    AD_SKIPPED,
    AD_SKIP_SHOWN,
    ERROR_PLAYLIST_EMPTY,
    SUBTITLE_SELECTION,
    BEHIND_LIVE_WINDOW_ADJUSTMENT,
    NEXT_BUTTON_PRESSED,
    PREV_BUTTON_PRESSED,
    MALFORMED_AD_AVAIL,
    AD_PAUSE,
    AD_RESUME, AD_BREAK_STARTED,
    /**
     * The comma after PAL_NONCE is legal before the closing brace, so a constant appended after it
     * needs no other edit.
     */
    PAL_VIDEO_START, PAL_VIDEO_END, PAL_NONCE,

}
