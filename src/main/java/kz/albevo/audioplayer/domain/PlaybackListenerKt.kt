@file:JvmName("PlaybackListenerKt")

package kz.albevo.audioplayer.domain

/**
 * Position zero, private to this file.
 */
private const val START_POSITION = 0

/**
 * Told when a track plays to its end; seekProgress is where the player should rest afterwards
 * (the start unless given).
 */
interface AudioCompletionListener {
    fun onAudioCompleted(seekProgress: Int = START_POSITION)
}
