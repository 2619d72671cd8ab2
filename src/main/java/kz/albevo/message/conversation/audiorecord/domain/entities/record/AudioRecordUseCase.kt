/*
 * Recording controls: attach two presenters, then start, stop, cancel, lock or clear a recording
 * and remove the recorded file; detach drops both presenters.
 */
package kz.albevo.message.conversation.audiorecord.domain.entities.record

import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract

internal interface AudioRecordUseCase {

    fun attach(
        recordPresenter: AudioRecordPresenterContract.AudioRecordStatePresenter,
        useCasePresenter: AudioRecordPresenterContract.UseCasePresenter
    )

    fun detach()

    fun startRecording()
    fun stopRecording()
    fun cancelRecording()
    fun lockRecording()
    fun clearRecording()

    fun removeRecordedAudio()
}
