/*
 * Per-file player state; only Paused records a position and duration.
 */
package kz.albevo.audioplayer.domain.model

sealed class State {
    object Idle : State()
    class Paused(val position: Int, val duration: Int) : State()
    object Playing : State()
}
