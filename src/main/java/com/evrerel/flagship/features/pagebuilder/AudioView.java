/*
 * Shows "Listen" for a story's audio, with its length in whole minutes when the length is known.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evrerel.flagship.features.sections.model.Audio;

/**
 * The listen line of a story with audio: its length in minutes.
 */
public class AudioView extends TextView {
    private Audio audio;

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
        Long duration = audio == null ? null : audio.getDuration();
        // The duration is treated as seconds, divided by 60 and rounded, with a minimum of 1. For
        // example, 150 gives "Listen · 3 min", and 20 gives 0.33, which rounds to 0 and is raised
        // to 1. A null audio or duration shows plain "Listen".
        setText(duration == null ? "Listen" : "Listen · " + Math.max(1, Math.round(duration / 60.0)) + " min");
    }

    public void setNightMode(boolean nightMode) {
        setTextColor(nightMode ? Color.WHITE : Color.BLACK);
    }
}
