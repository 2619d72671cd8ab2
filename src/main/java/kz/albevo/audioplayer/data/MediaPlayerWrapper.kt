/*
 * Player operations DefaultPlayback relies on. It calls initialize while isInitialized is false,
 * then starts, pauses, seeks, releases and reads positions through it.
 */
package kz.albevo.audioplayer.data

import java.io.File
import kz.albevo.audioplayer.domain.AudioCompletionListener

interface MediaPlayerWrapper {

    fun initialize(file: File, audioCompletionListener: AudioCompletionListener?, seekProgress: Int? = null): Boolean

    val isInitialized: Boolean

    fun start(): Boolean

    fun pause()

    fun seekTo(timeMillis: Int)

    fun release()

    val currentTimePositionMillis: Int

    val maxTimePositionMillis: Int
}
