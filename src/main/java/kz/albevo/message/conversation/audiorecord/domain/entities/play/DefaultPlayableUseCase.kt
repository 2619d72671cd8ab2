/*
 * Plays back the recorded audio file and reports progress and button state to an attached
 * presenter. play pauses the shared media player, builds a Playback from the repository's file if
 * none exists yet, registers itself as listener and starts at the given position; the listener
 * callbacks then update the presenter. Until attach and after detach the presenter is the empty
 * object. detach also releases the playback, so the next play rebuilds it from the repository's
 * current file.
 */
package kz.albevo.message.conversation.audiorecord.domain.entities.play

import kz.albevo.audioplayer.domain.AudioPlayer
import kz.albevo.audioplayer.domain.Playback
import kz.albevo.audioplayer.domain.PlaybackListener
import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract
import kz.albevo.message.conversation.audiorecord.domain.presenter.EmptyAudioRecordPresenter
import kz.albevo.message.conversation.audiorecord.domain.repository.AudioRecordFileRepository
import kz.albevo.message.conversation.presentation.audio.SimpleMediaPlayerProvider
import kz.albevo.sdk.util.model.getOrNull

internal class DefaultPlayableUseCase(
    private val audioPlayer: AudioPlayer,
    private val fileRepository: AudioRecordFileRepository,
    private val simpleMediaPlayerProvider: SimpleMediaPlayerProvider
) : PlayableUseCase, PlaybackListener {

    private var playablePresenter: AudioRecordPresenterContract.PlayablePresenter = EmptyAudioRecordPresenter
    private var playback: Playback? = null

    override fun attach(audioRecordPlayablePresenter: AudioRecordPresenterContract.PlayablePresenter) {
        playablePresenter = audioRecordPlayablePresenter
    }

    override fun detach() {
        playablePresenter = EmptyAudioRecordPresenter
        release()
    }

    override fun release() {
        playback?.release()
        playback = null
    }

    override fun play(seekProgress: Int) {
        simpleMediaPlayerProvider.getMediaPlayer().pause()
        // The Playback is reused across play calls and is rebuilt only after release or detach, or
        // when an earlier build found no file.
        if (playback == null) {
            makePlayback()
        }
        playback?.setPlaybackListener(this)
        playback?.play(seekProgress)
    }

    override fun pause() {
        playback?.pause()
    }

    override fun seekTo(position: Int) {
        playback?.seekTo(position)
    }

    private fun makePlayback() {
        // If the repository returns no file, playback stays null and the following listener, play,
        // pause and seek calls do nothing.
        val playbackFile = fileRepository.getAudioFile().getOrNull() ?: return
        playback = audioPlayer.from(playbackFile)
    }

    override fun onProgressTimeChanged(timeMillis: Int, maxMillis: Int) {
        playablePresenter.setSeekBarPosition(timeMillis, maxMillis)
    }

    override fun onPlayFailed() {
        // nothing
    }

    override fun onPaused() {
        playablePresenter.showPlayButton()
    }

    override fun onPlayStarted() {
        playablePresenter.showPauseButton()
    }

    /**
     * Seeks back to the given position and reports it against the full length, e.g. seekProgress 0
     * with a 5000 ms file puts the bar at 0 of 5000 and shows the play button.
     */
    override fun onAudioCompleted(seekProgress: Int) {
        playback?.let { playback ->
            val timeMillis = playback.maxTimePositionMillis
            playback.seekTo(seekProgress)
            playablePresenter.setSeekBarPosition(seekProgress, timeMillis)
            playablePresenter.showPlayButton()
        }
    }
}
