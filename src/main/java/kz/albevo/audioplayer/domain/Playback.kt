/*
 * Controls one track: play from a position, pause, seek, release, and expose its state and length.
 */
package kz.albevo.audioplayer.domain

import kz.albevo.audioplayer.domain.model.PlaybackState

interface Playback {
    fun setPlaybackListener(listener: PlaybackListener?)
    fun play(seekProgress: Int)
    fun pause()
    fun seekTo(timeMillis: Int)
    fun release()

    val state: PlaybackState
    val maxTimePositionMillis: Int
}
