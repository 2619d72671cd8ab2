/*
 * Contract for one player that switches between files and keeps a State for each file.
 * PlaylistMediaPlayer implements it and reports through MediaPlayerListener.
 */
package kz.albevo.audioplayer.domain

import java.io.File
import java.io.IOException
import kz.albevo.audioplayer.domain.model.State

interface SimpleMediaPlayer {
    fun setMediaPlayerListener(listener: MediaPlayerListener)

    @Throws(IOException::class)
    fun play(file: File, listener: MediaPlayerListener)
    fun resume()
    fun pause()
    fun seekTo(position: Int)
    fun startSeeking()
    fun stopSeeking()
    fun release()

    fun getState(file: File): State
}
