/*
 * Contract for showing and hiding recording hints; attach supplies the two presenters, detach
 * drops them, and the show and hide calls act on whichever presenters are attached.
 */
package kz.albevo.message.conversation.audiorecord.domain.entities.showhint

import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract.AudioRecordStatePresenter
import kz.albevo.message.conversation.audiorecord.domain.presenter.AudioRecordPresenterContract.UseCasePresenter

interface ShowHintUseCase {
    fun attach(
        recordStatePresenter: AudioRecordStatePresenter,
        useCasePresenter: UseCasePresenter
    )

    fun detach()

    fun showStartRecordHint()

    fun showRecordCancelledHint()

    fun hideHint()
}
