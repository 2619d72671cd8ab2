/*
 * Receives timer-driven position updates and state changes from SimpleMediaPlayer.
 */
package kz.albevo.audioplayer.domain

import kz.albevo.audioplayer.domain.model.State

interface MediaPlayerListener {
    fun onPositionChanged(position: Int, duration: Int)
    fun onStateChanged(state: State)
}
