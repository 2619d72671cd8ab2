/*
 * Wraps one Android MediaPlayer that initialize creates, behind a nullable reference. Before
 * initialize, or after release, each call is skipped, and position and duration read as zero.
 * Exceptions from the player are printed and swallowed. Initialize and start report them as false.
 */
package kz.albevo.audioplayer.data

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import java.io.File
import kz.albevo.audioplayer.domain.AudioCompletionListener

class DefaultMediaPlayerWrapper(
    private val context: Context,
) : MediaPlayerWrapper {

    private var mediaPlayer: MediaPlayer? = null

    override fun initialize(
        file: File,
        audioCompletionListener: AudioCompletionListener?,
        seekProgress: Int?
    ): Boolean {
        return try {
            // MediaPlayer.create returns null when the file cannot be prepared; false is returned
            // then, isInitialized stays false and later calls do nothing.
            mediaPlayer = MediaPlayer.create(context, Uri.fromFile(file))

            // The seek runs before any start, so a later start plays from seekProgress; null
            // leaves the player at its default start position.
            seekProgress?.let {
                mediaPlayer?.seekTo(seekProgress)
            }

            // The listener is attached only when a player exists, so a failed create never reports
            // completion.
            mediaPlayer?.setOnCompletionListener {
                audioCompletionListener?.onAudioCompleted()
            }

            mediaPlayer != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override val isInitialized: Boolean
        get() = mediaPlayer != null

    /**
     * Reports false when there is no player, because the call is skipped.
     */
    override fun start(): Boolean {
        return try {
            mediaPlayer?.start()
            mediaPlayer != null
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun pause() {
        try {
            mediaPlayer?.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun seekTo(timeMillis: Int) {
        try {
            mediaPlayer?.seekTo(timeMillis)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun release() {
        try {
            mediaPlayer?.release()
            // Clearing the reference turns isInitialized false, so the next initialize builds a
            // fresh player inside the same wrapper.
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override val currentTimePositionMillis: Int
        get() = mediaPlayer?.currentPosition ?: EMPTY_POSITION

    override val maxTimePositionMillis: Int
        get() = mediaPlayer?.duration ?: EMPTY_DURATION
}
