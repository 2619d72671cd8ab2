/*
 * Combines start, failure and completion callbacks with progress ticks and pauses.
 */
package kz.albevo.audioplayer.domain

interface PlaybackListener : PlayListener, AudioCompletionListener {
    fun onProgressTimeChanged(timeMillis: Int, maxMillis: Int)
    fun onPaused()
}
