/*
 * Plays files one at a time through a single Android MediaPlayer, created on first use, while
 * keeping a last-known State for each file and sending changes to one listener. play resets the
 * player, marks the previous file Idle and prepares the new file asynchronously. The prepared
 * callback then requests audio focus, starts playback and the position timer, and marks the file
 * Playing. Seeking pauses the player without changing the stored state, so stopSeeking restarts
 * only a file that was Playing. release clears everything and drops the player, so the next play
 * builds a new one.
 */
package kz.albevo.audioplayer.data

import android.media.MediaPlayer
import java.io.File
import java.io.IOException
import kz.albevo.audioplayer.domain.AudioFocusManager
import kz.albevo.audioplayer.domain.MediaPlayerListener
import kz.albevo.audioplayer.domain.SimpleMediaPlayer
import kz.albevo.audioplayer.domain.model.State

/**
 * Interval in milliseconds handed to the timer that drives position reports.
 */
private const val REFRESH_INTERVAL_MS = 16L

class PlaylistMediaPlayer(
    private val audioFocusManager: AudioFocusManager
) : SimpleMediaPlayer {
    private val timer = CoroutineTimer()

    /**
     * Null until the first play and again after release; the methods that drive playback do
     * nothing while it is null.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var mediaPlayerListener: MediaPlayerListener? = null

    private var currentFile: File? = null
    /**
     * Entries survive switching between files and are removed only by release.
     */
    private val states = mutableMapOf<File, State>()

    override fun setMediaPlayerListener(listener: MediaPlayerListener) {
        mediaPlayerListener = listener
    }

    @Throws(IOException::class)
    override fun play(file: File, listener: MediaPlayerListener) {
        initMediaPlayerIfNeed()

        audioFocusManager.abandonAudioFocus()
        timer.stop()
        // Runs before currentFile changes, so the previous file is stored as Idle and the previous
        // listener is told.
        updateState(State.Idle)

        currentFile = file
        // Assigned directly, so the new file gets an entry without any listener being notified
        // before it is prepared.
        states[file] = State.Idle
        mediaPlayerListener = listener
        mediaPlayer?.apply {
            reset()
            setDataSource(file.absolutePath)
            // Playback does not start here; it starts in the prepared listener set in
            // initMediaPlayerIfNeed.
            prepareAsync()
        }
    }

    override fun resume() {
        mediaPlayer?.apply {
            audioFocusManager.requestAudioFocus()
            start()
            startTimer()
            updateState(State.Playing)
        }
    }

    override fun pause() {
        mediaPlayer?.apply {
            audioFocusManager.abandonAudioFocus()

            if (isPlaying) {
                pause()
                timer.stop()

                updateState(State.Paused(currentPosition, duration))
            }
        }
    }

    override fun seekTo(position: Int) {
        mediaPlayer?.seekTo(position)
    }

    override fun startSeeking() {
        mediaPlayer?.apply {
            // The stored state stays Playing, which is how stopSeeking knows to restart.
            if (isPlaying) {
                pause()
                timer.stop()
            }
        }
    }

    override fun stopSeeking() {
        mediaPlayer?.apply {
            if (states[currentFile] == State.Playing) {
                start()
                startTimer()
            }
        }
    }

    override fun release() {
        mediaPlayer?.apply {
            audioFocusManager.abandonAudioFocus()

            currentFile = null
            mediaPlayerListener = null
            states.clear()
            timer.stop()
            reset()
            // The mediaPlayer field is cleared after release, so a later play makes a new one.
            release()
            mediaPlayer = null
        }
    }

    /**
     * Files never played, or played before the last release, report Idle.
     */
    override fun getState(file: File): State = states[file] ?: State.Idle

    private fun updateState(newState: State) {
        // With no current file, nothing is stored and no listener is called.
        currentFile?.let {
            states[it] = newState
            mediaPlayerListener?.onStateChanged(newState)
        }
    }

    private fun startTimer() {
        mediaPlayer?.apply {
            timer.start(REFRESH_INTERVAL_MS) {
                mediaPlayerListener?.onPositionChanged(currentPosition, duration)
            }
        }
    }

    private fun initMediaPlayerIfNeed() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer().apply {
                setOnPreparedListener {
                    audioFocusManager.requestAudioFocus()
                    start()
                    startTimer()
                    updateState(State.Playing)
                }
                setOnCompletionListener {
                    audioFocusManager.abandonAudioFocus()
                    timer.stop()
                    // After reset the player has no data source, so a new play call must set it
                    // again.
                    reset()
                    updateState(State.Idle)
                }
            }
        }
    }
}
