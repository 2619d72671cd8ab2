/*
 * Drives one audio file through Idle, Playing, Paused and Released states. It initializes its
 * MediaPlayerWrapper lazily on play or seek, and requests or abandons audio focus around playback.
 * Every state change goes through updateState, which rebuilds the stored state from the wrapper's
 * live position, notifies the PlaybackListener and starts or stops a progress loop. That loop runs
 * as child coroutines of defaultJob on uiContext, the main dispatcher by default. The wrapper
 * calls onAudioCompleted when the track ends, which returns the playback to Idle.
 */
package kz.albevo.audioplayer.data

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kz.albevo.audioplayer.domain.AudioCompletionListener
import kz.albevo.audioplayer.domain.AudioFocusManager
import kz.albevo.audioplayer.domain.Playback
import kz.albevo.audioplayer.domain.PlaybackListener
import kz.albevo.audioplayer.domain.model.PlaybackState

class DefaultPlayback(
    private val file: File,
    private val mediaPlayerWrapper: MediaPlayerWrapper,
    private val audioFocusManager: AudioFocusManager,
    private val uiContext: CoroutineContext = Dispatchers.Main,
) : Playback, CoroutineScope, AudioCompletionListener {

    /**
     * Parent job of the progress coroutines launched through this scope.
     */
    private val defaultJob = Job()

    /**
     * Outer coroutine of initProgressTimer; it waits for the previous loop to finish cancelling
     * before launching the next.
     */
    private var timePositionJob: Job? = null

    /**
     * The repeating progress loop itself; finishProgressTimer cancels only this job.
     */
    private var updateTimePositionJob: Job? = null

    override val coroutineContext: CoroutineContext by lazy {
        uiContext + defaultJob
    }

    override var state: PlaybackState = PlaybackState.Idle
        private set

    private var playbackListener: PlaybackListener? = null

    override fun play(seekProgress: Int) {
        // seekProgress reaches the player only when this call creates it; once initialized, the
        // wrapper is started without seeking.
        if (!ensureMediaPlayerInitialized(seekProgress)) {
            playbackListener?.onPlayFailed()
            return
        }

        if (!mediaPlayerWrapper.start()) {
            playbackListener?.onPlayFailed()
            return
        }

        // Focus is requested only after start succeeds, so a failed play leaves focus untouched.
        audioFocusManager.requestAudioFocus()

        updateState(PlaybackState.Playing(seekProgress))
    }

    override fun pause() {
        audioFocusManager.abandonAudioFocus()

        updateState(PlaybackState.Paused())

        mediaPlayerWrapper.pause()
    }

    override fun seekTo(timeMillis: Int) {
        // Initializing here, with no seek offset, lets a seek work before the first play.
        ensureMediaPlayerInitialized()

        mediaPlayerWrapper.seekTo(timeMillis)

        // A seek during playback keeps Playing. Otherwise the state becomes Paused, with the new
        // position read back from the wrapper. For example, seeking to 30000 while Idle gives
        // Paused(30000, duration).
        if (state !is PlaybackState.Playing) {
            updateState(PlaybackState.Paused())
        }
    }

    override fun release() {
        audioFocusManager.abandonAudioFocus()

        finishProgressTimer()

        updateState(PlaybackState.Released)

        mediaPlayerWrapper.release()

        playbackListener = null

        timePositionJob?.cancel()
    }

    override fun setPlaybackListener(listener: PlaybackListener?) {
        playbackListener = listener
    }

    override val maxTimePositionMillis: Int
        get() = mediaPlayerWrapper.maxTimePositionMillis

    override fun onAudioCompleted(seekProgress: Int) {
        audioFocusManager.abandonAudioFocus()

        updateState(PlaybackState.Idle)
    }

    private fun ensureMediaPlayerInitialized(seekProgress: Int? = null): Boolean {
        if (mediaPlayerWrapper.isInitialized) {
            return true
        }

        return mediaPlayerWrapper.initialize(
            file = file,
            audioCompletionListener = this,
            seekProgress = seekProgress,
        )
    }

    /**
     * state is assigned first so the Playing branch can cast it back; each branch then overwrites
     * it with a rebuilt value.
     */
    private fun updateState(updatedState: PlaybackState) {
        state = updatedState

        if (updatedState is PlaybackState.Idle) {
            state = PlaybackState.Idle
            playbackListener?.onAudioCompleted()
            finishProgressTimer()
        } else if (updatedState is PlaybackState.Playing) {
            // Playing(0) takes the wrapper's live position, for example 1200 ms. Playing(5000)
            // keeps 5000 as given.
            val currentAudioTimePosition = if (updatedState.progressTimeMillis == 0) {
                mediaPlayerWrapper.currentTimePositionMillis
            } else {
                (state as PlaybackState.Playing).progressTimeMillis
            }

            val maxTimePosition = mediaPlayerWrapper.maxTimePositionMillis

            state = PlaybackState.Playing(progressTimeMillis = currentAudioTimePosition)

            playbackListener?.onPlayStarted()
            playbackListener?.onProgressTimeChanged(currentAudioTimePosition, maxTimePosition)

            initProgressTimer()
        } else if (updatedState is PlaybackState.Paused) {
            val currentAudioTimePosition = mediaPlayerWrapper.currentTimePositionMillis
            val maxTimePosition = mediaPlayerWrapper.maxTimePositionMillis

            state = PlaybackState.Paused(
                progressTimeMillis = currentAudioTimePosition,
                progressMaxTimeMillis = maxTimePosition
            )
            playbackListener?.onPaused()

            finishProgressTimer()
        } else if (updatedState is PlaybackState.Released) {
            state = PlaybackState.Released

            finishProgressTimer()
        }
    }

    // Restarts the loop that reports the playback position to the listener.
    private fun initProgressTimer() {
        timePositionJob = launch {
            // Waiting for the old loop to end keeps two loops from reporting at once when play
            // runs twice.
            updateTimePositionJob?.cancelAndJoin()
            updateTimePositionJob = launch {
                // The loop ends only through cancellation, which takes effect at the delay.
                while (true) {
                    handleProgressUpdate()
                    delay(UPDATE_TIME_POSITION_FREQUENCY_MILLIS)
                }
            }
        }
    }

    private fun finishProgressTimer() {
        updateTimePositionJob?.cancel()
    }

    internal fun handleProgressUpdate() {
        // Both values are read at call time; with DefaultMediaPlayerWrapper they fall back to zero
        // once the player is released.
        val currentAudioTimePosition = mediaPlayerWrapper.currentTimePositionMillis
        val maxTimePosition = mediaPlayerWrapper.maxTimePositionMillis

        playbackListener?.onProgressTimeChanged(currentAudioTimePosition, maxTimePosition)
    }
}
