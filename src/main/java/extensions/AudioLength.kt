package extensions

/**
 * An audio file's length in seconds for the audio events; an unknown length counts as 0.
 */
fun Double?.toAudioLength(): Double = this ?: 0.0
