/*
 * Turns a file into a Playback, and releases the player.
 */
package kz.albevo.audioplayer.domain

import java.io.File

interface AudioPlayer {
    fun from(file: File): Playback
    fun release()
}
