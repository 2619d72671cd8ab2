/*
 * Playback controls for the recorded audio: attach a presenter, play from a position, pause, seek,
 * and release or detach.
 */
package kz.albevo.message.conversation.audiorecord.domain.entities.play

import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract

internal interface PlayableUseCase {
    fun attach(audioRecordPlayablePresenter: AudioRecordPresenterContract.PlayablePresenter)
    fun detach()
    fun release()

    fun play(seekProgress: Int)
    fun pause()

    fun seekTo(position: Int)
}
