/*
 * Playback lifecycle states. Paused and Playing carry progress and maximum time in milliseconds,
 * both defaulting to EMPTY_PROGRESS.
 */
package kz.albevo.audioplayer.domain.model

sealed class PlaybackState {
    object Idle : PlaybackState()

    data class Paused(
        val progressTimeMillis: Int = EMPTY_PROGRESS,
        val progressMaxTimeMillis: Int = EMPTY_PROGRESS
    ) : PlaybackState()

    data class Playing(
        val progressTimeMillis: Int = EMPTY_PROGRESS,
        val progressMaxTimeMillis: Int = EMPTY_PROGRESS
    ) : PlaybackState()

    object Released : PlaybackState()
}
