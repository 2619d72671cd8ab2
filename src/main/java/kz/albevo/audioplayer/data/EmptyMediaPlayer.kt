/*
 * SimpleMediaPlayer whose commands all do nothing and whose getState reports Idle for any file.
 * Listeners passed to it are dropped, so callers get no playback and no callbacks.
 */
package kz.albevo.audioplayer.data

import java.io.File
import kz.albevo.audioplayer.domain.MediaPlayerListener
import kz.albevo.audioplayer.domain.SimpleMediaPlayer
import kz.albevo.audioplayer.domain.model.State

object EmptyMediaPlayer : SimpleMediaPlayer {
    override fun play(file: File, listener: MediaPlayerListener) {}

    override fun pause() {}

    override fun resume() {}

    override fun release() {}

    override fun setMediaPlayerListener(listener: MediaPlayerListener) {}

    override fun seekTo(position: Int) {}

    override fun getState(file: File): State {
        return State.Idle
    }

    override fun startSeeking() {}

    override fun stopSeeking() {}

}
