/*
 * Gains and gives up audio focus around playback.
 */
package kz.albevo.audioplayer.domain

interface AudioFocusManager {
    fun requestAudioFocus()
    fun abandonAudioFocus()
}
